/*
 * Changes the SDK flight-detail screen by hiding its standard title bar and showing a custom
 * toolbar with the flight number, the date and weekday, a refresh button that reloads the WebView,
 * and a back button that closes the screen. On API 19 and later it also makes the status bar
 * translucent.
 */
package zhx.application.umesdk;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umetrip.ckisdk.view.SystemTitle;
import com.umetrip.umesdk.flightstatus.activity.FlightDetailActivity;
import com.umetrip.umesdk.flightstatus.data.s2c.S2cFlyStatusOrFlyList;

import java.util.Date;

import zhx.application.R;

public class FlightDetailActivityMine extends FlightDetailActivity {

    public static final String WEBVIEWJSDEC = "javascript:(function JsAddJavascriptInterface_(){if (typeof(window.jsInterface)!='undefined') { console.log('window.jsInterface_js_interface_name is exist!!');} else {   window.jsInterface = {         onNativeFunction:function(funct,arg0,arg1,arg2) {       return prompt(JSON.stringify({obj:'jsInterface',func:funct,args:[arg0,arg1,arg2]})); },};}})()";

    S2cFlyStatusOrFlyList s2cFlyStatusOrFlyList; //航班详情对象

    boolean needRequest = true;

    long subId;

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate so the views it looks up by id are in place.
        initToolbar();
    }

    private void initToolbar() {
        SystemTitle title_bar = (SystemTitle) findViewById(R.id.title_bar);
        title_bar.setVisibility(View.GONE);
        RelativeLayout toolbar_layout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        toolbar_layout.setVisibility(View.VISIBLE);

        TextView title = (TextView) findViewById(R.id.tv_title);
        TextView time = (TextView) findViewById(R.id.tv_time);
        ImageView refresh = (ImageView) findViewById(R.id.resesh);
        ImageView back = (ImageView) findViewById(R.id.back);

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // F_NUM and F_DATE are inherited fields, so they must hold values before onCreate reaches
        // this point.
        title.setText(F_NUM);

        Date date = DateUtil.strToDate(F_DATE);
        // Shows the formatted date, two spaces, then the weekday, all taken from the same parsed
        // F_DATE.
        time.setText(DateUtil.dateToStr(date) + "  " + DateUtil.getWeek2(date));

        // 沉浸式设置
        setImmerseLayout(findViewById(R.id.webviewactivity));
    }

    protected void setImmerseLayout(View root) {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), so older devices keep the
        // default status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
