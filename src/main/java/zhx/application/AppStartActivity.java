/*
 * Shows the splash screen and, meanwhile, registers the device, asks the server for version, bank,
 * index picture and ffp data, and checks push status, then routes to the guide screen, the main
 * screen or an update flow. Control meets in redirectTo, which acts only once both isUpdated (set
 * by the first network step to finish or fail) and isAlphaAnimationEnd (set when the 2-second
 * progress bar slide ends) are true, so the two may arrive in either order. On each resume the
 * chain runs starApp, then initViewHttp when the stored token is unusable or the app version
 * changed, then appUpdateHttp, then checkMessagePush. Server data is held in fields and written to
 * SharedPreferences only just before leaving, in updateBankData and startActivity. An update APK
 * is installed from the GPDownload cache folder, or downloaded there first.
 */
package zhx.application;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import zhx.application.activity.BaseActivity;
import zhx.application.activity.GuideActivity;
import zhx.application.activity.MainActivity;
import zhx.application.bean.Bank;
import zhx.application.bean.appupdate.AppVersion;
import zhx.application.bean.appupdate.BankData;
import zhx.application.bean.appupdate.DataUpdate;
import zhx.application.bean.appupdate.DataUpdateRequest;
import zhx.application.bean.appupdate.DataUpdateResponse;
import zhx.application.bean.appupdate.FfpInfo;
import zhx.application.bean.appupdate.IndexPics;
import zhx.application.bean.devicetoken.AppInfoRequest;
import zhx.application.bean.devicetoken.AppInfoResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.AppUtil;
import zhx.application.util.CommonUtil;
import zhx.application.util.JsonUtil;
import zhx.application.util.MD5Encoder;
import zhx.application.util.NetworkUtil;
import zhx.application.util.SDCardUtil;
import zhx.application.util.ScreenUtil;
import zhx.application.util.SharedPrefUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.CustomUpdateDialog;

/**
 * 应用启动界面
 */
public class AppStartActivity extends BaseActivity {
    private final static int MAX_PROGRESS = 100;// 进度条最大值
    private ImageView progressImg = null;
    /**
     * Set once startActivity picks a target screen; while non-null it stops later redirectTo
     * calls, from the update callback and again from checkMessagePush, from launching a second
     * screen.
     */
    private Intent intent;
    /**
     * Tracks the progress bar slide only, not the logo steps; it is one of the two conditions
     * redirectTo waits for.
     */
    private boolean isAlphaAnimationEnd = false;
    private AppVersion mAppVersion;
    private ArrayList<IndexPics> mIndexPicList;
    private ArrayList<FfpInfo> mFfpInfoList;
    private BankData mBankData;
    /**
     * Set true by the first network outcome, success or error; the !isUpdated checks in the
     * callbacks keep them from each triggering redirectTo through this path.
     */
    private boolean isUpdated = false;
    private boolean hasUpdateVersion = false;
    private String mDeviceToken;
    /**
     * True when the stored AppVersion differs from the running version; initViewHttp's response
     * then overwrites the stored version.
     */
    private boolean updateFlag = false;
    /**
     * Starts as "0" and is replaced by the "result" field of the push check; it is forwarded to
     * MainActivity as an extra.
     */
    private String pushResult = "0";
    /**
     * Guards against a second optional-update dialog when redirectTo runs again after the push
     * check responds.
     */
    private boolean isUpdateDialogShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_start);
        setImmerseLayout(findViewById(R.id.appstart));
        progressImg = (ImageView) findViewById(R.id.progress_image);
        closeAndroidPDialog();
        startAnimal();
        searchHistory();
        // A non-root instance started from the launcher with ACTION_MAIN is an extra copy on top
        // of an existing task, so it closes and the running app shows instead; the animation and
        // searchHistory have already been started by then.
        if (!isTaskRoot()) {
            Intent intent1 = getIntent();
            if (intent1 != null) {
                String action = intent1.getAction();
                if (intent1.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
    }

    /**
     * 关闭 Android P 上调用隐藏接口时的警告弹窗
     */
    private void closeAndroidPDialog() {
        // Only looks up a hidden constructor and makes it accessible; nothing is kept, and any
        // failure is printed and ignored.
        try {
            Class<?> clsClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> constructor = clsClass.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In its own try so a failure in the first block cannot skip it; invoke(null) works
        // because currentActivityThread is static, and the hidden warning flag is then set on the
        // instance it returns.
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true); //在这里设置true则不弹窗
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进度条动画及logo展示动画
     */
    private void startAnimal() {
        // The bar starts one full screen width to the left and slides to its layout position over
        // 2000 ms; fillAfter keeps it at the end position.
        int leftShift = getWindowManager().getDefaultDisplay().getWidth();//获取屏幕宽度
        TranslateAnimation transAnimat = new TranslateAnimation(Animation.ABSOLUTE, -leftShift, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        transAnimat.setDuration(2000);// 动画持续时间
        transAnimat.setFillAfter(true);// 停在最后一帧
        transAnimat.setFillBefore(false);// 返回初始帧
        progressImg.startAnimation(transAnimat);
        transAnimat.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When network work is already done, navigation happens here; otherwise redirectTo
                // returns without acting and a later network callback navigates.
                isAlphaAnimationEnd = true;
                progressImg.clearAnimation();
                redirectTo();
            }
        });

        //渐显动画，实际是改透明度
        final ImageView logo1 = (ImageView) findViewById(R.id.logo1);
        final ImageView logo2 = (ImageView) findViewById(R.id.logo2);
        final ImageView logo3 = (ImageView) findViewById(R.id.logo3);
        final ImageView logo4 = (ImageView) findViewById(R.id.logo4);
        final ImageView logo5 = (ImageView) findViewById(R.id.logo5);
        // Each logo's alpha jumps straight to 1 at its delay (600, 900, 1150, 1350 and 1600 ms),
        // all before the 2000 ms bar ends.
        setAlphaAnima(logo1, 600);
        setAlphaAnima(logo2, 900);
        setAlphaAnima(logo3, 1150);
        setAlphaAnima(logo4, 1350);
        setAlphaAnima(logo5, 1600);

    }

    private void setAlphaAnima(final View view, long ms) {
        // The Handler is created on the UI thread, so the runnable that changes the view runs
        // there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setAlpha((float) 1);
            }
        }, ms);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on first creation, so coming back to this screen starts
        // the network sequence again.
        starApp();
    }

    private void starApp() {
        //检测网络连接
        if (!NetworkUtil.isNetworkConnected(AppStartActivity.this)) {
            // Offline: all server calls are skipped and MainActivity opens at once with the
            // default pushResult of "0".
            ToastUtil.showShort(this, "网络不可用，确保网络已连接。");
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("pushResult", pushResult);
            startActivity(intent);
            finish();
            return;
        }
        mDeviceToken = SharedPrefUtils.getString(AppStartActivity.this, "DeviceToken", "");
        // A missing token, or one not exactly 32 characters long, is cleared so the registration
        // request goes out with an empty DeviceToken header.
        if (TextUtils.isEmpty(mDeviceToken) || mDeviceToken.length() != 32) {
            updateFlag = false;//之前没有保存DeviceToken
            mDeviceToken = "";
            initViewHttp();
            return;
        }
        // A null stored version falls through to the update check; for example, a stored "4.0.6"
        // against a current "4.0.7" forces a new registration first.
        final String oldVersion = SharedPrefUtils.getString(AppStartActivity.this, "AppVersion", null);
        String curVersion = CommonUtil.getAppVersionName(this);
        if (oldVersion != null && curVersion != null && !oldVersion.equalsIgnoreCase(curVersion)) {
            updateFlag = true;//应用版本已变化，重新获取DeviceToken
            initViewHttp();
            return;
        }
        // Only synchronous failures arrive here; request failures come back through the callback's
        // onError.
        try {
            appUpdateHttp(mDeviceToken);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果首次登陆进入向导页，否则进入首页
     */
    private void redirectTo() {
        // Example: if the server answers at 1.2 s, the 2 s animation end performs the navigation;
        // if it answers at 3 s, the animation end does nothing and the network callback navigates.
        if (isUpdated && isAlphaAnimationEnd) {
            if (hasUpdateVersion) {
                if (isUpdateDialogShown) return;
                isUpdateDialogShown = true;
                final CustomUpdateDialog customUpdateDialog = new CustomUpdateDialog(this);
                if (!TextUtils.isEmpty(mAppVersion.getDescription())) {
                    customUpdateDialog.setDescStr(mAppVersion.getDescription());
                } else {
                    customUpdateDialog.setDescStr("部分功能优化升级，您可立即或稍后进行版本更新！");
                }
                customUpdateDialog.setVersionStr(getString(R.string.find_new_version) + mAppVersion.getLatestVersion());
                customUpdateDialog.setLeftOnclickListener("立即更新", new CustomUpdateDialog.onLeftOnclickListener() {
                    @Override
                    public void onLeftClick() {
                        customUpdateDialog.dismiss();
                        // The file name is the text after the last "/" of the URL, so
                        // ".../app-release.apk" gives "app-release.apk".
                        String fileName = mAppVersion.getDownloadUrl().substring(mAppVersion.getDownloadUrl().lastIndexOf("/") + 1);
                        // 先判断文件本地是否存在，如果存在，直接进行安装
                        if (isFileExist(SDCardUtil.getCachePath(AppStartActivity.this, "GPDownload") + File.separator + fileName)) {
                            installApk(SDCardUtil.getCachePath(AppStartActivity.this, "GPDownload") + File.separator + fileName);
                            // The installer has its own task, so this screen is closed instead of
                            // going on to the main screen.
                            finish();
                        } else {
                            downLoadApk(mAppVersion.getDownloadUrl(), fileName);
                        }
                    }
                });
                customUpdateDialog.setRightOnclickListener("取消", new CustomUpdateDialog.onRightOnclickListener() {
                    @Override
                    public void onRightClick() {
                        // Declining the update still saves the bank and ffp data before
                        // navigating.
                        customUpdateDialog.dismiss();
                        updateBankData();
                        startActivity();
                    }
                });
                customUpdateDialog.show();
            } else {
                // No newer version: save the server data and navigate straight away.
                updateBankData();
                startActivity();
            }
        }
    }

    /**
     * 根据条件进行页面跳转，首次进入进入指引页，否则进入首页
     */
    private void startActivity() {
        // A null picture list removes the stored key; any serialization error is swallowed so that
        // navigation still happens.
        try {
            if (mIndexPicList != null) {
                SharedPrefUtils.putString(this, "indexPics", JsonUtil.serialize(mIndexPicList));
            } else {
                SharedPrefUtils.removeString(this, "indexPics");
            }
        } catch (Exception e) {
        }
        // With a true stored flag MainActivity opens with pushResult; otherwise GuideActivity
        // opens with no extra.
        boolean activityShow = SharedPrefUtil.getNotFirst(this, false);
        // The null check makes this run once per activity instance, however many times redirectTo
        // reaches it.
        if (intent == null) {
            if (activityShow) {
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("pushResult", pushResult);
                startActivity(intent);
                finish();
            } else {
                intent = new Intent(this, GuideActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }


    /**
     * 上报设备信息，获取DeviceToken
     */
    public void initViewHttp() {
        // Sends platform, device type, OS release, version name, hashed IMEI, channel, screen size
        // and locale as JSON, with the current token, which may be empty, as a header.
        String url = GlobalConstants.DEVICETOKEN;
        // MD5加密
        String imei = MD5Encoder.encode(AppUtil.getImei());
        // - 屏幕宽度
        int width = ScreenUtil.getScreenWidth(this);
        // - 屏幕高度
        int height = ScreenUtil.getScreenHeight(this);
        String sdkVersion = Build.VERSION.RELEASE;
        String deviceType = CommonUtil.isPhone(this) ? "phone" : "tablet";
        String channel = CommonUtil.getAppMetaData(this, "CHANNEL_NAME");
        // - 渠道代号
        channel = channel == null ? "" : channel;
        AppInfoRequest appInfoRequest = new AppInfoRequest("ANDROID", deviceType, sdkVersion, CommonUtil.getAppVersionName(this), imei, channel, width, height, null, null, "zh_CN");
        String content = new Gson().toJson(appInfoRequest);
        OkHttpUtils.postString()//
                .url(url)
                .addHeader("DeviceToken", mDeviceToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(content)
                .build()//
                .execute(new BeanCallBack<AppInfoResponse>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure the update check is skipped, hasUpdateVersion stays false,
                        // and redirectTo can go straight to the next screen without server data.
                        if (!isUpdated) {
                            isUpdated = true;
                            redirectTo();
                        }
                    }

                    @Override
                    public void onResponse(AppInfoResponse appInfoResponse) {
                        // The returned token always replaces the stored one, but user_key is
                        // written only when none is stored yet.
                        SharedPrefUtils.putString(AppStartActivity.this, "DeviceToken", appInfoResponse.deviceToken);
                        String ykKey = SharedPrefUtils.getString(AppStartActivity.this, "user_key", null);
                        if (TextUtils.isEmpty(ykKey)) {
                            SharedPrefUtils.putString(AppStartActivity.this, "user_key", appInfoResponse.ykKey);
                        }
                        mDeviceToken = appInfoResponse.deviceToken;
                        String oldVersion = SharedPrefUtils.getString(AppStartActivity.this, "AppVersion", null);
                        // The version is written when it changed or was never stored, so the next
                        // start compares against the running version and skips registration.
                        if (updateFlag) {
                            SharedPrefUtils.putString(AppStartActivity.this, "AppVersion", CommonUtil.getAppVersionName(AppStartActivity.this));
                        } else if (oldVersion == null) {
                            SharedPrefUtils.putString(AppStartActivity.this, "AppVersion", CommonUtil.getAppVersionName(AppStartActivity.this));
                        }
                        try {
                            // Goes on to the update check with the new token; its exception is
                            // ignored.
                            appUpdateHttp(mDeviceToken);
                        } catch (IOException e) {
                        }
                    }
                });
    }

    /**
     * 检测更新
     */
    public void appUpdateHttp(String deviceToken) throws IOException {
        // Returns at once on a token that is null or not exactly 32 characters.
        if (deviceToken == null || deviceToken.length() != 32) return;

        String url = GlobalConstants.APPUPDATE;

        // Only the bank entry uses the stored time, which must be 14 characters or it falls back
        // to the fixed default; indexPics and ffpinfo are always sent with that fixed default.
        String lastUpdateTime = SharedPrefUtils.getString(this, "lastUpdateTime", null);
        if (lastUpdateTime == null || lastUpdateTime.length() != 14) {
            lastUpdateTime = "19700101000000";
        }
        List<DataUpdate> updates = new ArrayList<>();
        updates.add(new DataUpdate("bank", lastUpdateTime));
        updates.add(new DataUpdate("indexPics", "19700101000000"));
        updates.add(new DataUpdate("ffpinfo", "19700101000000"));
        DataUpdateRequest appUpdateRequest = new DataUpdateRequest();
        appUpdateRequest.setDataUpdate(updates);
        String content = new Gson().toJson(appUpdateRequest);
        OkHttpUtils.postString()//
                .url(url)
                .addHeader("DeviceToken", deviceToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(content)
                .build()//
                .execute(new BeanCallBack<DataUpdateResponse>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The error text is shown and the flow still goes on to navigation.
                        ToastUtil.showShort(AppStartActivity.this, e.getMessage());
                        if (!isUpdated) {
                            isUpdated = true;
                            redirectTo();
                        }
                    }

                    @Override
                    public void onResponse(DataUpdateResponse appUpdateResponse) {
                        try {
                            if (appUpdateResponse != null) {
                                mAppVersion = appUpdateResponse.getAppVersion();
                                mIndexPicList = appUpdateResponse.getIndexPics();
                                mFfpInfoList = appUpdateResponse.getFfpInfos();
                                // A missing version block counts as usable; bank data is kept only
                                // in this branch, so a blocked version never saves it.
                                if (mAppVersion == null || mAppVersion.isAvailable()) {// 当前版本可用
                                    mBankData = appUpdateResponse.getBankData();//bank数据在跳转前更新
                                    if (mAppVersion != null && !mAppVersion.isLatestVersion()) {// 有新版本，跳转前提示更新
                                        hasUpdateVersion = true;
                                    }
                                    if (!isUpdated) {
                                        isUpdated = true;
                                        redirectTo();
                                    }
                                } else {// 弹出提示，不下载无法使用应用
                                    // Blocking dialog: the cancel button is hidden and redirectTo
                                    // is not called, so only the update path leads out of this
                                    // screen.
                                    final CustomUpdateDialog customUpdateDialog = new CustomUpdateDialog(AppStartActivity.this);
                                    customUpdateDialog.setRightVisible(View.GONE);
                                    if (!TextUtils.isEmpty(mAppVersion.getDescription())) {
                                        customUpdateDialog.setDescStr(mAppVersion.getDescription());
                                    }
                                    customUpdateDialog.setVersionStr(getString(R.string.find_new_version) + mAppVersion.getLatestVersion());
                                    customUpdateDialog.setLeftOnclickListener("立即更新", new CustomUpdateDialog.onLeftOnclickListener() {
                                        @Override
                                        public void onLeftClick() {
                                            customUpdateDialog.dismiss();
                                            dealWithNewVersion();
                                        }
                                    });
                                    customUpdateDialog.show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs whether or not the response was null or the version was blocked.
                        checkMessagePush();
                    }
                });

    }

    /**
     * Same cache-or-download choice as the optional update dialog, but reached only from the
     * blocking dialog.
     */
    private void dealWithNewVersion() {
        String fileName;
        if (mAppVersion != null) {
            fileName = mAppVersion.getDownloadUrl().substring(mAppVersion.getDownloadUrl().lastIndexOf("/") + 1);
        } else {
            fileName = null;
        }
        // 先判断文件本地是否存在，如果存在，直接进行安装
        if (isFileExist(SDCardUtil.getCachePath(this, "GPDownload") + File.separator + fileName)) {
            installApk(SDCardUtil.getCachePath(this, "GPDownload") + File.separator + fileName);
            finish();
        } else {
            downLoadApk(mAppVersion.getDownloadUrl(), fileName);
        }
    }

    /**
     * A GET carrying the device token and the push SDK's client id as headers; an empty client id
     * is sent as "".
     */
    public void checkMessagePush() {
        String url = GlobalConstants.CHECK_MSG_PUSH;
        String clientid = PushManager.getInstance().getClientid(this);
        clientid = TextUtils.isEmpty(clientid) ? "" : clientid;
        OkHttpUtils.get()//
                .url(url)
                .addHeader("DeviceToken", mDeviceToken)
                .addHeader("clientid", clientid)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showShort(AppStartActivity.this, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        if (null != response) {
                            try {
                                JsonParser parser = new JsonParser();
                                JsonObject root = parser.parse(response).getAsJsonObject();
                                JsonElement resultElement = root.get("result");
                                // A missing "result" or a body that is not a JSON object throws,
                                // is printed, and leaves pushResult as it was.
                                pushResult = resultElement.getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // pushResult reaches MainActivity only if this answer arrives before
                            // startActivity builds the intent; after that, the intent and dialog
                            // guards stop a second launch.
                            redirectTo();
                        }
                    }
                });
    }

    /**
     * Merges the server's bank changes into the stored JSON map keyed by card bin, then saves it.
     */
    private void updateBankData() {
        if (mBankData != null && mBankData.isHasUpdate()) {
            // The server's update time is saved first and is sent as lastUpdateTime on the next
            // start.
            SharedPrefUtils.putString(AppStartActivity.this, "lastUpdateTime", mBankData.getUpdateTime());
            List<Bank> banks = mBankData.getBanks();
            if (banks != null) {
                Map<String, Bank> bankMap;
                String localBankStr = SharedPrefUtils.getString(AppStartActivity.this, "bank", null);
                if (localBankStr != null) {
                    Type type = new TypeToken<Map<String, Bank>>() {
                    }.getType();
                    bankMap = (Map<String, Bank>) JsonUtil.deserialize(localBankStr, type);

                    for (int i = 0; i < banks.size(); i++) {
                        Bank temp = banks.get(i);
                        // For a known bin, isUpdate "1" replaces the entry and wins if both flags
                        // are set; isDelete "1" removes it; an unknown bin is always added,
                        // whatever its flags. Example: stored {A, B} with A updated, B deleted and
                        // new C gives {A', C}.
                        if (bankMap.containsKey(temp.getCardbin())) {
                            if (temp.getIsUpdate() != null && temp.getIsUpdate().equalsIgnoreCase("1")) {
                                bankMap.put(temp.getCardbin(), temp);
                            } else if (temp.getIsDelete() != null && temp.getIsDelete().equalsIgnoreCase("1")) {
                                bankMap.remove(temp.getCardbin());
                            }
                        } else {
                            bankMap.put(temp.getCardbin(), temp);
                        }
                    }
                } else {
                    // With nothing stored yet, every bank is inserted and the flags are ignored.
                    bankMap = new HashMap<>();
                    for (int i = 0; i < banks.size(); i++) {
                        Bank temp = banks.get(i);
                        bankMap.put(temp.getCardbin(), temp);
                    }
                }
                if (bankMap != null) {
                    SharedPrefUtils.putString(AppStartActivity.this, "bank", JsonUtil.serialize(bankMap));
                }
            }
        }
        // ffp data is written only while no copy is stored, so later server lists do not replace
        // the first saved one.
        if (mFfpInfoList != null && SharedPrefUtils.getString(this, "ffpinfo", null) == null) {
            SharedPrefUtils.putString(AppStartActivity.this, "ffpinfo", JsonUtil.serialize(mFfpInfoList));
        }
    }

    /**
     * 判断文件是否存在
     */
    private boolean isFileExist(String dir) {
        File file = new File(dir);
        return file.exists();
    }


    /* 下载新版本安装包 */
    private void downLoadApk(String url, final String fileName) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setIcon(R.mipmap.ic_launcher);
        pd.setTitle("正在下载新版本");
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMax(MAX_PROGRESS);
        // FileCallBack writes the download into the GPDownload cache folder under the given name.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(SDCardUtil.getCachePath(this, "GPDownload"), fileName) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                // Dismisses the progress dialog and finishes this screen when the request ends.
                pd.dismiss(); //结束掉进度条对话框
                finish();
            }

            @Override
            public void inProgress(float progress, long total) {
                // The dialog first appears with the first progress callback; show is repeated each
                // time.
                pd.show();
                float per;
                if (progress > 0) {
                    per = progress;
                } else {
                    per = 0;
                }
                // Progress is a fraction scaled to the 0 to 100 range, so 0.42 gives 42; values of
                // 0 or less become 0.
                pd.setProgress((int) (per * 100));
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showShort(AppStartActivity.this, "下载失败，请检查网络后重试");
                // Deleting the partial file stops a later existence check from treating an
                // incomplete download as finished.
                File partial = new File(SDCardUtil.getCachePath(AppStartActivity.this, "GPDownload") + File.separator + fileName);
                if (partial.exists()) {
                    partial.delete();
                }
            }

            @Override
            public void onResponse(File response) {
                // Installs from the rebuilt cache path rather than from the returned File.
                installApk(SDCardUtil.getCachePath(AppStartActivity.this, "GPDownload") + File.separator + fileName);
            }

        });
    }

    /**
     * 安装新的应用
     */
    private void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri = FileProvider.getUriForFile(this, "mc.myapplication.fileProvider", new File(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * Runs only when an AccessToken is stored; it posts an empty body with both tokens, and both
     * callbacks ignore the result.
     */
    private void searchHistory() {
        String url = GlobalConstants.SEARCH_HISTORY_FLIGHT;
        String mDeviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        String mAccessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        if (TextUtils.isEmpty(mAccessToken)) return;
        try {
            OkHttpUtils.postString().url(url)
                    .addHeader("DeviceToken", mDeviceToken)
                    .addHeader("AccessToken", mAccessToken)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content("")
                    .build()
                    .execute(new BeanCallBack<String>() {
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String search) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
