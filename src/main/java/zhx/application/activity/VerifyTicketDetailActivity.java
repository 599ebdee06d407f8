/*
 * Shows the details of a checked electronic ticket that the caller passes as the serializable
 * intent extra "eleDetailInfo". onCreate binds all views first, then calls setData only if that
 * extra is present. setData fills the provider, flight-segment and passenger/price sections. Each
 * section is guarded by its own null check, so a missing part leaves that section as the layout
 * draws it. Back and home close the screen. Share forwards the "verifyTicketRequest" extra this
 * screen was launched with to ShareTicketActivity.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zhx.application.R;
import zhx.application.adapter.SegmentFlightAdapter;
import zhx.application.bean.verifyticket.EleDetailInfo;
import zhx.application.bean.verifyticket.FacilitatorVO;
import zhx.application.bean.verifyticket.PassengerTicketVO;
import zhx.application.bean.verifyticket.SegmentPrintVO;
import zhx.application.bean.verifyticket.VerifyTicketRequest;
import zhx.application.view.NoScrollListView;

/**
 * The activity is its own click listener, so one onClick handles the back, home and share views by
 * id.
 */
public class VerifyTicketDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_status;
    private NoScrollListView lv_segment_flight;
    private TextView tv_ele_ticket_seq,tv_ele_ticket_create_date,tv_ele_ticket_status,tv_psg_name,tv_cert_no,
            tv_verify_type,tv_ticket_no,tv_total_price,tv_ticket_price,tv_del_foud,tv_fuel_surcharge,
            tv_other_tax,tv_facdept_name,tv_settlement_code,tv_ticket_office,tv_old_ticket_lable,
            tv_old_ticket_no,tv_share;
    /**
     * Assigned only from the launching intent; setData reads it without a null check, so it may
     * run only after this field is set.
     */
    private EleDetailInfo eleDetailInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_ticket_detail);
        setImmerseLayout(findViewById(R.id.veriy_ticket_detail));
        // Views must be bound before setData writes into them.
        inintView();
        // Without the extra, setData is skipped entirely and the screen shows only the bare
        // layout.
        if(getIntent() != null && getIntent().getSerializableExtra("eleDetailInfo") != null){
            eleDetailInfo = (EleDetailInfo)getIntent().getSerializableExtra("eleDetailInfo");
            setData();
        }
    }

    /**
     * Every id must exist in activity_verify_ticket_detail; a missing id gives null, and the
     * setOnClickListener calls below would then throw.
     */
    private void inintView(){
        iv_status = (ImageView)findViewById(R.id.iv_status);
        lv_segment_flight = (NoScrollListView)findViewById(R.id.lv_segment_flight);
        tv_ele_ticket_seq = (TextView)findViewById(R.id.tv_ele_ticket_seq);
        tv_ele_ticket_create_date = (TextView)findViewById(R.id.tv_ele_ticket_create_date);
        tv_ele_ticket_status = (TextView)findViewById(R.id.tv_ele_ticket_status);
        tv_psg_name = (TextView)findViewById(R.id.tv_psg_name);
        tv_cert_no = (TextView)findViewById(R.id.tv_cert_no);
        tv_verify_type = (TextView)findViewById(R.id.tv_verify_type);
        tv_ticket_no = (TextView)findViewById(R.id.tv_ticket_no);
        tv_total_price = (TextView)findViewById(R.id.tv_total_price);
        tv_ticket_price = (TextView)findViewById(R.id.tv_ticket_price);
        tv_del_foud = (TextView)findViewById(R.id.tv_del_foud);
        tv_fuel_surcharge = (TextView)findViewById(R.id.tv_fuel_surcharge);
        tv_other_tax = (TextView)findViewById(R.id.tv_other_tax);
        tv_facdept_name = (TextView)findViewById(R.id.tv_facdept_name);
        tv_settlement_code = (TextView)findViewById(R.id.tv_settlement_code);
        tv_ticket_office = (TextView)findViewById(R.id.tv_ticket_office);
        tv_old_ticket_lable = (TextView)findViewById(R.id.tv_old_ticket_lable);   //原票号标签
        tv_old_ticket_no = (TextView)findViewById(R.id.tv_old_ticket_no);
        tv_share = (TextView)findViewById(R.id.tv_share);
        // Share, back and home all go to this activity's onClick, which tells them apart by view
        // id.
        tv_share.setOnClickListener(this);

        ImageView im_title_back = (ImageView)findViewById(R.id.im_title_back);
        im_title_back.setOnClickListener(this);

        ImageView im_title_order = (ImageView)findViewById(R.id.im_title_myHome);
        im_title_order.setOnClickListener(this);
    }

    private void setData(){
        FacilitatorVO facilitatorVO = eleDetailInfo.getFacilitatorVO();
        if(facilitatorVO != null){
            tv_facdept_name.setText(facilitatorVO.getFacDeptName());
            tv_settlement_code.setText(facilitatorVO.getSettlementCode());
            tv_ticket_office.setText(facilitatorVO.getTicketOffice());
        }

        ArrayList<SegmentPrintVO> segmentPrintVOs = eleDetailInfo.getSegmentPrintVOs();
        if(segmentPrintVOs != null && !segmentPrintVOs.isEmpty()){
            // The adapter gets the whole passenger ticket along with the segments, so each row can
            // use ticket-level data. With no segments, no adapter is set and the list stays empty.
            SegmentFlightAdapter segmentFlightAdapter = new SegmentFlightAdapter(this,segmentPrintVOs,eleDetailInfo.getPassengerTicketVO());
            lv_segment_flight.setAdapter(segmentFlightAdapter);
        }

        PassengerTicketVO passengerTicketVO = eleDetailInfo.getPassengerTicketVO();
        if(passengerTicketVO != null){
            tv_ele_ticket_seq.setText(passengerTicketVO.getEleTicketSeq());
            tv_ele_ticket_create_date.setText(passengerTicketVO.getEleTicketCreateDate());

            // The two views are only ever made visible here and never hidden again, so without an
            // original ticket number they keep the visibility the layout gives them.
            if(!TextUtils.isEmpty(passengerTicketVO.getOrgTktNo())){   //需要显示原票号
                tv_old_ticket_lable.setVisibility(View.VISIBLE);
                tv_old_ticket_no.setVisibility(View.VISIBLE);
                tv_old_ticket_no.setText(passengerTicketVO.getOrgTktNo());
            }
            String verifyStatus = passengerTicketVO.getIsEleValidate();
            if(!TextUtils.isEmpty(verifyStatus)){
                switch (verifyStatus){  //0表示无效，1表示有效，2表示部分有效
                    case "0":
                        iv_status.setBackgroundResource(R.mipmap.verify_ticket_fail);
                        tv_ele_ticket_status.setText("无效");
                        tv_ele_ticket_status.setTextColor(getResources().getColorStateList(R.color.colorGray2));
                        break;
                    // A valid ticket keeps the icon and status text exactly as the layout defines
                    // them.
                    case "1":
                        break;
                    case "2":
                        iv_status.setBackgroundResource(R.mipmap.verify_ticket_fail);
                        tv_ele_ticket_status.setTextColor(getResources().getColorStateList(R.color.colorGray2));
                        String refdSegIdx = passengerTicketVO.getRefdSegIdx();
                        // The partial-refund text is set only when a refunded segment index is
                        // present; otherwise only the icon and text colour change.
                        if(!TextUtils.isEmpty(refdSegIdx) && refdSegIdx.length() > 0){   //refdSegIdx：有退票的航段序号
                            tv_ele_ticket_status.setText("部分有效(部分退票)");
                        }
                        break;
                }
            }
            // These fields are filled whatever the validation status is, including an empty or
            // unrecognised one.
            tv_psg_name.setText(passengerTicketVO.getPsgName());
            tv_cert_no.setText(passengerTicketVO.getCertNo());
            tv_verify_type.setText(passengerTicketVO.getVerifyType());
            tv_ticket_no.setText(passengerTicketVO.getTicketNo());
            tv_total_price.setText(passengerTicketVO.getTotalPrice());
            tv_ticket_price.setText(passengerTicketVO.getTicketPrice());
            tv_del_foud.setText(passengerTicketVO.getDelFoud());
            tv_fuel_surcharge.setText(passengerTicketVO.getFuelSurcharge());
            tv_other_tax.setText(passengerTicketVO.getOtherTax());

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_title_myHome:
                // Finishing after starting MainActivity means pressing back there does not return
                // to this screen.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.im_title_back:
                finish();
                break;
            case R.id.tv_share:     //分享
                // Read from this activity's own intent at click time; if the caller supplied no
                // request, a null value is put in the bundle and passed on.
                VerifyTicketRequest verifyTicketRequest = (VerifyTicketRequest)getIntent().getSerializableExtra("verifyTicketRequest");
                Bundle bundle = new Bundle();
                bundle.putSerializable("verifyTicketRequest",verifyTicketRequest);
                Intent intent = new Intent(this, ShareTicketActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }
}
