/*
 * Offers two certificate types and returns the chosen code with result code 101: tv_cert_sfz
 * returns "sfz" and tv_cert_hz returns "hz". Any other registered view, here only the back arrow,
 * finishes without setting a result.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import zhx.application.R;

/**
 * 选择证件类型，以结果码 101 返回 certType："sfz" 身份证，"hz" 护照
 */
public class SelectCertTypeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_cert_type);
        setImmerseLayout(findViewById(R.id.select_cert_type));
        findViewById(R.id.im_title_back).setOnClickListener(this);
        findViewById(R.id.tv_cert_sfz).setOnClickListener(this);
        findViewById(R.id.tv_cert_hz).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cert_sfz:
                back("sfz");
                break;
            case R.id.tv_cert_hz:
                back("hz");
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * The extra and the result are set before finish() so that the caller's onActivityResult
     * receives them.
     */
    private void back(String certType) {
        Intent intent = new Intent();
        intent.putExtra("certType", certType);
        setResult(101, intent);
        finish();
    }
}
