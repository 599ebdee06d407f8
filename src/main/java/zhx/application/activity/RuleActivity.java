/*
 * Shows a flight cabin and its change and refund rules, all taken from the starting intent's
 * string extras "class_label", "class_name", "change_rule" and "refund_rule". ButterKnife fills
 * the annotated view fields during onCreate, so they can be used only after bind runs. When only
 * one rule is present, the refund row is hidden and that rule is shown in the change row under a
 * generic label. The back button closes the screen, and the home button opens MainActivity and
 * then closes this one.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import zhx.application.R;

public class RuleActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.im_title_back)
    ImageView imTitleBack;
    @BindView(R.id.im_title_myHome)
    ImageView imTitleMyHome;
    @BindView(R.id.class_text)
    TextView classText;
    @BindView(R.id.change_text)
    TextView changeText;
    @BindView(R.id.refund_text)
    TextView refundText;
    @BindView(R.id.change_label)
    TextView changeLabel;
    @BindView(R.id.refund_label)
    TextView refundLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, because binding looks up each
        // @BindView id inside the content view.
        setContentView(R.layout.activity_rule);
        ButterKnife.bind(this);

        setImmerseLayout(findViewById(R.id.tv_title));

        String classLabel = getIntent().getStringExtra("class_label");
        String className = getIntent().getStringExtra("class_name");
        String change = getIntent().getStringExtra("change_rule");
        String refund = getIntent().getStringExtra("refund_rule");

        // The flight_cabin string resource is used as a format, with the label and then the name
        // passed as its arguments.
        classText.setText(String.format(getString(R.string.flight_cabin), classLabel, className));

        // If the refund rule is null or empty, this branch runs even when the change rule is also
        // empty. In that case the change row shows the empty change value.
        if(TextUtils.isEmpty(refund))
        {
            refundLabel.setVisibility(View.GONE);
            refundText.setVisibility(View.GONE);
            changeLabel.setText(getString(R.string.flight_rule_symbol));
            changeText.setText(change);
        }else if(TextUtils.isEmpty(change))
        {
            // This branch means only the change rule is missing. The refund text moves into the
            // change row, so a single rule always appears in the change row.
            refundLabel.setVisibility(View.GONE);
            refundText.setVisibility(View.GONE);
            changeLabel.setText(getString(R.string.flight_rule_symbol));
            changeText.setText(refund);
        }else
        {
            // Both rules are present, so the labels keep their layout text and each rule goes into
            // its own row.
            changeText.setText(change);
            refundText.setText(refund);
        }
        imTitleBack.setOnClickListener(this);
        imTitleMyHome.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.im_title_back:
                finish();
                break;
            // 返回主页
            case R.id.im_title_myHome:
                // This is an explicit intent with no flags. finish() then takes this screen off
                // the back stack.
                Intent intent = new Intent();
                intent.setClass(RuleActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
}
