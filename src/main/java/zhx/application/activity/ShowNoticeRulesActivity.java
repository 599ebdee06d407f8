/*
 * Shows a passenger notice screen: the title bar text comes from the "ruleTitle" extra and an
 * embedded WebView loads the "noticeUrl" extra. The back icon closes the screen and the home icon
 * opens MainActivity.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import zhx.application.R;

/**
 * 乘客须知页面：extra "ruleTitle" 为标题，"noticeUrl" 为页面地址
 */
public class ShowNoticeRulesActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_notice_rules);
        setImmerseLayout(findViewById(R.id.rl_show_notice));
        ((TextView) findViewById(R.id.txtv_supplier_title)).setText(getIntent().getStringExtra("ruleTitle"));
        findViewById(R.id.im_title_back).setOnClickListener(this);
        findViewById(R.id.im_title_myHome).setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.wv_notice);
        // With a plain WebViewClient set, links tapped in the page load inside this WebView rather
        // than being handed to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("noticeUrl"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                // This screen is not finished here, so pressing back from MainActivity returns to
                // it.
                startActivity(new Intent(this, MainActivity.class));
                break;
            default:
                break;
        }
    }
}
