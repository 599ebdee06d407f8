/*
 * Shows a flight list in a WebView page loaded from the app's assets, pushing JSON into it by
 * calling page JavaScript functions and taking calls back through a prompt-based bridge. When the
 * page finishes loading, flight data carried by the launching intent is rendered directly;
 * otherwise service() requests page 0 and flowHandler renders the result. The page calls back
 * through window.jsInterface.onNativeFunction, which onJsPrompt parses and dispatches to go() or
 * service(int, int). The inherited DEP_CODE and DES_CODE are written by go() and read by
 * service(), and isNextPage is set by service() and read by flowHandler.
 */
package zhx.application.umesdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umetrip.ckisdk.view.SystemTitle;
import com.umetrip.umesdk.activity.AbstractActivity;
import com.umetrip.umesdk.busz.Req;
import com.umetrip.umesdk.busz.Resp;
import com.umetrip.umesdk.flightstatus.activity.JSParamInf;
import com.umetrip.umesdk.flightstatus.data.c2s.C2sSearchFlyByArea;
import com.umetrip.umesdk.flightstatus.data.s2c.S2cSearchFlyStatusPage;
import com.umetrip.umesdk.helper.Tools;

import java.util.Date;

import zhx.application.R;

public class FlightListActivity extends AbstractActivity {

    /**
     * Evaluated after each page load; it creates window.jsInterface only when absent, and
     * onNativeFunction packs the function name and three arguments into JSON passed to prompt(),
     * which onJsPrompt intercepts.
     */
    public static final String WEBVIEWJSDEC = "javascript:(function JsAddJavascriptInterface_(){if (typeof(window.jsInterface)!='undefined') { console.log('window.jsInterface_js_interface_name is exist!!');} else {   window.jsInterface = {         onNativeFunction:function(funct,arg0,arg1,arg2) {       return prompt(JSON.stringify({obj:'jsInterface',func:funct,args:[arg0,arg1,arg2]})); },};}})()";

    /**
     * Picks the page function flowHandler calls: 0 calls renderNextPage, 1 calls renderPrevPage,
     * -1 calls render; it starts at -1, so the first result gets a full render.
     */
    private int isNextPage = -1;

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initToolbar reads the "title" extra, so the launching intent is expected to carry
        // extras.
        initToolbar();
        webView.loadUrl("file:///android_asset/src/pages/list/index.html");
        webView.setWebViewClient(webclient);
        webView.setWebChromeClient(wcclient);

    }

    private WebViewClient webclient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every navigation itself.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Intent intent = getIntent();
            // With a "data" extra the list is rendered from it without a request and with '1' as
            // the last argument; the request path passes '0' plus F_DATE.
            if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("data")) {
                String data = gson.toJson(intent.getExtras().getSerializable("data"));
                webView.loadUrl("javascript:render('" + escapeJs(UA) + "','" + escapeJs(data) + "','" + escapeJs(gson.toJson(Tools.getAttentions())) + "','1')");
            } else {
                service();
            }
            // Runs after every finished load, reloads included; the typeof guard in the script
            // keeps an existing jsInterface.
            webView.loadUrl(WEBVIEWJSDEC);
        }
    };

    private WebChromeClient wcclient = new WebChromeClient() {
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // Cancelling makes confirm() in the page resolve to false.
            result.cancel();
            return false;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Only prompts containing "jsInterface" are bridge calls; for others, returning false
            // leaves the prompt to the WebView's default handling.
            if (TextUtils.isEmpty(message) || !message.contains("jsInterface")) {
                return false;
            }
            // For example, {obj:'jsInterface',func:'service',args:['2','0',null]} becomes
            // service(2, 0), which loads page 2 and appends it with renderNextPage.
            JSParamInf inf = gson.fromJson(message, JSParamInf.class);
            if (inf != null && inf.getFunc() != null) {
                if (inf.getFunc().equals("go")) {
                    if (!isEmptyString(inf.getArgs()[0]) && !isEmptyString(inf.getArgs()[1]) && !isEmptyString(inf.getArgs()[2])) {
                        go(inf.getArgs()[0], inf.getArgs()[1], inf.getArgs()[2]);
                    }
                } else if (inf.getFunc().equals("service")) {
                    if (!isEmptyString(inf.getArgs()[0]) && !isEmptyString(inf.getArgs()[1])) {

                        service(Integer.parseInt(inf.getArgs()[0]), Integer.parseInt(inf.getArgs()[1]));
                    }
                }
            }
            // Cancelling ends the prompt with no value, and returning true means no dialog is
            // shown.
            result.cancel();
            return true;
        }
    };

    /**
     * Swaps the stock title bar for the custom toolbar and shows the title extra and F_DATE with
     * its weekday; reload triggers onPageFinished again, so the list is rendered or requested
     * anew.
     */
    private void initToolbar() {
        SystemTitle title = (SystemTitle) findViewById(R.id.title_bar);
        title.setVisibility(View.GONE);
        RelativeLayout tootbar = (RelativeLayout) findViewById(R.id.toolbar_layout);
        tootbar.setVisibility(View.VISIBLE);
        setImmerseLayout(findViewById(R.id.webviewactivity));
        Bundle bundle = getIntent().getExtras();
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvTime = (TextView) findViewById(R.id.tv_time);
        tvTitle.setText(bundle.getString("title"));
        Date date = DateUtil.strToDate(F_DATE);
        tvTime.setText(DateUtil.dateToStr(date) + "  " + DateUtil.getWeek2(date));
        ImageView btnReload = (ImageView) findViewById(R.id.resesh);
        ImageView btnBack = (ImageView) findViewById(R.id.back);
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setImmerseLayout(findViewById(R.id.webviewactivity));
    }

    /**
     * On API 19 and later the status bar is made translucent through a window flag; the view
     * argument is not used.
     */
    protected void setImmerseLayout(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Only null and "" count as empty; whitespace does not.
     */
    public static boolean isEmptyString(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Escapes a value for a single-quoted JavaScript string inside a javascript: URL; a null value
     * becomes the text "null" through String.valueOf.
     */
    private static String escapeJs(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // Writing '<' as \x3c keeps tag-like sequences such as a closing script tag out of
                // the generated code.
                case '<': sb.append("\\x3c"); break;
                default:
                    if (c == 0x2028 || c == 0x2029) {
                        sb.append("\\u").append(Integer.toHexString(c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * Stores the chosen flight in the shared fields and opens FlightDetailActivityMine. An intent
     * with a "data" extra is reused with all its extras; otherwise a new intent carries this
     * class's name under an empty key plus both codes.
     */
    public void go(final String fNum, final String depCode, final String desCode) {
        F_NUM = fNum;
        DEP_CODE = depCode;
        DES_CODE = desCode;
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null || !intent.getExtras().containsKey("data")) {
            intent = new Intent();
            intent.putExtra("", FlightListActivity.class.getSimpleName());
            intent.putExtra("dep_code", depCode);
            intent.putExtra("des_code", desCode);
        }
        intent.setClass(FlightListActivity.this, FlightDetailActivityMine.class);
        startActivity(intent);
    }

    /**
     * what 1 carries an S2cSearchFlyStatusPage under "data"; what 2 shows a toast that no flight
     * information was found; other codes are ignored.
     */
    protected Handler flowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    S2cSearchFlyStatusPage s2c = (S2cSearchFlyStatusPage) msg.getData().getSerializable("data");
                    if (isNextPage == 0) {
                        webView.loadUrl("javascript:renderNextPage('" + escapeJs(gson.toJson(s2c)) + "')");
                    } else if (isNextPage == 1) {
                        webView.loadUrl("javascript:renderPrevPage('" + escapeJs(gson.toJson(s2c)) + "')");
                    } else if (isNextPage == -1) {
                        String attentions = gson.toJson(Tools.getAttentions());
                        // An empty JSON string becomes null, which escapeJs turns into the text
                        // "null" in the call.
                        attentions = TextUtils.isEmpty(attentions) ? null : attentions;
                        String url = "javascript:render('" + escapeJs(UA) + "','" + escapeJs(gson.toJson(s2c)) + "','" + escapeJs(attentions) + "','0','" + escapeJs(F_DATE) + "')";
                        webView.loadUrl(url);
                    }
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "很抱歉，暂时未查询到航班信息！",
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * With F_DATE, DEP_CODE or DES_CODE empty, only a toast is shown and isNextPage keeps its
     * value. Otherwise isNextPage is set before the request, so a second call made before the
     * first result arrives changes how both results render.
     */
    public void service(int page, int nextPage) {
        if (TextUtils.isEmpty(F_DATE) || TextUtils.isEmpty(DEP_CODE) || TextUtils.isEmpty(DES_CODE)) {
            Toast.makeText(getApplicationContext(), "请求参数不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        isNextPage = nextPage;
        C2sSearchFlyByArea c2s = new C2sSearchFlyByArea();
        c2s.setRstartcity(DEP_CODE);
        c2s.setRendcity(DES_CODE);
        c2s.setRdate(F_DATE);
        c2s.setPage(page);
        // The key is built from the destination, date and departure in that order.
        String cacheKey = Tools.getKey(getApplicationContext(), new String[]{DES_CODE, F_DATE, DEP_CODE});
        Req req = new Req("query", "301028", c2s, 3, cacheKey);
        // flowHandler is passed in the Resp; message codes 1 and 2 are the ones it handles.
        doBusiness(req, new Resp(2, "", S2cSearchFlyStatusPage.class.getName(), flowHandler));
    }

    /**
     * Loads the first page of the flight list.
     */
    protected void service() {
        // -1 makes flowHandler call render rather than renderNextPage or renderPrevPage.
        service(0, -1);
    }

}
