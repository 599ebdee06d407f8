/*
 * Hosts the order list as a web page. initView configures a WebView and posts the stored device
 * and access tokens, serviceType=ORDERLIST and the searchType extra to the H5 login URL. It then
 * installs clients that react to page events. Several fields are shared between callbacks:
 * netStatus records a main-page load failure and decides whether the error panel or the page is
 * shown. isInitUrl stays false until a page finishes, so only a later load of the login URL opens
 * the re-login dialog. The title back icon and the hardware back key follow the same navigation
 * rules.
 */
package zhx.application.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

/**
 * 订单查询
 */

public class OrderQueryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "searchType" intent extra and sent as the orderType field of the post body.
     */
    private String mSearchType;
    private TextView tv_reserve_title;
    private WebView webView;
    private ImageView im_title_myHome;
    /**
     * Set true by the error callbacks for a main-page failure and cleared in onPageStarted. While
     * it is true, onResume reloads the page and onPageFinished keeps the error panel showing.
     */
    private boolean netStatus = false;
    private LinearLayout ll_order_query_error;
    /**
     * Kept so that retry can resend exactly the same login body.
     */
    private String postData;

    /**
     * Holds the last dialog built by show1, which dissmissDialog closes. reLogin3 moves it into
     * reLoginDialog and nulls it, so dissmissDialog does not close the re-login prompt.
     */
    private Dialog dialog1;
    private Dialog reLoginDialog;
    private boolean isInitUrl = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_query);
        setImmerseLayout(findViewById(R.id.ll_order_query));
        initView();
    }

    private void initView() {
        mSearchType = getIntent().getStringExtra("searchType");
        tv_reserve_title = (TextView) findViewById(R.id.tv_order_query_title);
        ll_order_query_error = (LinearLayout) findViewById(R.id.ll_order_query_error);
        Button bt_retry = (Button) findViewById(R.id.bt_retry);
        bt_retry.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.wv_order_query);
        webView.getSettings().setJavaScriptEnabled(true); //支持javascript
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(true);//设置此属性,使webview满屏的布局效果一致

        webView.getSettings().setLoadsImagesAutomatically(true); //支持自动加载图片
        //设置H5开启缓存
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);//设置缓冲大小，我们设置的是8M
        String appCacheDir = this.getDir("netCache", 0).getAbsolutePath()
                + "/webViewCache ";//设置缓存路径，此处变量是java中保存本地文件的路径
        webView.getSettings().setAppCacheEnabled(true);//启用H5的缓存机制
        webView.getSettings().setAppCachePath(appCacheDir); //启用和设置H5的缓存路径
        webView.getSettings().setDatabaseEnabled(true); //启用数据库存储
        webView.getSettings().setAllowFileAccess(true); //允许访问文件
        webView.getSettings().setDomStorageEnabled(true);//启用H5的DOM storage
        // LOAD_NO_CACHE makes each load go to the network rather than the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        ImageView im_title_back = (ImageView) findViewById(R.id.im_title_back);
        im_title_myHome = (ImageView) findViewById(R.id.im_title_myHome);
        im_title_back.setOnClickListener(this);
        im_title_myHome.setOnClickListener(this);
        // The home icon starts hidden; onPageFinished shows it only on action or payment pages.
        im_title_myHome.setVisibility(View.INVISIBLE);

        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        // The loading dialog opened here is closed when progress reaches 100 or when a load error
        // is reported.
        showCancelLoading(getClass().getName());
        // The body is form-encoded without escaping, for example
        // "deviceToken=<d>&accessToken=<a>&serviceType=ORDERLIST&orderType=<searchType>".
        postData = "deviceToken=" + deviceToken + "&accessToken=" + accessToken
                + "&serviceType=ORDERLIST&orderType=" + mSearchType;
        webView.postUrl(GlobalConstants.H5_Login, postData.getBytes());

        webView.setWebViewClient(new WebViewClient() {
            // 拦截拨打电话事件，系统会调起拨号界面
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing "tel:" opens the dialer with that number. Every other URL is
                // loaded in this same WebView, and returning true stops the WebView from handling
                // it a second time.
                if (-1 != url.indexOf("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url.trim()));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every load with a certificate error is cancelled.
                handler.cancel();
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                dissmissDialog();
                // On API 23 and above the WebResourceRequest overload handles the failure. This
                // older overload then only closes dialogs, so the error panel is not switched
                // twice.
                if (Build.VERSION.SDK_INT >= 23) {
                    return;
                }
                netStatus = true;
                ToastUtil.showShort(OrderQueryActivity.this, description);
                ll_order_query_error.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                dissmissDialog();
                // Failures of sub-resources such as images or scripts only close the dialogs. Only
                // a main-frame failure replaces the page with the error panel.
                if (!request.isForMainFrame()) {
                    return;
                }
                netStatus = true;
                ToastUtil.showShort(OrderQueryActivity.this, "超时");
                ll_order_query_error.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // A URL containing "flightManage/init" sends the user to MainActivity and closes
                // this screen. Otherwise the home icon is shown only for URLs containing "action?"
                // or the payment host.
                if (url.indexOf("flightManage/init") != -1) {
                    startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                } else if (url.indexOf("action?") == -1 && url.indexOf("https://netpay.cmbchina.com") == -1) {
                    im_title_myHome.setVisibility(View.INVISIBLE);
                } else {
                    im_title_myHome.setVisibility(View.VISIBLE);

                }
                // With no failure, the page is shown unless the URL is the login or success URL;
                // in that case the page and the error panel are both hidden. After a failure the
                // error panel stays visible.
                if (!netStatus) {
                    if (url.indexOf(GlobalConstants.H5_Login) == -1 && url.indexOf(GlobalConstants.H5_SUCCESSURL_URLLOCATION) == -1) {
                        ll_order_query_error.setVisibility(View.INVISIBLE);
                        webView.setVisibility(View.VISIBLE);
                    } else {
                        ll_order_query_error.setVisibility(View.INVISIBLE);
                        webView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ll_order_query_error.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                }
                // From now on, a load of H5_Login counts as a lost session.
                isInitUrl = true;
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page clears the failure flag.
                netStatus = false;
                // The first login post after creation, retry or back navigation does not prompt,
                // because each of these leaves isInitUrl false until a page finishes.
                if (isInitUrl) {
                    if (-1 != url.indexOf(GlobalConstants.H5_Login)) {
                        ll_order_query_error.setVisibility(View.INVISIBLE);
                        webView.setVisibility(View.INVISIBLE);
                        reLogin3(OrderQueryActivity.this, 2);
                    }
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                super.onFormResubmission(view, dontResend, resend);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 percent both the base loading dialog and any dialog from show1 are
                // closed.
                if (newProgress == 100) {
                    dissmissDialog();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (title.indexOf("https://netpay.cmbchina.com") != -1) {
                    tv_reserve_title.setText("支付");
                } else if (title.indexOf("https://") != -1 || title.equalsIgnoreCase("网页无法打开")) {
                    tv_reserve_title.setText("网络异常");
                    ToastUtil.showLong(OrderQueryActivity.this, title);
                } else {
                    tv_reserve_title.setText(title);
                }
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants twice the space asked for: a page needing 1 MB gets a 2 MB quota.
                quotaUpdater.updateQuota(spaceNeeded * 2);
            }

        });
    }

    private void dissmissDialog() {
        dismissLoadingDialog();
        // dialog1 may be null when show1 has not run or reLogin3 has taken over its dialog.
        if (dialog1 != null && dialog1.isShowing()) {
            dialog1.dismiss();
        }
    }

    @Override
    protected void onResume() {
        // Reloads only after a failed load, for example when the user returns after the network
        // comes back.
        if (netStatus) {
            webView.reload();
        }
        super.onResume();

    }

    /**
     * Inflates the layout into a non-cancelable AlertDialog. The layout replaces the window
     * content after show(), and it is returned so callers can find views inside it.
     */
    protected RelativeLayout show1(int vId) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(vId, null);
        dialog1 = new AlertDialog.Builder(this).create();
        dialog1.setCancelable(false);
        dialog1.show();
        dialog1.getWindow().setContentView(layout);
        return layout;
    }

    @Override
    protected void reLogin3(final Activity activity, final int targetAc) {
        // The dialog cannot be cancelled, so its OK button is the only way out. OK clears cookies
        // and opens LoginActivity with the targetActivity extra (2 when called from
        // onPageStarted). It then removes the stored username and AccessToken and finishes the
        // given activity.
        RelativeLayout rl = show1(R.layout.dialog_relogin);
        reLoginDialog = dialog1;
        dialog1 = null;
        Button bt_ok = (Button) rl.findViewById(R.id.dialog_relogin_ok);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reLoginDialog.dismiss();
                clearCookies();
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("targetActivity", targetAc);
                startActivity(intent);
                SharedPrefUtils.removeString(OrderQueryActivity.this, "username");
                SharedPrefUtils.removeString(OrderQueryActivity.this, "AccessToken");
                activity.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        hintKbTwo();
        switch (v.getId()) {
            case R.id.im_title_back:
                String accessToken = SharedPrefUtils.getString(OrderQueryActivity.this, "AccessToken", null);
                isInitUrl = false;
                // The user counts as logged in only with an access token of exactly 32 characters;
                // with null or any other length the screen simply closes.
                if (accessToken == null || accessToken.length() != 32) {
                    finish();
                    return;
                }
                if (webView.canGoBack()) {
                    // Going back from these three upgrade pages shows a non-cancelable loading
                    // dialog. dissmissDialog closes it once the previous page reaches full
                    // progress.
                    if (webView.getUrl().contains("/upgrade/reprice.action")) {
                        show1(R.layout.dialog_loading);
                    }
                    if (webView.getUrl().contains("upgrade/reshop.action")) {
                        show1(R.layout.dialog_loading);
                    }
                    if (webView.getUrl().contains("upgrade/reshopInit.action")) {
                        show1(R.layout.dialog_loading);
                    }
                    // From the payment and rebook pages, recreate runs onCreate again, so the
                    // login body is posted afresh instead of stepping back through history.
                    if (webView.getUrl().contains("/cmbPay/appPayUrl.action")) {
                        recreate();
                        return;
                    }
                    if (webView.getUrl().contains("/upgrade/rebook.action")) {
                        recreate();
                        return;
                    }
                    if (webView.getUrl().contains("netpay.cmbchina.com/mobile-card/BaseHttp.dll?PrePayWap")) {
                        recreate();
                        return;
                    }
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.im_title_myHome:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.bt_retry:
                ll_order_query_error.setVisibility(View.INVISIBLE);
                showCancelLoading(getClass().getName());
                // If the current URL is the login URL or has no "action?", the original body is
                // posted again with isInitUrl reset, so that login load does not prompt. Otherwise
                // the current page is reloaded.
                if (webView.getUrl().indexOf(GlobalConstants.H5_Login) != -1 || webView.getUrl().indexOf("action?") == -1) {
                    isInitUrl = false;
                    webView.postUrl(GlobalConstants.H5_Login, postData.getBytes());
                } else {
                    webView.reload();
                }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies the same rules as the title back icon. The back key is always consumed by
        // returning true, and every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String accessToken = SharedPrefUtils.getString(OrderQueryActivity.this, "AccessToken", null);
            isInitUrl = false;
            if (accessToken != null && accessToken.length() == 32) {
                if (webView.canGoBack()) {
                    if (webView.getUrl().contains("/upgrade/reprice.action")) {
                        show1(R.layout.dialog_loading);
                    }
                    if (webView.getUrl().contains("upgrade/reshop.action")) {
                        show1(R.layout.dialog_loading);
                    }
                    if (webView.getUrl().contains("upgrade/reshopInit.action")) {
                        show1(R.layout.dialog_loading);
                    }
                    if (webView.getUrl().contains("/cmbPay/appPayUrl.action")) {
                        recreate();
                        return true;
                    }
                    if (webView.getUrl().contains("/upgrade/rebook.action")) {
                        recreate();
                        return true;
                    }
                    if (webView.getUrl().contains("netpay.cmbchina.com/mobile-card/BaseHttp.dll?PrePayWap")) {
                        recreate();
                        return true;
                    }
                    webView.goBack();
                } else {
                    finish();
                }
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
