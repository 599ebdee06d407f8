/*
 * Runs the app's home screen: a banner carousel, entry buttons to the ticket, supplier,
 * service-provider, international-route, message, scan and phone screens, and the embedded ticket
 * query view. onCreate binds views, registers for EventBus events, and loads the banners from a
 * cached JSON list or a bundled placeholder. It then shows the gesture/fingerprint lock, fetches
 * an optional server popup and checks whether the stored password has expired. The unread badge
 * iv_home_unread is always derived from ivHomeRead's visibility and is recomputed in resumeView
 * (onResume and after unlocking) and by the handler when an EventCenter event arrives. Results
 * from the ticket query view's child screens come back through onActivityResult by request code.
 */
package zhx.application.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.adapter.AdvertImagePagerAdapter;
import zhx.application.bean.CheckPwdResponse;
import zhx.application.bean.appupdate.IndexPics;
import zhx.application.bean.serviceproviders.ServiceLoginResponse;
import zhx.application.dialogfragment.safe.gesture.DialogLockCheckFragment;
import zhx.application.eventbus.EventCenter;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.manager.UserManager;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.SharedPrefUtils;
import zhx.application.view.CustomDialog;
import zhx.application.view.ServiceLoginDialog;
import zhx.application.view.autoscrollviewpager.AutoScrollViewPager;
import zhx.application.view.autoscrollviewpager.CirclePageIndicatorB;
import zhx.application.view.ticket.TicketQryView;
import zhx.application.zxing.activity.CaptureActivity;

/**
 * Implements CallBackSkip so the lock dialog fragment started in setLockInfo can call back onSkip
 * after unlocking and onDismiss when it closes.
 */
public class HomeNewActivity extends BaseActivity implements View.OnClickListener, DialogLockCheckFragment.CallBackSkip {
    @BindView(R.id.viewPager)
    AutoScrollViewPager mViewPager;//轮播图
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.iv_home_read)
    ImageView ivHomeRead;//消息中心小红点 本地依据
    @BindView(R.id.iv_home_unread)
    ImageView iv_home_unread;//消息中心小红点 本地依据 & 未读请求
    @BindView(R.id.indicator)
    CirclePageIndicatorB mIndicator;
    @BindView(R.id.iv_home_scan)
    ImageView ivHomeScan;
    @BindView(R.id.layout_ticket_qry)
    TicketQryView layout_ticket_qry;//机票查询
    @BindView(R.id.phone_txt)
    TextView phone_txt;

    /**
     * Compared against the "pushResult" intent extra in initView; a match hides ivHomeRead, which
     * also keeps the unread badge hidden wherever it is derived.
     */
    private static final String DISMISS_PUSH_CENTER = "0";   //推送无需消息中心小红点
    /**
     * Handler message 0 shows the unread badge only when this is false and ivHomeRead is visible.
     */
    private boolean isRead = true;//是否读过消息
    /**
     * Request code for CaptureActivity, matched again in onActivityResult.
     */
    public static final int REQ_QR_CODE = 11002;//扫描二维码

    /**
     * Shared by every banner the adapter loads: banner_hint is shown while loading, for empty URIs
     * and on failure. Images are cached in memory and on disk, decoded as RGB_565 (2 bytes per
     * pixel instead of 4), and faded in over 300 ms.
     */
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;
    /**
     * Username cached in preferences; null means nobody is logged in. It is refreshed in
     * resumeView and is read by the tv_home click and the password-change intent.
     */
    private String mUserName;
    /**
     * Kept as a field so resumeView can close it once the user has logged in from the dialog.
     */
    private ServiceLoginDialog mServiceLoginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);
        ButterKnife.bind(this);
        setImmerseLayout(findViewById(R.id.viewPager));
        // Paired with the unregister in onDestroy; without it onEventMainThread never receives
        // EventCenter events.
        EventBus.getDefault().register(this);
        bindingMessageServer();

        // 图片配置项
        mOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.banner_hint).showImageForEmptyUri(R.drawable.banner_hint)
                .showImageOnFail(R.drawable.banner_hint).resetViewBeforeLoading(true).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        mImageLoader = ImageLoader.getInstance();
        // The loader singleton must be initialised before initData hands it to the banner adapter.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(this));

        //获取缓存的轮播图
        String json = SharedPrefUtils.getString(this, "indexPics", null);
        ArrayList<IndexPics> indexPics = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            indexPics = new Gson().fromJson(json, new TypeToken<ArrayList<IndexPics>>() {
            }.getType());
        } else {
            IndexPics pics = new IndexPics();
            pics.setUrl("assets://" + "banner_hint" + ".png");
            indexPics.add(pics);
        }
        initView();
        initData(indexPics);
        //验证手势或指纹
        setLockInfo();
        //获取是否需要弹窗 和弹窗的内容
        qryPopContent();
    }

    /**
     * Posts an empty body to SEARCH_POP_CONTENT and expects JSON with a boolean "pop" plus "title"
     * and "content" strings. Only when "pop" is true is a dialog shown. A missing key throws
     * JSONException, which is caught, so no dialog appears. Request errors are ignored.
     */
    private void qryPopContent() {
        String url = GlobalConstants.SEARCH_POP_CONTENT;
        Log.i("mess:","疫情期间弹窗疫情期间弹窗疫情期间弹窗疫情期间弹窗疫情期间弹窗疫情期间弹窗");
        RequestUtils.requestPost(
                url,
                "",
                new BeanCallBack<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response!= null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if ( jsonObject.getBoolean("pop")) {
                                    String title = jsonObject.getString("title");
                                    String content = jsonObject.getString("content");
                                    final CustomDialog customDialog = new CustomDialog(HomeNewActivity.this,0,8,485,3);
                                    customDialog.setTitle(title);
                                    customDialog.setMessage(content);
                                    customDialog.setLeftOnclickListener("确定", new CustomDialog.onLeftOnclickListener() {
                                        @Override
                                        public void onLeftClick() {
                                            customDialog.dismiss();
                                        }
                                    });
                                    // Both flags off means neither an outside tap nor the back key
                                    // closes the popup; only the confirm button dismisses it.
                                    customDialog.setCanceledOnTouchOutside(false);
                                    customDialog.setCancelable(false);
                                    customDialog.show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Runs for every non-null or null response that reaches onResponse,
                        // whether or not the popup was shown.
                        dismissLoadingDialog();

                    }

                    @Override
                    public void onError(Call arg0, Exception arg1) {

                    }
                }
        );
    }

    //弹出设置的解锁方式
    private void setLockInfo() {
        // The lock is offered only to a logged-in user who has either a stored gesture answer or
        // the fingerprint flag. The two keys put the user key at opposite ends: for user key "u1"
        // they are "u1lock_answer_number" and "lock_finger_print" + "u1".
        String userKey = UserManager.getUserKey();
        if (!TextUtils.isEmpty(userKey)) {
            String value = SharedPrefUtils.getString(userKey + "lock_answer_number", "");
            boolean fingerPrint = SharedPrefUtils.getBoolean("lock_finger_print" + userKey, false);
            if (!TextUtils.isEmpty(value) || fingerPrint) {
                // Makes the status bar transparent behind the lock dialog; onDismiss destroys this
                // ImmersionBar again.
                ImmersionBar.with(this)
                        .titleBar(R.id.toolbar, false)
                        .transparentStatusBar()
                        .navigationBarColor(R.color.home_bg)
                        .init();
                DialogLockCheckFragment.newDialogFragment(this);
            }
        }
    }

    /**
     * 修改消息阅读状态
     */
    @Subscribe
    public void onEventMainThread(EventCenter event) {
        // The event's contents are not read; the badge update is posted as message 1 so it runs
        // through the handler on the main looper.
        handler.sendEmptyMessage(1);
    }

    private void initView() {
        layout_ticket_qry.initData(this);
        tvHome.setOnClickListener(this);
        ivHomeRead.setOnClickListener(this);
        iv_home_unread.setOnClickListener(this);
        ivHomeScan.setOnClickListener(this);
        findViewById(R.id.tv_ticket_qry).setOnClickListener(this);
        findViewById(R.id.tv_business_give).setOnClickListener(this);
        findViewById(R.id.tv_service_give).setOnClickListener(this);
        findViewById(R.id.tv_internet_line).setOnClickListener(this);
        phone_txt.setOnClickListener(this);
        // The push source passes "pushResult"; the value DISMISS_PUSH_CENTER hides the read-state
        // dot for this launch.
        String pushResult = getIntent().getStringExtra("pushResult");
        if (DISMISS_PUSH_CENTER.equals(pushResult)) {
            ivHomeRead.setVisibility(View.GONE);
        }
    }

    private void initData(ArrayList<IndexPics> list) {
        //轮播图开始
        mViewPager.setAdapter(new AdvertImagePagerAdapter(this, list, mImageLoader, mOptions));
        mIndicator.setViewPager(mViewPager);
        // Pages advance every 3000 ms until onPause stops scrolling; resumeView restarts it.
        mViewPager.setInterval(3000);
        mViewPager.startAutoScroll();  //可以自动轮播
        // Starts at the largest multiple of list.size() not above Integer.MAX_VALUE / 2, so the
        // user can swipe far in both directions. Example: 1073741823 % 3 = 0 gives index
        // 1073741823 for three banners, and 1073741823 % 2 = 1 gives 1073741822 for two.
        mViewPager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2
                % list.size());
        //轮播图结束

        try {
            mUserName = SharedPrefUtils.getString(this, "username", null);
            // The password-expiry request is sent only when a username is stored; an IOException
            // from it is swallowed.
            if (mUserName != null) {
                checkTimeOutHttp();//验证密码是否过期
            }
        } catch (IOException ignored) {

        }
    }

    @Override
    public void onClick(View v) {
        // Both message icons open MessageCenter; which one is visible depends on the badge logic.
        switch (v.getId()) {
            case R.id.iv_home_read:
            case R.id.iv_home_unread:
                startActivity(new Intent(this, MessageCenter.class));
                break;
            case R.id.iv_home_scan:
                final Intent intent = new Intent(this, CaptureActivity.class);
                // True when any of camera, read-storage or write-storage is missing. In that case
                // all three are requested and the scanner starts only if the emitted grant flag is
                // true.
                if (checkWriteExternalPermission()) {
                    //先判断有没有权限 ，没有就在这里进行权限的申请
                    RxPermissions.getInstance(this)
                            .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean grant) {
                                    if (grant) {
                                        // 用户已经同意该权限
                                        startActivityForResult(intent, REQ_QR_CODE);
                                    }
                                }
                            });
                } else {
                    //说明已经获取到摄像头权限了
                    startActivityForResult(intent, REQ_QR_CODE);
                }
                break;
            case R.id.tv_home:
                // When a user is logged in, resumeView hides tv_home and this click does nothing.
                if (null == mUserName) {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.tv_ticket_qry:  //机票查询
                startActivity(new Intent(this, VerifyTicketActivity.class));
                break;
            case R.id.tv_business_give: //因公送票
                startActivity(new Intent(this, SupplierActivity.class));
                break;
            case R.id.tv_service_give:
                startActivity(new Intent(this, ServiceProvidersListActivity.class));
                break;
            case R.id.tv_internet_line:
                // International routes need either a stored username or a fast-login session.
                // Otherwise a ServiceLoginDialog with target 12 is shown, and resumeView closes it
                // after login.
                if (TextUtils.isEmpty(SharedPrefUtils.getString(this, "username", null))
                        && !ServiceLoginResponse.getInstance().isFastLogin()) {
                    mServiceLoginDialog = new ServiceLoginDialog(mContext);
                    mServiceLoginDialog.setTargetActivity(12);
                    mServiceLoginDialog.setmNoticeText(getString(R.string.fast_login_intl_flight_rec));
                    mServiceLoginDialog.show();
                    return;
                }
                startActivity(new Intent(this, IntlFlightRecActivity.class));
                return;
            case R.id.phone_txt:
                //申请权限，打电话
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // customerService runs whatever the grant result, because ACTION_DIAL only
                    // opens the dialer and does not place the call.
                    RxPermissions.getInstance(this)
                            .request(Manifest.permission.CALL_PHONE)
                            .subscribe(grant -> {
                                customerService();
                            });

                } else {
                    customerService();
                }
                break;
        }
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there. Message 0 comes
     * from no code in this class; message 1 comes from onEventMainThread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: //未读消息 解决设置显示消息中心两个消息都是未读状态
                    boolean isShow = !isRead && ivHomeRead.getVisibility() == View.VISIBLE;
                    iv_home_unread.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    break;
                // Here the unread dot simply mirrors ivHomeRead. For example, if pushResult hid
                // ivHomeRead, the unread dot stays GONE.
                case 1: //阅读消息 //空数据 没有已读/未读消息盒子
                    boolean isReadVisible = ivHomeRead.getVisibility() == View.VISIBLE;
                    iv_home_unread.setVisibility(isReadVisible ? View.VISIBLE : View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        resumeView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mViewPager.stopAutoScroll();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Shared by onResume and onSkip. It re-reads the login state and shows tv_home only when
     * logged out, restarts the carousel, and recomputes the badge from getMessageReads. It then
     * closes the login dialog if login succeeded and refreshes the ticket query history. Any
     * exception from the login check is swallowed.
     */
    private void resumeView() {
        mUserName = SharedPrefUtils.getString(this, "username", null);
        tvHome.setVisibility(TextUtils.isEmpty(mUserName) ? View.VISIBLE : View.GONE);
        mViewPager.startAutoScroll();
        //保证消息中心右上角小红点状态一致性
        boolean isShow = !getMessageReads() && ivHomeRead.getVisibility() == View.VISIBLE;
        iv_home_unread.setVisibility(isShow ? View.VISIBLE : View.GONE);
        try {
            if (!TextUtils.isEmpty(SharedPrefUtils.getString(this, "username", null))
                    || ServiceLoginResponse.getInstance().isFastLogin()) {
                if (mServiceLoginDialog != null && mServiceLoginDialog.isShowing()) {
                    mServiceLoginDialog.dismiss();
                }
            }
        } catch (Exception e) {

        }
        //刷新 历史查询
        layout_ticket_qry.qryHistoryTicket();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back launches the home screen via a MAIN/HOME intent and consumes the key, so this
        // activity is not finished by back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent();
            i.setAction("android.intent.action.MAIN");

            i.addCategory("android.intent.category.HOME");

            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends an empty JSON POST with the DeviceToken and AccessToken headers from preferences. Only
     * a result of "0" opens the expiry dialog; other results, null responses and errors do
     * nothing.
     */
    private void checkTimeOutHttp() throws IOException {
        String url = GlobalConstants.CHECK_PASSWORD;
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        OkHttpUtils.postString().url(url).
                addHeader("DeviceToken", deviceToken).
                addHeader("AccessToken", accessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content("").build().execute(new BeanCallBack<CheckPwdResponse>() {
            @Override
            public void onResponse(CheckPwdResponse response) {
                if (response != null) {
                    //response.getResult() 为 0 时密码已过期
                    if ("0".equals(response.getResult())) {
                        showStaleDatedDialog();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    private void showStaleDatedDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
        View mView = LayoutInflater.from(this).inflate(R.layout.dialog_check_password, null);
        // Wraps the inflated layout in a full-width container with 30 px of horizontal padding so
        // the dialog keeps side margins.
        LinearLayout mLinearLayout = new LinearLayout(this);
        mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mLinearLayout.setPadding(30, 0, 30, 0);
        mLinearLayout.addView(mView);
        dialog.setContentView(mLinearLayout);
        dialog.setCanceledOnTouchOutside(true);
        Button btn_exit = (Button) mView.findViewById(R.id.dialog_exit);
        btn_exit.setClickable(true);
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before clearing cookies and calling appOut so the dialog is not left
                // attached to the activity being left.
                dialog.dismiss();
                clearCookies();
                appOut(HomeNewActivity.this);
            }
        });
        Button btn_update_pwd = (Button) mView.findViewById(R.id.dialog_update_pwd);
        btn_update_pwd.setClickable(true);
        btn_update_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                /*** 修改密码 */
                Intent intent = new Intent(HomeNewActivity.this, EditPasswordNewActivity.class);
                // Passes the cached username so the password screen knows which account to change.
                intent.putExtra("userName", mUserName);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    //是否缺少摄像头或存储权限
    private boolean checkWriteExternalPermission() {
        // True when at least one of the three permissions is missing, not only write-storage.
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every cancelled or failed result is dropped here, so the cases below can assume a
        // RESULT_OK result.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_QR_CODE:
                data.getExtras();
                break;
            // Codes 5–12 and 0/1 belong to the embedded ticket query view's child screens and are
            // forwarded to it. Codes 0 and 1 set the departure and arrival city from the returned
            // data.
            case 5:
                layout_ticket_qry.setResultCompany(data);
                break;
            case 6:
                layout_ticket_qry.clickDepSite();
                break;
            case 7:
                layout_ticket_qry.clickDepDate();
                break;
            case 8:
                layout_ticket_qry.clickArrSite();
                break;
            case 9:
                layout_ticket_qry.clickArrDate();
                break;
            case 10:
                layout_ticket_qry.clickQueryFlight();
                break;
            case 12:
                layout_ticket_qry.clickCompany();
                break;
            case 0://设置出发站
                layout_ticket_qry.setResultDepartCity(data, null);
                break;
            case 1://设置目的站
                layout_ticket_qry.setResultArriveCity(data, null);
                break;
        }

    }

    @Override
    public void onSkip() {//手势解锁操作完成
        resumeView();//获取角标
    }

    @Override
    public void onDismiss() {
        // Undoes the ImmersionBar setup made in setLockInfo when the lock dialog closes.
        ImmersionBar.with(this).destroy();
    }

    /**
     * 打开拨打电话窗口
     */
    private void customerService() {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to start the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:400-000-0000");
        intent.setData(data);
        startActivity(intent);
    }
}
