/*
 * Shows a flight order's detail screen. onCreate inflates the layout and calls initView, which
 * binds the title bar, the countdown text and the action views, then initData, which fills the
 * route list. initView must run first because initData sets the adapter on the list view that
 * initView looks up. Clicks from every view wired to this activity arrive in onClick, where only
 * the back and home icons are matched.
 */
package zhx.application.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zhx.application.R;
import zhx.application.adapter.OrderRouteAdapter;
import zhx.application.bean.OrderRoutes;
import zhx.application.view.NoScrollListView;

/**
 * 机票订单详情Activty
 */

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {


    private ImageView mIvBack;
    private ImageView mIvHome;

    private NoScrollListView lv_segment_flight;
    private TextView mTxtvTitle;
    private TextView txtv_order_count;
    private TextView txtv_order_cancel;
    private TextView txtv_pay;
    private OrderRouteAdapter mAdapter;
    /**
     * Filled by initData with two default-constructed OrderRoutes and handed to mAdapter as its
     * rows.
     */
    private List<OrderRoutes> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setImmerseLayout(findViewById(R.id.rl_airtickets_order));
        initView();
        initData();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.im_title_back);
        mIvHome = (ImageView) findViewById(R.id.im_title_myHome);
        mTxtvTitle = (TextView) findViewById(R.id.txtv_supplier_title);
        mTxtvTitle.setText("订单详情");
        mIvBack.setOnClickListener(this);
        mIvHome.setOnClickListener(this);

        txtv_order_count = (TextView) findViewById(R.id.txtv_order_count);
        txtv_order_cancel = (TextView) findViewById(R.id.txtv_order_cancel);
        txtv_pay = (TextView) findViewById(R.id.txtv_pay);
        txtv_order_cancel.setOnClickListener(this);
        txtv_pay.setOnClickListener(this);

        lv_segment_flight = (NoScrollListView) findViewById(R.id.lv_segment_flight);
        // The span from index 5 to 11 colours "26分53秒". The five characters "剩余时间:" occupy indices
        // 0 to 4, and the end index is exclusive, so exactly the six time characters change
        // colour.
        SpannableString style = new SpannableString("剩余时间:26分53秒，为避免订单支付失败，请尽快支付");
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtv_order_count.setText(style);

    }

    private void initData() {
        mList = new ArrayList<>();
        // Builds two OrderRoutes with the no-argument constructor, so the list shows two route
        // rows.
        for (int i = 0; i < 2; i++) {
            mList.add(new OrderRoutes());
        }
        mAdapter = new OrderRouteAdapter(this, mList);
        lv_segment_flight.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // Back finishes this screen. Home starts MainActivity without finishing this one. Other
        // ids fall through with no action.
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                Intent intent1 = new Intent(this, MainActivity.class);
                startActivity(intent1);
                break;

        }
    }
}
