/*
 * Stand-in for the Umetrip SDK's FlightDetailActivity (not available here): the status of one
 * flight (F_NUM on F_DATE, narrowed to DEP_CODE/DES_CODE when set) on the SDK's detail page, with
 * follow / unfollow of the flights shown. The page calls back through prompt() with
 * {obj:'jsInterface', func, args}: follow(index), cancelFollow(index).
 */
package com.umetrip.umesdk.flightstatus.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.umetrip.umesdk.activity.AbstractActivity;
import com.umetrip.umesdk.busz.Req;
import com.umetrip.umesdk.busz.Resp;
import com.umetrip.umesdk.flightstatus.data.c2s.C2sCancelSubFs;
import com.umetrip.umesdk.flightstatus.data.c2s.C2sSearchFlyByCode;
import com.umetrip.umesdk.flightstatus.data.c2s.C2sSubFs;
import com.umetrip.umesdk.flightstatus.data.s2c.AttentionData;
import com.umetrip.umesdk.flightstatus.data.s2c.S2cCancelSubFs;
import com.umetrip.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList;
import com.umetrip.umesdk.flightstatus.data.s2c.S2cSearchFlyByCode;
import com.umetrip.umesdk.flightstatus.data.s2c.S2cSubFs;
import com.umetrip.umesdk.helper.Tools;

import java.util.Collections;

public class FlightDetailActivity extends AbstractActivity {
    private static final String BRIDGE = "javascript:(function(){if(typeof(window.jsInterface)=='undefined'){window.jsInterface={onNativeFunction:function(f,a0,a1,a2){return prompt(JSON.stringify({obj:'jsInterface',func:f,args:[a0,a1,a2]}));}};}})()";
    private static final int REQ_STATUS = 1;
    private static final int REQ_FOLLOW = 2;
    private static final int REQ_CANCEL = 3;

    private S2cFlyStatusOrFlyList mStatus;
    private S2cSearchFlyByCode mFollowing;
    private long mCancelling;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleBar(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, null, "航班详情", null, null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                webView.loadUrl(BRIDGE);
                query();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (TextUtils.isEmpty(message) || !message.contains("jsInterface")) {
                    return false;
                }
                JSParamInf inf = gson.fromJson(message, JSParamInf.class);
                if (inf != null && inf.getArgs() != null && !TextUtils.isEmpty(inf.getArgs()[0])) {
                    int index = Integer.parseInt(inf.getArgs()[0]);
                    if ("follow".equals(inf.getFunc())) {
                        follow(index);
                    } else if ("cancelFollow".equals(inf.getFunc())) {
                        cancelFollow(index);
                    }
                }
                result.cancel();
                return true;
            }
        });
        webView.loadUrl("file:///android_asset/src/pages/detail/index.html");
    }

    private void query() {
        if (TextUtils.isEmpty(F_NUM) || TextUtils.isEmpty(F_DATE)) {
            Toast.makeText(getApplicationContext(), "请求参数不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        C2sSearchFlyByCode c2s = new C2sSearchFlyByCode();
        c2s.setRflycode(F_NUM);
        c2s.setRdate(F_DATE);
        c2s.setRstartcity(DEP_CODE);
        c2s.setRendcity(DES_CODE);
        String key = Tools.getKey(getApplicationContext(), new String[]{F_NUM, DES_CODE, DEP_CODE, F_DATE});
        doBusiness(new Req("query", "300027", c2s, 3, key),
                new Resp(REQ_STATUS, "", S2cFlyStatusOrFlyList.class.getName(), handler));
    }

    private S2cSearchFlyByCode flight(int index) {
        S2cSearchFlyByCode[] list = mStatus == null ? null : mStatus.getPflystatus();
        return list == null || index < 0 || index >= list.length ? null : list[index];
    }

    private void follow(int index) {
        S2cSearchFlyByCode f = flight(index);
        if (f == null) {
            return;
        }
        mFollowing = f;
        C2sSubFs c2s = new C2sSubFs(f.getPflycode(), f.getPdate(), f.getPairport1(), f.getPairport2());
        doBusiness(new Req("query", "200304", c2s, 3, ""),
                new Resp(REQ_FOLLOW, "对不起，关注失败", S2cSubFs.class.getName(), handler));
    }

    private void cancelFollow(int index) {
        S2cSearchFlyByCode f = flight(index);
        AttentionData a = f == null ? null : Tools.findAttention(f.getPflycode(), f.getPdate());
        if (a == null) {
            return;
        }
        mCancelling = a.getSubId();
        C2sCancelSubFs c2s = new C2sCancelSubFs();
        c2s.setSubidList(Collections.singletonList(String.valueOf(a.getSubId())));
        doBusiness(new Req("query", "200305", c2s, 3, ""),
                new Resp(REQ_CANCEL, "对不起，删除关注失败", S2cCancelSubFs.class.getName(), handler));
    }

    private void render() {
        webView.loadUrl("javascript:render('" + js(UA) + "','" + js(gson.toJson(mStatus)) + "','"
                + js(gson.toJson(Tools.getAttentions())) + "')");
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            if (msg.what == Resp.FAILED) {
                Toast.makeText(getApplicationContext(), b.getString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            switch (b.getInt("requestid")) {
                case REQ_STATUS:
                    mStatus = (S2cFlyStatusOrFlyList) b.getSerializable("data");
                    mStatus.setPflystatus(mStatus.getS2cFlightStatusReturnForSDKList());
                    render();
                    break;
                case REQ_FOLLOW:
                    S2cSubFs sub = (S2cSubFs) b.getSerializable("data");
                    boolean followed = sub.getResult() == 0;
                    if (followed) {
                        Tools.addAttention(new AttentionData(mFollowing.getPflycode(), mFollowing.getPdate(),
                                mFollowing.getPairport1(), mFollowing.getPairport2(), sub.getSubId()));
                        render();
                    }
                    webView.loadUrl("javascript:showFollowResult('subscribe','" + (followed ? "1" : "0") + "')");
                    break;
                case REQ_CANCEL:
                    S2cCancelSubFs cancel = (S2cCancelSubFs) b.getSerializable("data");
                    boolean cancelled = cancel.getResult() == 0;
                    if (cancelled) {
                        Tools.removeAttention(mCancelling);
                        render();
                    }
                    webView.loadUrl("javascript:showFollowResult('cancelSubscribe','" + (cancelled ? "1" : "0") + "')");
                    break;
            }
        }
    };

    /**
     * Escapes text for a single-quoted JS literal in a javascript: URL.
     */
    protected static String js(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '%': sb.append("\\x25"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\x3c"); break;
                default:
                    if (c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
