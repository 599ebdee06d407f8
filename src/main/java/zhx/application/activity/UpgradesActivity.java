/*
 * Shows the fixed cabin upgrade rules from its layout under a preset title. Only the back icon
 * gets a click handler, and it finishes the screen.
 */
package zhx.application.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import zhx.application.R;

/**
 * 升舱规则
 */
public class UpgradesActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrades);
        setImmerseLayout(findViewById(R.id.rl_upgrades));
        ((TextView) findViewById(R.id.txtv_supplier_title)).setText("升舱规则");
        findViewById(R.id.im_title_back).setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the icon's space in the title bar while hiding it.
        findViewById(R.id.im_title_myHome).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_title_back) {
            finish();
        }
    }
}
