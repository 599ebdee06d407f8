/*
 * Shows a web page in an in-app WebView. The page path comes from the launching intent, is
 * appended to the server base URL, and is loaded with JavaScript, DOM storage and the app cache
 * enabled. The WebViewClient sends tel: links to the dialer and keeps all other links in this
 * view. Its error callbacks swap the WebView for an error panel and set netStatus. onPageStarted
 * clears that flag, and onPageFinished shows the page again only while it is still clear, so the
 * flag ties one load's start, error and finish together.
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

//首页图片导航链接页面
public class IndexPicsLinkActivity extends BaseActivity implements View.OnClickListener{

    private WebView webView;
    private TextView tv_index_pics_title;
    //页面是否加载出错
    private boolean netStatus = false;
    /**
     * Panel with the retry button; it is shown in place of the WebView whenever a main load fails.
     */
    private LinearLayout ll_index_pics_link_error;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's own history and closes the screen only when there is no
        // earlier page. Returning true consumes the key so the default handling does not also
        // finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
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
        setContentView(R.layout.activity_index_pics_link);
        setImmerseLayout(findViewById(R.id.ll_help_center_link_title));//沉浸模式
        // Without extras the bare server base URL is loaded and the title stays null until the
        // page reports one.
        String url = GlobalConstants.SERVER_URL;
        String title = null;
        if(getIntent() != null && getIntent().getExtras() != null){
            //过滤url
            String linkUrl = getIntent().getExtras().getString("LinkUrl");
            // Each of < > { } [ ] ; & is replaced by a space rather than removed, so the string
            // keeps its length; for example "a<b&c" becomes "a b c" before being appended to the
            // base URL.
            String filterStr = linkUrl.replaceAll("[<>{}\\[\\];\\&]", " ");

            url += filterStr;
            title = getIntent().getExtras().getString("LinkSection");
        }
        ll_index_pics_link_error = (LinearLayout) findViewById(R.id.ll_index_pics_link_error);
        ((Button)findViewById(R.id.bt_retry)).setOnClickListener(this);

        ((ImageView)findViewById(R.id.im_title_back)).setOnClickListener(this);
        tv_index_pics_title = (TextView) findViewById(R.id.tv_index_pics_title);
        // This title from the intent is later replaced by whatever the page reports in
        // onReceivedTitle.
        tv_index_pics_title.setText(title);

        webView = (WebView) findViewById(R.id.wv_index_pics_link);
        webView.getSettings().setJavaScriptEnabled(true);  //设置H5支持JS交互
        webView.getSettings().setBuiltInZoomControls(true); //支持缩放
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // The cap is 1024 * 1024 * 8 = 8,388,608 bytes, and onReachedMaxAppCacheSize below can
        // raise it.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        //缓存文件位置
        String appCacheDir = this.getDir("netCache", Context.MODE_PRIVATE).getAbsolutePath();
        String webviewCacheDir=appCacheDir+"/webViewCache ";
        //Enable 启用 缓存Application Cache API。
        webView.getSettings().setAppCacheEnabled(true);
        //Set a path to the App Caches directory. 设置一个缓存目录的路径
        webView.getSettings().setAppCachePath(webviewCacheDir);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // Cached resources are used even when expired, and the network is used only when nothing
        // is cached, so a page may show stale content.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //判断加载的网址是否以tel:开头，是则作为电话拨打
                if (url.trim().startsWith("tel:")){
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url.trim()));
                    startActivity(intent);
                }else {
                    view.loadUrl(url);
                }
                // Returning true in both branches means this method handles every URL itself;
                // non-tel links are loaded explicitly into the same view, so they never leave the
                // app.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // From M on this overload does nothing and leaves error display to the
                // request-based overload below; only older systems show the description text and
                // the error panel here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }else{
                    ToastUtil.showShort(IndexPicsLinkActivity.this,description);
                    ll_index_pics_link_error.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                    netStatus = true;
                }
            }

            //安卓5.0之后（包括5.0）
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of subresources such as images or scripts are ignored; only a failed
                // main document swaps in the error panel. The toast text is the same for every
                // error code.
                if(!request.isForMainFrame()){
                    return;
                }
                //网络超时
                ToastUtil.showShort(IndexPicsLinkActivity.this,"超时");
                ll_index_pics_link_error.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
                // onPageFinished reads this flag to keep the error panel up, and onResume reads it
                // to reload.
                netStatus = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The error callbacks set netStatus before this runs for the same load. That keeps
                // the error panel up; the next load, such as a retry, clears it when it starts.
                if(!netStatus){
                    ll_index_pics_link_error.setVisibility(View.INVISIBLE);
                    webView.setVisibility(View.VISIBLE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The flag is cleared at each load start, so an error from an earlier load never
                // keeps the panel up for the new one.
                netStatus = false;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                super.onFormResubmission(view, dontResend, resend);
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if(title.indexOf("https://") != -1 || title.equalsIgnoreCase("网页无法打开")){
                    tv_index_pics_title.setText("网络异常");
                }else {
                    tv_index_pics_title.setText(title);
                }
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                // The quota is raised to twice what is required, so a request for 10 MB grants 20
                // MB.
                quotaUpdater.updateQuota(requiredStorage * 2);
            }
        });
    }

    @Override
    protected void onResume() {
        // netStatus stays true from an error callback until the next load starts, so a failed page
        // is reloaded on return.
        if(netStatus){
            webView.reload();
        }
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //点击重试
            case R.id.bt_retry:
                // The reload passes through onPageStarted, which clears netStatus, so a successful
                // retry hides the error panel in onPageFinished.
                webView.reload();
                break;
            case R.id.im_title_back:
                finish();
                break;
        }
    }
}
