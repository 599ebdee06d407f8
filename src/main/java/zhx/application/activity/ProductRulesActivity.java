/*
 * Builds a read-only page of one flight cabin's rules from a ClassInfoBean passed in the intent:
 * refund fee rows, change fee rows, endorsement text, a trip and cabin summary, a baggage package
 * block and an airline remark. startProductRules is the entry point and picks the screen. A bean
 * with no refund rows and no reissue rows goes to RuleActivity as plain text extras. Any other
 * bean is serialized into this activity under KEY_FLIGHT_INFO. onCreate sets the layout, wires the
 * title bar in initView, then fills the content in initViewInfo.
 */
package zhx.application.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import zhx.application.R;
import zhx.application.bean.flightsearch.BaggageBean;
import zhx.application.bean.flightsearch.ClassInfoBean;
import zhx.application.bean.flightsearch.RefundsBean;
import zhx.application.bean.flightsearch.ReissuesBean;
import zhx.application.util.ListUtils;
import zhx.application.util.MapUtils;
import zhx.application.util.TextUtils;

/**
 * 产品信息和退改签信息展示
 */
public class ProductRulesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by startProductRules, which writes the bean, and initViewInfo, which reads it, so
     * both sides must keep the same key.
     */
    private static final String KEY_FLIGHT_INFO = "flightInfo";      //对应的航班舱位信息
    private ImageView mIvBack;
    private ImageView mIvHome;
    private TextView mTxtvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView and initViewInfo, because every findViewById in them looks up
        // views created by this layout.
        setContentView(R.layout.activity_product_rules);
        setImmerseLayout(findViewById(R.id.ll_show_rules));
        initView();
        initViewInfo();
    }

    private void initView() {
        mIvBack = findViewById(R.id.im_title_back);
        mIvHome = findViewById(R.id.im_title_myHome);
        mTxtvTitle = findViewById(R.id.txtv_rules_title);
        mTxtvTitle.setText(R.string.string_product_rule);
        mIvBack.setOnClickListener(this);
        mIvHome.setOnClickListener(this);
    }

    private void initViewInfo() {
        Intent intent = getIntent();
        // Precondition: the activity must be started with this extra set, as startProductRules
        // does, because classInfo is dereferenced on the next line with no null check.
        ClassInfoBean classInfo = (ClassInfoBean) intent.getSerializableExtra(KEY_FLIGHT_INFO);
        List<RefundsBean> refunds = classInfo.getRefunds();
        List<ReissuesBean> reissues = classInfo.getReissues();
        BaggageBean baggage = classInfo.getBaggage();
        String cabinRemark = classInfo.getCabinRemark();
        String endorsement = classInfo.getEndorsement();
        //规则的展示
        LinearLayout ruleInfoLayout = findViewById(R.id.ll_rule_info);
        //套餐内容展示
        LinearLayout packageIntroLayout = findViewById(R.id.ll_package_intro);
        ConstraintLayout packageAmountLayout = findViewById(R.id.layout_package_amount);
        ConstraintLayout packageRemarkLayout = findViewById(R.id.layout_package_remark);
        LinearLayout aircompanyRemarkLayout = findViewById(R.id.ll_aircompany_remark);
        //退票规则
        //判断是否有退票规则
        if (ListUtils.listHaveData(refunds)) {
            // The parent is passed only so the inflated section gets that parent's layout params.
            // It is attached explicitly at the end of the block, after all its rows are filled.
            View includeRefund = LayoutInflater.from(this).inflate(R.layout.include_rule_refund, ruleInfoLayout, false);
            TextView refundTitle = includeRefund.findViewById(R.id.tv_refund_title);
            LinearLayout llRefundInfo = includeRefund.findViewById(R.id.ll_detail_info);
            refundTitle.setText("退票手续费");
            for (RefundsBean refundBean : refunds) {
                String refundPrice;
                // Only the exact value "Y" counts as refundable, and any other value, including
                // null, shows the not-refundable text. For example, "Y" with a charge of "50"
                // gives "￥50/人". A charge that hasDigit rejects is shown unchanged.
                if (TextUtils.equals(refundBean.getApplyrefund(), "Y")) {
                    refundPrice = refundBean.getRefundfixedcharge();
                    if (TextUtils.hasDigit(refundPrice)) {
                        refundPrice = "￥" + refundPrice + "/人";
                    }
                } else {
                    refundPrice = "不可退票";
                }
                // Adds one time/price row per bean, in list order. The left column is the flight
                // date block and the right column is the price text built above.
                View timePriceInfo = LayoutInflater.from(this).inflate(R.layout.include_refund_time_price, llRefundInfo, false);
                TextView refundFirstTime = timePriceInfo.findViewById(R.id.tv_refund_first_time);
                TextView refundFirstPrice = timePriceInfo.findViewById(R.id.tv_refund_first_price);
                refundFirstTime.setText(refundBean.getRefundflightdateblock());
                refundFirstPrice.setText(refundPrice);
                llRefundInfo.addView(timePriceInfo);
            }
            // Added here, ahead of the reissue section, so refund rules always appear first when
            // both lists have data.
            ruleInfoLayout.addView(includeRefund);
        }
        //改签规则
        if (ListUtils.listHaveData(reissues)) {
            // Reuses the refund section template and its view ids. Only the title text and the row
            // data differ.
            View includeReissue = LayoutInflater.from(this).inflate(R.layout.include_rule_refund, ruleInfoLayout, false);
            TextView reissueTitle = includeReissue.findViewById(R.id.tv_refund_title);
            LinearLayout llReissueInfo = includeReissue.findViewById(R.id.ll_detail_info);
            reissueTitle.setText("变更手续费");
            for (ReissuesBean reissue : reissues) {
                String reissuePrice;
                // Applies the same rule as refunds: "Y" shows the fixed charge, formatted when it
                // has a digit, and anything else shows the not-changeable text.
                if (TextUtils.equals(reissue.getApplyreissue(), "Y")) {
                    reissuePrice = reissue.getReissuefixedcharge();
                    if (TextUtils.hasDigit(reissuePrice)) {
                        reissuePrice = "￥" + reissuePrice + "/人";
                    }
                } else {
                    reissuePrice = "不可变更";
                }
                View timePriceInfo = LayoutInflater.from(this).inflate(R.layout.include_refund_time_price, llReissueInfo, false);
                TextView refundFirstTime = timePriceInfo.findViewById(R.id.tv_refund_first_time);
                TextView refundFirstPrice = timePriceInfo.findViewById(R.id.tv_refund_first_price);
                refundFirstTime.setText(reissue.getReissueflightdateblock());
                refundFirstPrice.setText(reissuePrice);
                llReissueInfo.addView(timePriceInfo);
            }
            ruleInfoLayout.addView(includeReissue);
        }
        //签转条件
        View includeChangeText = LayoutInflater.from(this).inflate(R.layout.include_rule_refund, ruleInfoLayout, false);
        TextView changeTextTitle = includeChangeText.findViewById(R.id.tv_refund_title);
        LinearLayout llChangeInfo = includeChangeText.findViewById(R.id.ll_detail_info);
        changeTextTitle.setText("签转条件");
        View includeText = LayoutInflater.from(this).inflate(R.layout.include_change_text, llChangeInfo, false);
        TextView changeText = includeText.findViewById(R.id.tv_change_text);
        changeText.setText(endorsement);
        llChangeInfo.addView(includeText);
        ruleInfoLayout.addView(includeChangeText);

        //航班信息
        TextView tripInfoTxtv = findViewById(R.id.tv_trip_info);
        //套餐信息
        TextView extraOne = findViewById(R.id.tv_extra_one);
        TextView extraTwo = findViewById(R.id.tv_extra_two);
        TextView extraRemark = findViewById(R.id.tv_extra_remark_info);
        //航空公司备注信息
        TextView aircompanyRemark = findViewById(R.id.tv_aircom_remark);
        //航班信息
        String tripInfo = classInfo.getDepPortZhName() + "-" + classInfo.getArrPortZhName();
        String clazz = classInfo.getLabel();
        String cabin = classInfo.getName();
        // The format string takes three arguments in order: the route as departure-arrival, the
        // cabin label and the cabin name. The result is parsed as HTML, so markup in the resource
        // or the values is rendered.
        tripInfoTxtv.setText(Html.fromHtml(String.format(getString(R.string.string_flight_cabin), tripInfo, clazz, cabin)));
        //套餐内容
        String checkBaggage = "";
        String handBaggage = "";
        String baggageRemarkInfo = "";
        if (baggage != null) {
            checkBaggage = baggage.getShipment();
            handBaggage = baggage.getHand();
            baggageRemarkInfo = baggage.getBaggageRemark();
            //手提、托运行李及行李备注
            extraOne.setText(handBaggage);
            extraTwo.setText(checkBaggage);
            extraRemark.setText(baggageRemarkInfo);
        }
        //隐藏套餐详情：无托运行李，或手提行李和备注均为空时整体隐藏
        if (!TextUtils.isEmpty(checkBaggage) && (!TextUtils.isEmpty(handBaggage) || !TextUtils.isEmpty(baggageRemarkInfo))) {
            if (!TextUtils.isEmpty(checkBaggage) && !TextUtils.isEmpty(handBaggage)) {
                if (TextUtils.isEmpty(baggageRemarkInfo)) {
                    packageRemarkLayout.setVisibility(View.GONE);
                }
            } else {
                packageAmountLayout.setVisibility(View.GONE);
            }
        } else {
            packageIntroLayout.setVisibility(View.GONE);
        }
        //航空公司备注信息
        aircompanyRemark.setText(MapUtils.getObject(cabinRemark));
        if (TextUtils.isEmpty(cabinRemark)) {
            aircompanyRemarkLayout.setVisibility(View.GONE);
        }
    }

    public static void startProductRules(Context context, ClassInfoBean classInfoBean) {
        // Falls back to RuleActivity only when both lists lack data. It passes the cabin label,
        // the cabin name and the two plain-text rule fields, so no structured rows are shown
        // there.
        if (!ListUtils.listHaveData(classInfoBean.getRefunds()) && !ListUtils.listHaveData(classInfoBean.getReissues())) {
            Intent intent = new Intent();
            intent.setClass(context, RuleActivity.class);
            intent.putExtra("class_label", classInfoBean.getLabel());
            intent.putExtra("class_name", classInfoBean.getName());
            intent.putExtra("change_rule", classInfoBean.getChangead());
            intent.putExtra("refund_rule", classInfoBean.getRefundad());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, ProductRulesActivity.class);
            // The bean is read back in initViewInfo with getSerializableExtra, so it must stay
            // Serializable.
            intent.putExtra(KEY_FLIGHT_INFO, classInfoBean);
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles only the two title-bar icons registered in initView: back closes this screen,
        // and home opens MainActivity. Clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                startActivity(new Intent(ProductRulesActivity.this, MainActivity.class));
                break;
        }
    }
}
