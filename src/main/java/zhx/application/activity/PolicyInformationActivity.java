/*
 * Shows a policy information web page in a cached WebView and swaps it for an error panel with a
 * retry button when the main page fails to load. The netStatus flag links the callbacks. The error
 * handlers set it and show the panel; onPageFinished keeps the panel up while the flag is set and
 * then clears it; onResume reloads if the last load failed. Back steps through the page history
 * before closing the screen, and the home icon appears only on pages whose address contains "?id".
 */
package zhx.application.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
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
import android.widget.TextView;

import zhx.application.R;
import zhx.application.global.GlobalConstants;
import zhx.application.util.ToastUtil;

public class PolicyInformationActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    /**
     * True from a main-page load error until the next onPageFinished, which needs it because that
     * callback also fires after a failed load.
     */
    private boolean netStatus=false;
    private LinearLayout ll_policy_information_error;
    private TextView tv_policy_info_title;
    private ImageView im_title_myHome;
    /***
     * 返回键:网页可后退时后退,否则关闭页面
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//监听返回事件
        // Back is consumed here in both cases, so the default handling runs only for other keys.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();// 返回前一个页面
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_information);
        setImmerseLayout(findViewById(R.id.ll_policy_info_title));//透明状态栏
        String url= GlobalConstants.POLICY_INFO;
        //返回事件处理
        ImageView im_title_back = (ImageView) findViewById(R.id.im_title_back);
        im_title_back.setOnClickListener(this);
        im_title_myHome = ((ImageView)findViewById(R.id.im_title_myHome));
        im_title_myHome.setOnClickListener(this);
        im_title_myHome.setVisibility(View.INVISIBLE);
        //重试点击事件
        ll_policy_information_error = (LinearLayout) findViewById(R.id.ll_policy_information_error);
        Button bt_retry = (Button) findViewById(R.id.bt_retry);
        bt_retry.setOnClickListener(this);
        tv_policy_info_title = ((TextView)findViewById(R.id.tv_policy_info_title));
        //初始化界面
        webView = (WebView) findViewById(R.id.wv_policy_info);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);//support zoom
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);//设置自动加载图片
        webView.getSettings().setAppCacheMaxSize(1024*1024*8);//设置缓冲大小，8M
        String appCacheDir = this.getDir("netCache", Context.MODE_PRIVATE).getAbsolutePath();
        String cacheDirPath = appCacheDir+"/webViewCache ";
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAppCachePath(cacheDirPath);//设置缓存路径
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);//这句话要加上，不然webview不能加载html5的内容
        webView.getSettings().setAllowFileAccess(true);//把文件作为来源
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and goes to the
        // network only when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//缓存模式
        //加载页面
        showCancelLoading(this.getClass().getName());
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Any address containing "tel:" opens the dialer with that number instead of
                // loading. All other addresses load inside this WebView, and returning true stops
                // the default handling from also running.
                if (url.indexOf("tel:") != -1) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url.trim()));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            // 证书错误时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                handler.cancel();
            }

            /**
             * 处理加载异常
             *
             * @param view
             * @param errorCode
             * @param description
             * @param failingUrl
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                dismissLoadingDialog();
                // Below API 23 this older callback reports errors. On newer versions the
                // request-based overload handles them, and its super call forwards main-frame
                // errors here, so this check keeps one failure from being handled twice.
                if(Build.VERSION.SDK_INT<23){
                    ToastUtil.showShort(PolicyInformationActivity.this, description);
                    ll_policy_information_error.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                    netStatus=true;
                }
            }

            /**
             * 新版接口的加载异常,只处理主页面
             *
             * @param view
             * @param request
             * @param error
             */
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The dialog is dismissed for every failed resource, but only a main-frame failure
                // shows the error panel, so a failed image or script leaves the page visible. The
                // toast always reads "超时", whatever the error.
                dismissLoadingDialog();
                if(!request.isForMainFrame()) {
                    return;
                }
                ToastUtil.showShort(PolicyInformationActivity.this, "超时");
                ll_policy_information_error.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
                netStatus=true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoadingDialog();
                // After an error netStatus is true, so the panel stays up and the WebView stays
                // hidden. Clearing the flag lets the next successful load, such as a retry, show
                // the page again.
                if (!netStatus) {
                    ll_policy_information_error.setVisibility(View.INVISIBLE);
                    webView.setVisibility(View.VISIBLE);
                }
                netStatus=false;
                // The home icon shows only while the loaded URL contains "?id" and is hidden again
                // on any page without it.
                if(url.indexOf("?id")!=-1){
                    im_title_myHome.setVisibility(View.VISIBLE);
                }else{
                    im_title_myHome.setVisibility(View.INVISIBLE);
                }
                super.onPageFinished(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public void onFormResubmission(WebView view, Message dontResend,
                                           Message resend) {
                super.onFormResubmission(view, dontResend, resend);
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                // Each time the cache limit is reached, the quota is raised to twice the space
                // required, so a page needing 10 MB gets 20 MB.
                quotaUpdater.updateQuota(requiredStorage * 2);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if(title.indexOf("https://")!=-1||title.equalsIgnoreCase("网页无法打开")){
                    tv_policy_info_title.setText("网络异常");
                }else{
                    tv_policy_info_title.setText(title);
                }
                super.onReceivedTitle(view, title);
            }
        });
    }

    @Override
    protected void onResume() {
        // onPageFinished clears netStatus, so the visible error panel is what still marks a failed
        // load when the user returns to this screen.
        if(netStatus || ll_policy_information_error.getVisibility()==View.VISIBLE){
            webView.reload();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_title_back:
                // Same rule as the back key: page history first, then close.
                if (webView.canGoBack()) {
                    webView.goBack();// 返回前一个页面
                } else {
                    finish();
                }
                break;
            case R.id.im_title_myHome:
                // Opens the main screen and closes this one.
                Intent intent = new Intent(PolicyInformationActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.bt_retry:
                // Shows the loading dialog again; onPageFinished then chooses between the page and
                // the error panel.
                showCancelLoading(this.getClass().getName());
                webView.reload();
                break;
            default:
                break;
        }
    }
}
