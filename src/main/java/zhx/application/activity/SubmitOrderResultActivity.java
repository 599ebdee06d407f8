/*
 * Confirms a newly submitted order. It shows the order number from "GP_orderNum" and a trip line
 * built from the departure, destination and "isOneWay" extras, then posts FinishRecList so that
 * subscribers close the recommendation list. The pay button, the home icon, the back-home button
 * and back each finish this screen, and the first three also start a new one.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import zhx.application.R;
import zhx.application.eventbus.FinishRecList;
import zhx.application.util.AppUtil;

/**
 * 订单提交成功：显示订单号和行程，可去待支付订单列表付款或回首页
 */
public class SubmitOrderResultActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order_result);
        setImmerseLayout(findViewById(R.id.rl_submit_result));
        ((TextView) findViewById(R.id.txtv_supplier_title)).setText("提交成功");
        findViewById(R.id.im_title_back).setOnClickListener(this);
        findViewById(R.id.im_title_myHome).setOnClickListener(this);
        findViewById(R.id.btn_go_pay).setOnClickListener(this);
        findViewById(R.id.btn_back_home).setOnClickListener(this);

        Intent intent = getIntent();
        // "isOneWay" defaults to true when absent, giving the single arrow and "（单程）". For
        // example, a round trip from A to B reads "A ⇌ B（往返）" after AppUtil.replaceCity has run on
        // each city.
        String trip = AppUtil.replaceCity(intent.getStringExtra("departureSite"))
                + (intent.getBooleanExtra("isOneWay", true) ? " → " : " ⇌ ")
                + AppUtil.replaceCity(intent.getStringExtra("destination"));
        ((TextView) findViewById(R.id.tv_order_num)).setText("订单号：" + intent.getStringExtra("GP_orderNum"));
        ((TextView) findViewById(R.id.tv_order_trip)).setText(trip
                + (intent.getBooleanExtra("isOneWay", true) ? "（单程）" : "（往返）"));
        //订单已生成，关闭国际机票推荐列表
        EventBus.getDefault().post(new FinishRecList(true));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_pay:
                // Search type "W" makes OrderQueryActivity open on the pending-payment orders, and
                // this screen finishes so that going back skips it.
                startActivity(new Intent(this, OrderQueryActivity.class).putExtra("searchType", "W"));
                finish();
                break;
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
            case R.id.btn_back_home:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            default:
                break;
        }
    }
}
