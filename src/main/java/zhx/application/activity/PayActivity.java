/*
 * Sets up the payment screen. onCreate loads its layout, applies the immersive status bar to the
 * header and stores the back, home and title views in fields; initData and onClick contain no
 * statements.
 */
package zhx.application.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zhx.application.R;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 返回
     */
    private ImageView mIvBack;

    /**
     * 主页
     */
    private ImageView mIvHome;

    /**
     * 标题
     */
    private TextView mTxtvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setImmerseLayout(findViewById(R.id.rl_airtickets));//透明状态栏

        // 初始化布局控件
        initView();
        // 初始化数据
        initData();
    }

    /**
     * Runs after setContentView, since findViewById can only find views in the loaded layout.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.im_title_back);
        mIvHome = (ImageView) findViewById(R.id.im_title_myHome);
        mTxtvTitle = (TextView) findViewById(R.id.txtv_supplier_title);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
    }

}
