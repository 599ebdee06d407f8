/*
 * Shows one help-center category in a WebView, with a retry panel for load errors. onCreate reads
 * the category suffix and title from the intent and strips markup characters from the suffix. It
 * appends the suffix to HELP_CENTER_INFO, applies the WebView settings, loads the page and
 * installs the clients. The WebViewClient sends tel: and mailto: links to the dialer or mail app.
 * Links on other hosts go to an external viewer, and links on the server's own host load in place.
 * The loading dialog is dismissed by the error callbacks and by onPageFinished. The netStatus
 * flag, shared by those callbacks and onResume, decides whether the error panel or the page is
 * shown and whether to reload.
 */
package zhx.application.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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

/**
 * 帮助中心详情页
 *
 */

public class HelpCenterDetailActivity extends BaseActivity implements View.OnClickListener{

	private String title;
	private WebView mWebView;
	private ImageView mBackImg, mHomeImg;
	private TextView mTitleTxt;
	private LinearLayout mDetailErrorLayout;
	private Button mRetryBtn;
	/**
	 * This flag is true after a main-frame load error, until the next load starts. While it is
	 * true, onPageFinished keeps the error panel showing, and onResume reloads the page.
	 */
	private boolean netStatus = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_center_detail);
		setImmerseLayout(findViewById(R.id.ll_supplier_title));
		// This dialog stays up until onReceivedError or onPageFinished dismisses it. The retry
		// button shows it again.
		showCancelLoading(this.getClass().getName());


		String m_category = null;
		if (getIntent() != null && getIntent().getExtras() != null) {
			m_category = getIntent().getExtras().getString("category");
			title = getIntent().getExtras().getString("title");
		}

		// With no category extra, the first category is shown.
		if (m_category == null) {
			m_category = "?category=1";
		}

		// Each of the characters < > { } [ ] ; & becomes a space. For example, "?category=2&x=<y>"
		// becomes "?category=2 x= y ".
		m_category = m_category.replaceAll("[<>{}\\[\\];\\&]", " ");

		String mUrl = GlobalConstants.HELP_CENTER_INFO + m_category;

		mWebView = (WebView) findViewById(R.id.wv_detail);
		mBackImg = (ImageView) findViewById(R.id.im_title_back);
		mHomeImg = (ImageView) findViewById(R.id.im_title_myHome);
		mTitleTxt = (TextView) findViewById(R.id.tv_title);
		mTitleTxt.setText(title);
		mDetailErrorLayout = (LinearLayout) findViewById(R.id.ll_detail_error);
		mRetryBtn = (Button) findViewById(R.id.bt_retry);

		//绑定监听
		mBackImg.setOnClickListener(this);
		mRetryBtn.setOnClickListener(this);
		mHomeImg.setOnClickListener(this);


		// The settings are applied before loadUrl, so the first load already uses JavaScript, DOM
		// storage and the cache paths.
		initWebViewOptions();

		mWebView.loadUrl(mUrl);

		mWebView.setWebViewClient(new WebViewClient(){
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

				Log.i("Other", "shouldOverrideUrlLoading - url：" + request.getUrl());
				return super.shouldOverrideUrlLoading(view, request);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
				Log.i("Other", "url: " + urlStr);

				// The test is contains, not a scheme check. Any URL with "tel:" anywhere in it
				// goes to the dialer, and the same holds for "mailto:" below.
				if (urlStr.contains("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					Uri data = Uri.parse(urlStr.trim());
					intent.setData(data);
					startActivity(intent);
				} else if (urlStr.contains("mailto:")) {
					Intent data = new Intent(Intent.ACTION_SENDTO);
					data.setData(Uri.parse(urlStr.trim()));
					data.putExtra(Intent.EXTRA_SUBJECT, "");
					data.putExtra(Intent.EXTRA_TEXT, "");
					startActivity(data);
				} else if (!isServerUrl(urlStr)) {
					Uri uri = Uri.parse(urlStr);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else {
					view.loadUrl(urlStr);
				}

				return true;
			}

			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

				Log.i("Other", "shouldInterceptRequest - url：" + request.getUrl());

				return super.shouldInterceptRequest(view, request);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书无效时取消加载
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				dismissLoadingDialog();
				// On M and above this older callback returns early after dismissing the dialog.
				// The request-based overload below then handles main-frame errors alone, so the
				// toast and panel are not shown twice.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					return;
				} else {
					ToastUtil.showShort(HelpCenterDetailActivity.this, description);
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
				// Failures of sub-resources such as images only dismiss the dialog. The page stays
				// visible, and onPageFinished can still show it.
				if (request.isForMainFrame()) {
					// 在这里显示自定义错误页
					ToastUtil.showShort(HelpCenterDetailActivity.this, "超时");
					mDetailErrorLayout.setVisibility(View.VISIBLE);
					mWebView.setVisibility(View.INVISIBLE);
					netStatus = true;
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Clearing the flag here limits an error to the load that caused it, so a good
				// reload brings the page back.
				netStatus = false;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				dismissLoadingDialog();
				// onPageFinished also fires after an error, so the flag keeps the error layout
				// showing. It is reset when the next load starts, so it covers one load only.
				if(!netStatus){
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

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (!title.contains("https://") && !title.equalsIgnoreCase("网页无法打开")) {
					mTitleTxt.setText(title);
				} else {
					mTitleTxt.setText("网络异常");
				}
			}

			@Override
			public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
				// The quota is set to twice what was asked. A request for 3 MB grants 6 MB.
				quotaUpdater.updateQuota(requiredStorage * 2); // 设置缓存大小
			}
		});

	}


	private static boolean isServerUrl(String url) {
		Uri target = Uri.parse(url.trim());
		Uri server = Uri.parse(GlobalConstants.SERVER_URL);
		// A SERVER_URL without a scheme parses with a null host. In that case the whole string is
		// compared as the host, and the scheme and port checks are skipped.
		String serverHost = server.getHost() != null ? server.getHost() : GlobalConstants.SERVER_URL;
		String targetHost = target.getHost();
		if (targetHost == null || !targetHost.equalsIgnoreCase(serverHost)) {
			return false;
		}
		if (server.getScheme() != null && server.getHost() != null
				&& !server.getScheme().equalsIgnoreCase(target.getScheme())) {
			return false;
		}
		return server.getHost() == null || server.getPort() == target.getPort();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebViewOptions() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		WebSettings webSettings = mWebView.getSettings();

		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowFileAccess(true);

		String cacheDirPath;
		// The external cache directory is used only while external storage is mounted. Otherwise
		// the app's internal cache directory is used, and both get a "/webViewCache" subfolder.
		if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
			cacheDirPath = HelpCenterDetailActivity.this.getExternalCacheDir().getAbsolutePath() + "/webViewCache";
		} else {
			cacheDirPath = HelpCenterDetailActivity.this.getCacheDir().getAbsolutePath() + "/webViewCache";
		}

		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCachePath(cacheDirPath); // 设置缓存路径
		// 8 * 1024 * 1024 = 8388608 bytes, that is 8 MiB.
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024); // 设置缓存

		webSettings.setDatabaseEnabled(true); // 开启本地DB
		// The local database shares the app-cache directory.
		webSettings.setDatabasePath(cacheDirPath); // 设置本地DB路径

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mWebView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			mWebView.getSettings().setLoadsImagesAutomatically(false);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Remote WebView debugging is on only when the app is built debuggable.
			WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		}
	}

	@Override
	protected void onResume() {
		// Returning to this screen after a failed load retries it by itself. Without a failure,
		// the page is left as it was.
		if(netStatus){
			//上次加载出错时重新加载
			mWebView.reload();
		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()){
			case R.id.im_title_back:
				// The back arrow steps back through the WebView's history first. It closes the
				// screen only when there is no earlier page.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
				break;
			case R.id.bt_retry:
				showCancelLoading(this.getClass().getName());
				mWebView.reload();
				break;
			case R.id.im_title_myHome:
				Intent intent = new Intent(HelpCenterDetailActivity.this, MainActivity.class);
				startActivity(intent);
				// This screen is finished after MainActivity starts, so back from the main screen
				// does not return here.
				finish();
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key works like the back arrow, and the key is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
