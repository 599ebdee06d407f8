/*
 * Sets up process-wide state when the app starts: a shared OkHttpClient built once in a static
 * block, a static handle to the Application for classes that have no context, and the activity
 * most recently created or started. onCreate registers push only when the privacy check passes,
 * then picks which certificate file OkHttpUtils uses by comparing the clock with sptTime. After
 * that it installs Stetho and the keyboard license and blanks cached location data. The two
 * pre-selected bean fields carry a flight and cabin choice from one screen to the next for as long
 * as the process lives.
 */
package zhx.application.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.ixdato.safekeyboard.NKeyBoardTextField;
import com.facebook.stetho.Stetho;
import com.igexin.sdk.PushManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import zhx.application.bean.appupdate.appUpdateUtil;
import zhx.application.bean.flightsearch.ClassInfoBean;
import zhx.application.bean.flightsearch.FlightInfoBean;
import zhx.application.service.GTPushService;
import zhx.application.service.OwnIntentService;
import zhx.application.util.DateUtil;
import zhx.application.util.SharedPrefUtils;

public class MyApplication extends Application {
    private static MyApplication instance;
    /**
     * All three timeouts are in seconds because the static block passes TimeUnit.SECONDS, so 100
     * lets each connect, read or write wait up to 100 s.
     */
    public static final int CONNECT_TIMEOUT = 100;       //连接超时(s)
    public static final int READ_TIMEOUT = 100;              //读取超时
    public static final int WRITE_TIMEOUT = 100;            //写入超时
    /**
     * Built when the class loads, before onCreate runs; getNetTime hands this same client to
     * OkHttpUtils.getInstance.
     */
    public static OkHttpClient  mOkHttpClient;
    private  ClassInfoBean mPreSelectedClass;   //上一页面所选的舱位
    private  FlightInfoBean mPreSelectedFlight; //上一页面所选的航班
    /**
     * Parsed in getNetTime with the pattern "yyyy-MM-dd HH:mm:ss"; if this text stops matching
     * that pattern, parsing throws and neither certificate is set.
     */
    public String sptTime="2018-04-26 22:00:00";//2018年4月26日22点开始切换网络证书
    /**
     * Written only by the lifecycle callbacks in registerLife and never cleared, so it can still
     * hold an activity that has finished.
     */
    private Activity app_activity = null;

    //初始化OkHttpClient对象
    static {
        mOkHttpClient= new OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Returns null until onCreate has run; LocationManager, RequestUtils and CommonRequestUtils
     * reach the app through this.
     */
    public static MyApplication getInstance(){
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化全局变量
        if(instance==null){
            instance = this;
        }

        // 初始化全局配置 - 进入应用时若已通过隐私政策就调用，否则隐私政策同意后再调用
        if (appUpdateUtil.isFirstPrivacyPolicyStart()){
            initAfterPrivacyPolicy();
        }

        // getNetTime catches its own exceptions; this outer catch silently swallows anything else
        // so that startup carries on.
        try {
            //初始化okhttp
            getNetTime();
        }catch (Exception e){
        }
        // 记录当前所在的页面
        registerLife();
        Stetho.initializeWithDefaults(this);
        // 设置安全键盘授权
        NKeyBoardTextField.setNlicenseKey("YOUR_NKEYBOARD_LICENSE_KEY");
        //数据清零
        clearSpInfo();
    }

    // 启用分包
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so that the base context exists before the extra dex
        // files are loaded.
        MultiDex.install(this);
    }
    //到了指定时间之后采用新的证书
    private void getNetTime(){
        // If parsing throws, times stays 0, but the catch skips both setCertificates calls, so no
        // certificate is chosen.
        long times= 0;
        try {
            times = DateUtil.dateToLong(DateUtil.stringToDate(sptTime, "yyyy-MM-dd HH:mm:ss"));
            //如果当前时间大于之前设定好时间就使用新的证书
            if(System.currentTimeMillis()>times){
                /*新的证书*/
                OkHttpUtils.getInstance(mOkHttpClient).setCertificates(getAssets().open("new234.cer"));
            }else{
                /*以前的证书*/
                OkHttpUtils.getInstance(mOkHttpClient).setCertificates(getAssets().open("234.cer"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Null until setmPreSelectedFlight is called; the value is shared by every screen that reaches
     * the Application.
     */
    public FlightInfoBean getmPreSelectedFlight() {
        return mPreSelectedFlight;
    }

    public void setmPreSelectedFlight(FlightInfoBean mPreSelectedFlight) {
        this.mPreSelectedFlight = mPreSelectedFlight;
    }

    public ClassInfoBean getmPreSelectedClass() {
        return mPreSelectedClass;
    }

    public void setmPreSelectedClass(ClassInfoBean mPreSelectedClass) {
        this.mPreSelectedClass = mPreSelectedClass;
    }
    /**
     * Runs on every launch, so the city that LocationManager stores under "locationCityName" and
     * the "citys" entry do not survive a restart.
     */
    private void clearSpInfo() {//清空sp
        SharedPrefUtils.putString("locationCityName", "");
        SharedPrefUtils.removeByKey("citys");
    }

    // 在同意隐私政策/判断当前已通过隐私政策调用 - 初始化消息推送
    public void initAfterPrivacyPolicy() {
        // 注册个推
        PushManager.getInstance().initialize(getApplicationContext(), GTPushService.class);
        // Runs after initialize on the same application context; OwnIntentService is the class the
        // push SDK is given for its intent callbacks.
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), OwnIntentService.class);
    }

    private void registerLife() {
        // Only the created and started callbacks update app_activity; the resumed, paused, stopped
        // and destroyed callbacks leave it as it is.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                app_activity = activity;
            }

            @Override

            public void onActivityStarted(Activity activity) {
                app_activity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
                //停止页面(即还是可见的，只是不可操作)
            }

            @Override
            public void onActivityStopped(Activity activity) {
                //停止页面 (即不可见的)
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                //页面销毁 (即不可见的)
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

        });
    }

    /**
     * May be null before any activity is created; CommonRequestUtils passes it straight to the
     * push dialog.
     */
    public Activity getCurrentActivity() {
        return app_activity;
    }
}
