/*
 * Shows a fixed piece of rule text by copying the "title" and "message" extras into the title bar
 * and the content TextView. Back finishes the screen and home starts MainActivity without
 * finishing it.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import zhx.application.R;

/**
 * 显示规则文字（如退改签规则）：extra "title" 为标题，"message" 为内容
 */
public class ShowRulesActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_rules);
        setImmerseLayout(findViewById(R.id.rl_show_rules));
        ((TextView) findViewById(R.id.txtv_supplier_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_rules_content)).setText(getIntent().getStringExtra("message"));
        findViewById(R.id.im_title_back).setOnClickListener(this);
        findViewById(R.id.im_title_myHome).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view falls to the default branch and does nothing.
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                startActivity(new Intent(this, MainActivity.class));
                break;
            default:
                break;
        }
    }
}
