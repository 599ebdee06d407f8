/*
 * Hosts a local HTML flight-status page in a WebView and links it to flight-status queries for the
 * user's followed flights. When the page finishes loading, the first followed flight is copied
 * into the shared F_NUM/F_DATE/DEP_CODE/DES_CODE fields and queried. Page script calls back
 * through prompt(), and onJsPrompt routes those calls to refresh or cancel requests. Every reply
 * arrives at flowHandler, which uses the request id to decide which JavaScript function gets the
 * result.
 */
package zhx.application.umesdk;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.umetrip.umesdk.activity.AbstractActivity;
import com.umetrip.umesdk.busz.Req;
import com.umetrip.umesdk.busz.Resp;
import com.umetrip.umesdk.flightstatus.activity.JSParamInf;
import com.umetrip.umesdk.flightstatus.data.c2s.C2sCancelSubFs;
import com.umetrip.umesdk.flightstatus.data.c2s.C2sSearchFlyByCode;
import com.umetrip.umesdk.flightstatus.data.s2c.AttentionData;
import com.umetrip.umesdk.flightstatus.data.s2c.S2cCancelSubFs;
import com.umetrip.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList;
import com.umetrip.umesdk.flightstatus.data.s2c.S2cSearchFlyByCode;
import com.umetrip.umesdk.helper.Tools;

import java.util.ArrayList;
import java.util.List;

public class FlightAttentionActivityMine extends AbstractActivity {

	/**
	 * Injected script that defines window.jsInterface if it is missing; onNativeFunction packs the
	 * function name and up to three arguments into JSON and passes it to prompt(), which the
	 * WebChromeClient below intercepts.
	 */
	public static final String WEBVIEWJSDEC = "javascript:(function JsAddJavascriptInterface_(){if (typeof(window.jsInterface)!='undefined') { console.log('window.jsInterface_js_interface_name is exist!!');} else {   window.jsInterface = {         onNativeFunction:function(funct,arg0,arg1,arg2) {       return prompt(JSON.stringify({obj:'jsInterface',func:funct,args:[arg0,arg1,arg2]})); },};}})()";

	/**
	 * Base for refresh request ids: item index i is sent as REQ_REFRESH + i, so ids -1000 to -1
	 * stand for indexes 0 to 999.
	 */
	int REQ_REFRESH = -1000;
	
	/**
	 * Subscription id of the last cancel request, read by the handler when the reply id is exactly
	 * 77.
	 */
	long subId;
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String path = "file:///android_asset/src/pages/search/index.html";
		webView.loadUrl(path);
		webView.setWebViewClient(webclient);
		webView.setWebChromeClient(wcclient);
		showTitleBar(false,null,null,"center","rightText",null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private WebViewClient webclient = new WebViewClient() {
		@Override
		public void onLoadResource(WebView view, String url) {

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// With followed flights, the first one seeds the query fields and the bridge script is
			// injected; the page is rendered later by flowHandler. Without any, the page is
			// rendered at once with an empty status object.
			if (null != Tools.getAttentionList() && Tools.getAttentionList().size() > 0) {
				
				AttentionData attent = Tools.getAttentionList().get(0);
				F_NUM = attent.getPflycode();
				F_DATE = attent.getPdate1();
				DEP_CODE = attent.getPcity1();
				DES_CODE = attent.getPcity2();
				service();
				webView.loadUrl(WEBVIEWJSDEC);
				
			}  else  {
				
				S2cFlyStatusOrFlyList s2cFlyStatusOrFlyList = new S2cFlyStatusOrFlyList();
				// render takes the user agent, the status JSON, the follow list JSON and the
				// literal "true", each escaped for a single-quoted JS string.
				webView.loadUrl("javascript:render('" + jsLiteral(UA) + "','" + jsLiteral(gson.toJson(s2cFlyStatusOrFlyList)) + "','" + jsLiteral(gson.toJson(Tools.getAttentions())) + "','" + "true" + "')");
				
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
    	}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}
    };

	private WebChromeClient wcclient = new WebChromeClient() {

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			System.out.println(message);
			// Cancels the confirm dialog and returns false after only logging its text.
			result.cancel();
			return false;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			// Only prompts whose text contains "jsInterface" are treated as bridge calls; any
			// other prompt returns false and gets default handling.
			if (!TextUtils.isEmpty(message) && message.contains("jsInterface")) {
				JSParamInf interf = gson.fromJson(message, JSParamInf.class);
				if (interf != null && interf.getFunc() != null) {
					if (interf.getFunc().equals("goAirport")) {
						// For cancel and refresh, args[0] must be a decimal integer string,
						// because it is passed to Integer.parseInt.
						if (!isEmptyString(interf.getArgs()[0])) {
							goAirport(interf.getArgs()[0]);
						}
					} else if (interf.getFunc().equals("cancleAttentionService")) {
						if (!isEmptyString(interf.getArgs()[0])) {
							cancleAttentionService(Integer.parseInt(interf.getArgs()[0]));
						}
					}else if (interf.getFunc().equals("refreshBg")) {
						if (!isEmptyString(interf.getArgs()[0])) {
							refresh(Integer.parseInt(interf.getArgs()[0]));
						}
					}
				}
				// Cancelling the result and returning true keeps any prompt dialog from appearing
				// for bridge calls.
				result.cancel();
				return true;
			}
			return false;
		}
	};
	
	public static boolean isEmptyString(String it) {
		return (it == null || it.length() == 0);
	}

	/**
	 * Escapes a value for a single-quoted JavaScript literal inside a javascript: URL; null turns
	 * into the text "null".
	 */
	private static String jsLiteral(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\') {
				sb.append("\\\\");
			} else if (c == '\'') {
				sb.append("\\'");
			} else if (c == '"') {
				sb.append("\\\"");
			} else if (c == '%') {
				// '%' becomes \x25 so the javascript: URL does not treat it as a percent escape.
				sb.append("\\x25");
			} else if (c == '\n') {
				sb.append("\\n");
			} else if (c == '\r') {
				sb.append("\\r");
			} else if (c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	// requestid: 3 = first query, REQ_REFRESH + index = refresh of one item, 77 + subId = cancel subscription
	protected Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			Bundle b = msg.getData();
			int requestid = b.getInt("requestid");
			// what 1 carries a parsed reply in the "data" extra; what 2 only shows a "no flight
			// found" toast.
			switch (msg.what) {
				case 1:
					
					if (requestid == 3) {
						S2cFlyStatusOrFlyList s2cFlyStatusOrFlyList = (S2cFlyStatusOrFlyList) b.getSerializable("data");
	
						// The SDK list is copied into pflystatus before the page reads it.
						s2cFlyStatusOrFlyList.setPflystatus(s2cFlyStatusOrFlyList.getS2cFlightStatusReturnForSDKList());
						if ("1".equals(s2cFlyStatusOrFlyList.getPtype())) {  // 航班列表
							S2cSearchFlyByCode[] statusCodeArray = s2cFlyStatusOrFlyList.getPflystatus();
							// If a list reply has several flights, it is cut down to the one whose
							// departure, arrival and flight code match the first followed flight.
							// When several match the last wins, and when none match the full list
							// stays.
							if (statusCodeArray.length > 1) {
								AttentionData attentionData = Tools.getAttentionList().get(0);
								for (int i = 0; i < statusCodeArray.length; i++) {
									S2cSearchFlyByCode code = statusCodeArray[i];
									if (attentionData.getPcity1().equals(code.getPairport1()) && attentionData.getPcity2().equals(code.getPairport2()) && attentionData.getPflycode().equals(code.getPflycode())) {
										s2cFlyStatusOrFlyList = new S2cFlyStatusOrFlyList();
										s2cFlyStatusOrFlyList.setPflystatus(new S2cSearchFlyByCode[]{code});
									}
								}
							}
						}
						webView.loadUrl("javascript:render('" + jsLiteral(UA) + "','" + jsLiteral(gson.toJson(s2cFlyStatusOrFlyList)) + "','" + jsLiteral(gson.toJson(Tools.getAttentions())) + "','" + "true" + "')");
					}else if(requestid>=REQ_REFRESH&&requestid<0){
						S2cFlyStatusOrFlyList s2cFlyStatusOrFlyList = (S2cFlyStatusOrFlyList) b.getSerializable("data");
						
						s2cFlyStatusOrFlyList.setPflystatus(s2cFlyStatusOrFlyList.getS2cFlightStatusReturnForSDKList());
						
						int index=requestid - REQ_REFRESH;
						if ("1".equals(s2cFlyStatusOrFlyList.getPtype())) {  // 航班列表
							S2cSearchFlyByCode[] statusCodeArray = s2cFlyStatusOrFlyList.getPflystatus();
							if (statusCodeArray.length > 1) {
								AttentionData attentionData = Tools.getAttentionList().get(index);
								for (int i = 0; i < statusCodeArray.length; i++) {
									S2cSearchFlyByCode code = statusCodeArray[i];
									if (attentionData.getPcity1().equals(code.getPairport1()) && attentionData.getPcity2().equals(code.getPairport2()) && attentionData.getPflycode().equals(code.getPflycode())) {
										s2cFlyStatusOrFlyList = new S2cFlyStatusOrFlyList();
										s2cFlyStatusOrFlyList.setPflystatus(new S2cSearchFlyByCode[]{code});
									}
								}
							}
						}
						webView.loadUrl("javascript:refreshPage('" + index + "','" + jsLiteral(gson.toJson(s2cFlyStatusOrFlyList)) + "')");
					}else if (requestid==77) {
						S2cCancelSubFs s2cCancelSubFs=(S2cCancelSubFs) b.getSerializable("data");
						if (s2cCancelSubFs.getResult()==0) {
							webView.loadUrl("javascript:showFollowResult('" + "cancelSubscribe" + "','1')");
							Tools.removeAttention(subId);
						}else {
							webView.loadUrl("javascript:showFollowResult('" + "cancelSubscribe" + "','0')");
						}
					}else if (requestid>77) {
						S2cCancelSubFs s2cCancelSubFs=(S2cCancelSubFs) b.getSerializable("data");
						if (s2cCancelSubFs.getResult()==0) {
							webView.loadUrl("javascript:showFollowResult('" + "cancelSubscribe" + "','1')");
							Tools.removeAttention(requestid-77);
						}else {
							webView.loadUrl("javascript:showFollowResult('" + "cancelSubscribe" + "','0')");
						}
					}
					break;
				case 2:
					Toast.makeText(getApplicationContext(), "很抱歉，暂时未查询到航班信息！", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};

	protected void service() {
		try {
			// Flight number and date are required; departure and arrival codes may be empty.
			if (TextUtils.isEmpty(F_NUM) || TextUtils.isEmpty(F_DATE)) {
				Toast.makeText(getApplicationContext(), "请求参数不能为空", Toast.LENGTH_SHORT).show();

				return;
			}
			C2sSearchFlyByCode c2sSearchFlyByCode = new C2sSearchFlyByCode();
			c2sSearchFlyByCode.setRflycode(F_NUM);
			c2sSearchFlyByCode.setRdate(F_DATE);
			c2sSearchFlyByCode.setRendcity(DES_CODE);
			c2sSearchFlyByCode.setRstartcity(DEP_CODE);
			// The key is built from the four values in the order number, arrival, departure, date.
			String key = Tools.getKey(getApplicationContext(), new String[]{F_NUM, DES_CODE, DEP_CODE, F_DATE});
			
			// Reply id 3 sends the result to the first-query branch of flowHandler.
			doBusiness(new Req("query", "300027", c2sSearchFlyByCode, 3, key), new Resp(3, "", "com.umetrip.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList", flowHandler));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void cancleAttentionService(int index) {
		try {
			List<AttentionData> list = Tools.getAttentionList();
			// An out-of-range index tells the page at once that the cancel failed, and no request
			// is sent.
			if (index<0 || index>=list.size()) {
				webView.loadUrl("javascript:showFollowResult('" + "cancelSubscribe" + "','0')");
				return;
			}
			subId = list.get(index).getSubId();
			C2sCancelSubFs c2sCancelSubFs=new C2sCancelSubFs();
			List<String> subIdList=new ArrayList<String>();
			subIdList.add(subId+"");
			c2sCancelSubFs.setSubidList(subIdList);

			// The reply id is subId + 77, so subId 5 is sent as 82 and the handler removes
			// subscription 82 - 77 = 5.
			doBusiness(new Req("query", "200305", c2sCancelSubFs, 3, ""), new Resp((int) subId+77, "对不起，删除关注失败", "com.umetrip.umesdk.flightstatus.data.s2c.S2cCancelSubFs", flowHandler));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void refresh(int index) {
		try {
			// Overwrites the shared query fields that service() also uses, so the last call's
			// flight is what they hold.
			AttentionData attent = Tools.getAttentionList().get(index);
			F_NUM = attent.getPflycode();
			F_DATE = attent.getPdate1();
			DEP_CODE = attent.getPcity1();
			DES_CODE = attent.getPcity2();
			if (TextUtils.isEmpty(F_NUM) || TextUtils.isEmpty(F_DATE)) {
				Toast.makeText(getApplicationContext(), "请求参数不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			C2sSearchFlyByCode c2sSearchFlyByCode = new C2sSearchFlyByCode();
			c2sSearchFlyByCode.setRflycode(F_NUM);
			c2sSearchFlyByCode.setRdate(F_DATE);
			c2sSearchFlyByCode.setRendcity(DES_CODE);
			c2sSearchFlyByCode.setRstartcity(DEP_CODE);
			String key = Tools.getKey(getApplicationContext(), new String[]{F_NUM, DES_CODE, DEP_CODE, F_DATE});
			
			// The reply id REQ_REFRESH + index brings the handler back to this item, for example
			// index 3 gives -997.
			doBusiness(new Req("query", "300027", c2sSearchFlyByCode, 3, key), new Resp(REQ_REFRESH+index, "", "com.umetrip.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList", flowHandler));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void goAirport(String airportCode){
	}
}
