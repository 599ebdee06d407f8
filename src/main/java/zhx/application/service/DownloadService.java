/*
 * Service for fetching an update APK through the system DownloadManager and opening the package
 * installer for it. startDownload stops the service when external storage is not mounted. It
 * installs at once if apkAbsolutePath already exists. Otherwise it enqueues a download into
 * filePath/fileName with a notification and saves the download ID under "update_app_id".
 * onStartCommand only returns START_STICKY and starts no work itself.
 */
package zhx.application.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.webkit.MimeTypeMap;

import java.io.File;

import zhx.application.util.SharedPrefUtils;

public class DownloadService extends Service {

    /**
     * Preference key for the download ID; DownloadServicetwo writes the same key, so whichever
     * service stores last wins.
     */
    private static final String DL_ID = "update_app_id";
    private BroadcastReceiver receiver;
    private long enqueue;
    private DownloadManager dm;

    private String url;
    private String filePath;
    private String fileName;
    private String apkAbsolutePath;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    private void startDownload() {
        // The download targets public external storage, so without mounted storage there is
        // nowhere to write and the service stops itself.
        if (!isSdCardExist()) {
            stopSelf();
            return;
        }
        // An existing file at this path is installed as it is, with no check of its contents or
        // version.
        if (isFileExist(apkAbsolutePath)) {
            installApk();
            return;
        }

        dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        // 允许移动网络和wifi下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        // Roaming is excluded even though mobile data is allowed.
        request.setAllowedOverRoaming(false);
        //设置文件类型
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The extension comes from the URL path, e.g. ".../app.apk" gives "apk"; an extension with
        // no known type yields a null MIME type.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);
        //在通知栏中显示，默认就是显示的
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);

        // filePath names a directory under the public external storage root, and fileName the file
        // inside it; apkAbsolutePath must point at that same file for installApk to find it.
        request.setDestinationInExternalPublicDir(filePath, fileName);
        request.setTitle("版本更新...");
        // Replaces the VISIBLE setting above, so the notification stays after the download
        // completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        //保存下载ID
        SharedPrefUtils.putLong(this,DL_ID, dm.enqueue(request));
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // The guard avoids unregistering when receiver was never set.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * 安装APK文件
     */
    private void installApk() {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is needed because a Service context has no task to start an
        // activity in.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setDataAndType(Uri.fromFile(new File(apkAbsolutePath)), "application/vnd.android.package-archive");
        startActivity(install);
    }


    /**
     * sd卡是否存在
     */
    private boolean isSdCardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 得到sd卡路径
     */
    private String getSDPath() {
        // Returns null when storage is not mounted, otherwise the storage root with a trailing
        // slash.
        String dir = null;
        if (isSdCardExist()) {
            dir = Environment.getExternalStorageDirectory() + "/";
        }
        return dir;
    }

    /**
     * 检查文件是否存在
     *
     * @param realUrl
     */
    private boolean isFileExist(String realUrl) {
        // realUrl is a file system path, not a URL.
        File file = new File(realUrl);
        return file.exists();
    }


}
