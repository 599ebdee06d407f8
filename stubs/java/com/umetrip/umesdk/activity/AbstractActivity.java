/*
 * Stand-in for the Umetrip SDK's AbstractActivity (not available here): base of the SDK's web
 * screens. Sets the SDK layout (title bar, the app's toolbar, a WebView), reads the extras
 * (app_id, app_key and third_user_id are passed through as given; flight_num, flight_date,
 * dep_code, des_code), loads the followed flights and sends requests (doBusiness).
 * The flight fields are shared by all SDK screens and only overwritten by extras that are present,
 * so a screen started without them (the list's detail) sees the flight last chosen.
 */
package com.umetrip.umesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.umetrip.ckisdk.view.SystemTitle;
import com.umetrip.umesdk.busz.BusinessClient;
import com.umetrip.umesdk.busz.Req;
import com.umetrip.umesdk.busz.Resp;
import com.umetrip.umesdk.helper.Tools;

import zhx.application.R;

public class AbstractActivity extends Activity {
    public static String F_NUM;
    public static String F_DATE;
    public static String DEP_CODE;
    public static String DES_CODE;

    protected WebView webView;
    protected Gson gson = new Gson();
    /**
     * What the pages are told about the caller: platform and language (l_zh 0 Chinese, 1 English)
     */
    protected String UA;
    protected String appId;
    protected String appKey;
    protected String thirdUserId;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umesdk_webview);
        Tools.init(this);
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        int lang = 0;
        if (extras != null) {
            appId = extras.getString("app_id");
            appKey = extras.getString("app_key");
            thirdUserId = extras.getString("third_user_id");
            F_NUM = extras.containsKey("flight_num") ? extras.getString("flight_num") : F_NUM;
            F_DATE = extras.containsKey("flight_date") ? extras.getString("flight_date") : F_DATE;
            DEP_CODE = extras.containsKey("dep_code") ? extras.getString("dep_code") : DEP_CODE;
            DES_CODE = extras.containsKey("des_code") ? extras.getString("des_code") : DES_CODE;
            lang = extras.getInt("l_zh", 0);
        }
        UA = "{\"os\":\"android\",\"lang\":\"" + (lang == 1 ? "en" : "zh") + "\"}";
        webView = (WebView) findViewById(R.id.umesdk_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        showTitleBar(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null, "航班动态", null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows or hides the SDK title bar and sets its back button (backText null: "返回"), title and
     * right button.
     */
    public void showTitleBar(boolean show, View.OnClickListener onBack, String backText, String title,
                             String rightText, View.OnClickListener onRight) {
        SystemTitle bar = (SystemTitle) findViewById(R.id.title_bar);
        bar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            bar.setBack(backText, onBack);
            bar.setTitle(title);
            bar.setRight(rightText, onRight);
        }
    }

    public void doBusiness(Req req, Resp resp) {
        BusinessClient.execute(req, resp, appId, appKey, thirdUserId);
    }
}
