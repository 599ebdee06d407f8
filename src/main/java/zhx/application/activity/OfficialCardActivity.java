/*
 * Shows the official-card payment screen. onCreate sets the layout, applies the immersive layout
 * to the title container, looks up the title and card views, and registers this activity as the
 * click listener for the back, home and next views. Clicks are then dispatched by view id in
 * onClick.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import zhx.application.R;

/**
 * 公务卡支付界面
 */

public class OfficialCardActivity extends BaseActivity implements View.OnClickListener{

    // UI引用
    private ImageView mIvBack, mIvHome;
    private TextView mTxtvTitle;
    private EditText tv_card_num;// 公务卡号
    private Button btn_checkc_pay;// 下一步按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_officical_card);

        setImmerseLayout(findViewById(R.id.rl_airtickets));

        // initView has to run after setContentView, because findViewById only finds views in a
        // layout that is already set.
        initView();
        initData();
    }

    private void initView(){
        mIvBack = (ImageView) findViewById(R.id.im_title_back);
        mIvHome = (ImageView) findViewById(R.id.im_title_myHome);
        mTxtvTitle = (TextView) findViewById(R.id.txtv_supplier_title);
        tv_card_num = (EditText) findViewById(R.id.tv_card_num);
        btn_checkc_pay = (Button) findViewById(R.id.btn_checkc_pay);

        mIvBack.setOnClickListener(this);
        mIvHome.setOnClickListener(this);
        btn_checkc_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                // Unlike back, home does not call finish, so this screen is not closed when
                // MainActivity starts.
                startActivity(new Intent(this, MainActivity.class));
                break;
            default:
                break;
        }
    }

    private void initData() {

    }

}
