/*
 * Shows the privacy policy prompt with a tappable policy name and agree and refuse buttons.
 * Agreeing runs the application's post-consent initialisation, opens the main screen, saves the
 * not-first flag and closes this screen. Refusing closes the screen and ends the process.
 */
package zhx.application.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import zhx.application.R;
import zhx.application.global.MyApplication;
import zhx.application.util.PermissionsChecker;
import zhx.application.util.SharedPrefUtil;

public class PrivacyPolicyActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.privacy_layout)
    LinearLayout privacy_layout;
    @BindView(R.id.tv_sure)
    Button tv_sure;
    @BindView(R.id.refuse)
    Button refuse;
    @BindView(R.id.privacy_policy_tv)
    TextView privacy_policy_tv;
    @BindView(R.id.privacy_policy_des)
    TextView privacyPolicyTips;
    //权限管理
    private PermissionsChecker mPermissionsChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
        //透明状态栏
        setImmerseLayout(findViewById(R.id.privacy_layout));
        //权限管理
        mPermissionsChecker = new PermissionsChecker(this);
        //加载控件
        inintView();
    }
    private void inintView() {
        Button im_sure = (Button) findViewById(R.id.tv_sure);
        Button im_refuse = (Button) findViewById(R.id.refuse);
        TextView privacy_policy_tv = (TextView) findViewById(R.id.privacy_policy_tv);
        im_sure.setOnClickListener(this);
        im_refuse.setOnClickListener(this);
        String tips = "使用公务行APP前，请您务必仔细阅读，充分理解《" + "隐私政策" + "》中的条款内容，我们的隐私政策主要包括以下内容：";

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(tips);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the policy name opens the page through ACTION_VIEW, in whichever app
                // handles web links, not inside this screen.
                Uri uri = Uri.parse("https://app.travel-portal.example/static/zcxx/zcxx.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        };
        // start is the index of the first "隐私政策", the one inside 《》. Both spans cover just those
        // four characters, so only that word is coloured and tappable. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge outside the spans.
        int start = tips.indexOf("隐私政策");
        int thirdLength = "隐私政策".length();
        ssb.setSpan(clickableSpan1, start, start + thirdLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.flight_reservation_color)), start, start + thirdLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        privacy_policy_tv.setMovementMethod(LinkMovementMethod.getInstance());
        privacy_policy_tv.setText(ssb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sure:
                startHome();
                break;
            case R.id.refuse:
                exitApp();
                break;
            default:
                break;
        }
    }
    /***
     * 同意隐私政策后完成必要的初始化,进入主页
     */
    private void startHome() {
        //必要的工作
        MyApplication.getInstance().initAfterPrivacyPolicy();
        // initAfterPrivacyPolicy runs before goHome, so that initialisation is finished before the
        // main screen starts.
        goHome();
    }

    /***
     * 在隐私政策处不同意则结束应用
     */
    private void exitApp() {
        // finish closes this screen before System.exit ends the process.
        finish();
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    /**
     * 回调弹窗
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK with request code 222 also leads to the main screen. Any other result is
        // ignored, and super is not called.
        if(resultCode == RESULT_OK){
            if(requestCode == 222){
                goHome();
            }
        }
    }

    private void goHome() {
        this.startActivity(new Intent(PrivacyPolicyActivity.this, MainActivity.class));
        // Saved after the main screen is started and before this one closes.
        SharedPrefUtil.setNotFirst(this, true);
        this.finish();
    }
}
