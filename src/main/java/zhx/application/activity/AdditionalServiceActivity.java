/*
 * Shows the additional-services menu, where the upgrade row opens UpgradesActivity and the back
 * icon closes the screen. Views are injected by ButterKnife in onCreate, and initView then wires
 * the clicks and sets the title.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import zhx.application.R;

public class AdditionalServiceActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.im_title_back)
    ImageView imTitleBack;
    @BindView(R.id.im_title_myHome)
    ImageView imTitleMyHome;
    @BindView(R.id.txtv_supplier_title)
    TextView txtvSupplierTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tr_upgrade)
    TableRow trUpgrade;
    @BindView(R.id.ll_additional_service)
    LinearLayout llAdditionalService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_service);
        // Binding must come before setImmerseLayout and initView, because both use the injected
        // fields, which are null until bind runs.
        ButterKnife.bind(this);
        setImmerseLayout(llAdditionalService);
        initView();
    }


    private void initView() {
        //监听
        imTitleBack.setOnClickListener(this);
        imTitleMyHome.setOnClickListener(this);
        trUpgrade.setOnClickListener(this);

        //设置title
        txtvSupplierTitle.setText("附加服务");

        // The home icon is hidden, and onClick has no case for it, so it does nothing even though
        // it has a listener.
        imTitleMyHome.setVisibility(View.INVISIBLE);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.tr_upgrade:
                //升舱规则
                startActivity(new Intent(mContext, UpgradesActivity.class));
                break;
        }
    }

}
