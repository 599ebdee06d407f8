/*
 * Service for fetching an update APK through the system DownloadManager and installing it when the
 * download finishes. startDownload stops the service when external storage is not mounted and
 * installs at once if apkAbsolutePath already exists. Otherwise it enqueues the download, stores
 * its ID both in enqueue and under "update_app_id", and registers a receiver for completion
 * broadcasts. The receiver installs the APK only for the broadcast whose ID matches enqueue.
 * onDestroy unregisters that receiver, and onStartCommand only returns START_STICKY.
 */
package zhx.application.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.webkit.MimeTypeMap;

import java.io.File;

import zhx.application.util.SharedPrefUtils;

public class DownloadServicetwo extends Service {

    /**
     * Same preference key as DownloadService, so the two services overwrite each other's stored
     * ID.
     */
    private static final String DL_ID = "update_app_id";
    private BroadcastReceiver receiver;
    /**
     * Set before the receiver is created, because the receiver compares every completion broadcast
     * against it.
     */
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
        // START_STICKY asks the system to recreate the service after it is killed; no download
        // starts from here.
        return START_STICKY;
    }

    private void startDownload() {
        // Without mounted external storage the public-dir destination can't be used, so the
        // service stops itself.
        if (!isSdCardExist()) {
            stopSelf();
            return;
        }
        // A file already at this path is installed directly, and no download or receiver is set
        // up.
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
        // The extension is taken from the URL path, e.g. ".../app.apk" gives "apk"; an unknown
        // extension gives a null MIME type.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);
        //在通知栏中显示，默认就是显示的
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);

        // The file lands at filePath/fileName under public external storage, which must be the
        // same file apkAbsolutePath names.
        request.setDestinationInExternalPublicDir(filePath, fileName);
        request.setTitle("版本更新...");
        // Replaces the VISIBLE setting above, so the notification stays once the download
        // completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        //保存下载ID
        enqueue = dm.enqueue(request);
        SharedPrefUtils.putLong(this,DL_ID, enqueue);
        // Created only on the path that actually enqueues a download, so receiver stays null on
        // the early returns.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The system sends this broadcast for every download on the device, so the ID
                // check filters out those started elsewhere.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id == enqueue) {
                    installApk();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver stays registered until onDestroy unregisters it.
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // Null when startDownload returned early or never ran.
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
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Service context.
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
