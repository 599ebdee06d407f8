/*
 * Shows a web page whose URL, title and optional POST body come from the intent extras "url",
 * "title" and "data". If a body is present the page is loaded with a POST, otherwise with a GET. A
 * WebViewClient routes links: tel and mailto links go to system intents, links on the configured
 * server stay in the WebView, and any other link opens in an external app. The netStatus flag is
 * shared by the error callbacks, onPageStarted, onPageFinished and onResume. An error sets it and
 * swaps the WebView for the error layout, a new page start clears it, and onResume reloads while
 * it is set. Both the back key and the back icon step through the WebView history before closing
 * the screen.
 */
package zhx.application.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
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

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shown in place of the WebView after a main-page load error; the retry button inside it
     * reloads the page.
     */
    private LinearLayout mDetailErrorLayout;
    private Button mRetryBtn;
    /**
     * True after a load error for the current page. It stops onPageFinished from showing the
     * WebView again and makes onResume reload.
     */
    private boolean netStatus = false;
    private WebView mWebView;
    private ImageView mBackImg,mHomeImg;
    private TextView mTitleTxt;
    /**
     * Optional request body; when null the page is loaded with a plain GET.
     */
    private String postData;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        setImmerseLayout(findViewById(R.id.ll_supplier_title));

        // The dialog stays up until onPageFinished or one of the error callbacks dismisses it.
        showCancelLoading(this.getClass().getName());

        String url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        postData = getIntent().getStringExtra("data");

        mWebView = (WebView) findViewById(R.id.wv_detail);
        mBackImg = (ImageView) findViewById(R.id.im_title_back);
        mHomeImg = (ImageView)findViewById(R.id.im_title_myHome);
        mTitleTxt = (TextView) findViewById(R.id.tv_title);
        mTitleTxt.setText(title);

        mDetailErrorLayout = (LinearLayout)findViewById(R.id.ll_detail_error);
        mRetryBtn = (Button)findViewById(R.id.bt_retry);

        mBackImg.setOnClickListener(this);
        mRetryBtn.setOnClickListener(this);
        mHomeImg.setOnClickListener(this);
        initWebViewOptions();

        if(postData!=null){
            // getBytes uses the platform default charset, so a body such as "a=1&b=2" is sent
            // exactly as those bytes.
            mWebView.postUrl(url, postData.getBytes());
        }else {
            mWebView.loadUrl(url);
        }

        mWebView.setWebViewClient(new WebViewClient(){

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.i("Other", "shouldOverrideUrlLoading - url：" + request.getUrl());
                // The default implementation forwards to the String overload below, so links on
                // newer platforms get the same routing.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("Other", "url: " + url);

                // 如果是拨打电话
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse(url.trim());
                    intent.setData(data);
                    startActivity(intent);
                }
                // 如果是发送邮件
                else if (url.contains("mailto:")) {
                    Intent data = new Intent(Intent.ACTION_SENDTO);
                    data.setData(Uri.parse(url.trim()));
                    data.putExtra(Intent.EXTRA_SUBJECT, "");
                    data.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(data);
                }
                // 如果是自己的链接，直接在当前界面加载
                else if (isServerUrl(url)) {
                    view.loadUrl(url);
                }
                else {
                    //否则外部启动浏览器打开
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.w("Other", "no activity for url: " + url);
                    }
                }

                // Returning true stops WebView from loading the URL itself in every branch, which
                // is why the server branch loads it explicitly.
                return true;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Log.i("Other", "shouldInterceptRequest - url：" + request.getUrl());
                // Only logs the request; returning super's result lets WebView fetch it normally.
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Keeps the default handling, which cancels the load when an SSL error occurs.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                dismissLoadingDialog();

                //6.0及以上由另一个onReceivedError处理
                if(Build.VERSION.SDK_INT>=23){
                    return;
                }else{
                    // Below API 23 this older callback is the only error report, so it shows the
                    // error layout and sets the flag itself.
                    ToastUtil.showShort(mContext,description);
                    mDetailErrorLayout.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.INVISIBLE);
                    netStatus = true;
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                dismissLoadingDialog();
                //只处理主页面的错误
                if(!request.isForMainFrame()){
                    return;
                }else{
                    // The same fixed message is shown whatever the error type.
                    ToastUtil.showShort(mContext,"超时");
                    mDetailErrorLayout.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.INVISIBLE);
                    netStatus = true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Cleared at each page start, so a reload that succeeds after an error lets
                // onPageFinished bring the WebView back.
                netStatus = false;
                super.onPageStarted(view, url, favicon);
                //请求开始
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //页面加载完成
                dismissLoadingDialog();
                // onPageFinished also fires after a failed load; the flag keeps the error layout
                // showing in that case.
                if(!netStatus) {
                    mDetailErrorLayout.setVisibility(View.INVISIBLE);
                    mWebView.setVisibility(View.VISIBLE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                super.onFormResubmission(view, dontResend, resend);

            }
        });

        //WebChromeClient主要辅助WebView处理Javascript的对话框、网站图标、网站title、加载进度等
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String pagetitle) {
            }

            @Override
            public void onReachedMaxAppCacheSize(long spaceNeeded, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                //扩容为所需空间的两倍
                quotaUpdater.updateQuota(spaceNeeded * 2);
            }
        });
    }

    /**
     * A URL passes the prefix test first. If SERVER_URL has no parsable host, any URL with that
     * prefix counts as a server URL. Otherwise the host must match ignoring case and the port must
     * match exactly; getPort returns -1 when no port is written, so a URL with an explicit default
     * port does not match one without.
     */
    private static boolean isServerUrl(String url) {
        if (url == null || !url.startsWith(GlobalConstants.SERVER_URL)) {
            return false;
        }
        String serverHost = Uri.parse(GlobalConstants.SERVER_URL).getHost();
        Uri target = Uri.parse(url);
        return serverHost == null
                || (serverHost.equalsIgnoreCase(target.getHost())
                    && Uri.parse(GlobalConstants.SERVER_URL).getPort() == target.getPort());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewOptions(){
        //支持javascript
        mWebView.getSettings().setJavaScriptEnabled(true);
        //设置可以支持缩放
        mWebView.getSettings().setSupportZoom(true);
        // 设置出现缩放工具
        mWebView.getSettings().setBuiltInZoomControls(true);
        //窄列显示
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 自适应屏幕
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        //启用DOM存储
        mWebView.getSettings().setDomStorageEnabled(true);
        //允许访问文件
        mWebView.getSettings().setAllowFileAccess(true);

        //设置缓存
        String appCacheDir;
        // The external cache directory is used only while external storage is mounted; otherwise
        // the internal cache directory is used.
        if(TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())){
            appCacheDir = this.getExternalCacheDir().getAbsolutePath() + "/webViewCache";
        }else{
            appCacheDir = this.getCacheDir().getAbsolutePath() + "/webViewCache";
        }
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setAppCachePath(appCacheDir);
        // 1024*1024*8 = 8,388,608 bytes, which is 8 MB.
        mWebView.getSettings().setAppCacheMaxSize(1024*1024*8);
        //设置数据库缓存
        mWebView.getSettings().setDatabaseEnabled(true);
        // The database files share the app cache directory.
        mWebView.getSettings().setDatabasePath(appCacheDir);

        // From KitKat on, images load automatically; older versions start with image loading off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        // Remote debugging of web contents is switched on only for builds flagged as debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

    }

    @Override
    protected void onResume() {
        // When the user returns after a failed load, the page is retried automatically.
        if(netStatus){
            mWebView.reload();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_title_myHome:
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
                break;

            case R.id.im_title_back:
                // The back icon behaves like the back key: it moves back in WebView history first.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }else {
                    finish();
                }
                break;

            case R.id.bt_retry:
                // The dialog is shown again before reloading; the reload's onPageStarted clears
                // netStatus.
                showCancelLoading(this.getClass().getName());
                mWebView.reload();
                break;

            default:
                break;
        }
    }

    //按返回键时，如有上一页则在H5页面内后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();// 返回前一个页面
            } else {
                finish();
            }
            // The back key event is consumed whether the WebView went back or the screen closed.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
