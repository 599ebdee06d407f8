/*
 * Stand-in for the Umetrip check-in SDK's CheckLoginActivity (not available here): the check-in
 * login (mobile, certificate type and number from the extras, editable) and then the page of
 * UmetripSdk.setJumpType, here the travel record: the passenger's flights from the stand-in server
 * with their check-in state. Seats are not chosen here; the app id/key are passed through.
 */
package com.umetrip.umesdk.checkin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umetrip.ckisdk.view.SystemTitle;
import com.umetrip.umesdk.busz.BusinessClient;
import com.umetrip.umesdk.busz.Req;
import com.umetrip.umesdk.busz.Resp;
import com.umetrip.umesdk.helper.UmetripSdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zhx.application.R;

public class CheckLoginActivity extends Activity implements View.OnClickListener {

    /**
     * The login sent to the server: certType "TK" e-ticket number, "NI" ID card number
     */
    static class C2sTravelRecord {
        String mobile;
        String certType;
        String certNo;
    }

    public static class Record implements Serializable {
        String flightNo;
        String depDate;
        String depTime;
        String depAirport;
        String arrAirport;
        String psgName;
        String checkinStatus;
    }

    public static class S2cTravelRecord implements Serializable {
        List<Record> records;
    }

    private EditText mMobile;
    private EditText mCertNo;
    private String mCertType;
    private String mAppId;
    private String mAppKey;
    private final List<String> mRows = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView mEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umesdk_check_login);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        mAppId = extras.getString("app_id");
        mAppKey = extras.getString("app_key");
        mCertType = TextUtils.isEmpty(extras.getString(UmetripSdk.CERT_TYPE)) ? "TK" : extras.getString(UmetripSdk.CERT_TYPE);
        SystemTitle title = (SystemTitle) findViewById(R.id.title_bar);
        title.setTitle(UmetripSdk.getJumpType() == UmetripSdk.JUMP_TO_TRAVEL_RECORD ? "行程记录" : "值机");
        title.setBack(null, this);
        mMobile = (EditText) findViewById(R.id.umesdk_mobile);
        mCertNo = (EditText) findViewById(R.id.umesdk_cert_no);
        mMobile.setText(extras.getString(UmetripSdk.MOBILE));
        mCertNo.setText(extras.getString(UmetripSdk.CERT_NO));
        ((TextView) findViewById(R.id.umesdk_cert_type)).setText("TK".equals(mCertType) ? "电子客票号" : "身份证号");
        mEmpty = (TextView) findViewById(R.id.umesdk_empty);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mRows);
        ((ListView) findViewById(R.id.umesdk_records)).setAdapter(mAdapter);
        findViewById(R.id.umesdk_query).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.umesdk_query) {
            query();
        } else {
            finish();
        }
    }

    private void query() {
        C2sTravelRecord c2s = new C2sTravelRecord();
        c2s.mobile = mMobile.getText().toString().trim();
        c2s.certType = mCertType;
        c2s.certNo = mCertNo.getText().toString().trim().replace("-", "");
        if (TextUtils.isEmpty(c2s.certNo)) {
            Toast.makeText(this, "请输入证件号码", Toast.LENGTH_SHORT).show();
            return;
        }
        BusinessClient.execute(new Req("query", "travelRecord", c2s, 3, ""),
                new Resp(1, "", S2cTravelRecord.class.getName(), handler), mAppId, mAppKey, null);
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mRows.clear();
            if (msg.what == Resp.SUCCESS) {
                S2cTravelRecord s2c = (S2cTravelRecord) msg.getData().getSerializable("data");
                if (s2c != null && s2c.records != null) {
                    for (Record r : s2c.records) {
                        mRows.add(r.depDate + " " + r.depTime + "  " + r.flightNo + "  " + r.depAirport + "-"
                                + r.arrAirport + "\n" + r.psgName + "  " + r.checkinStatus);
                    }
                }
            } else {
                Toast.makeText(CheckLoginActivity.this, msg.getData().getString("message"), Toast.LENGTH_SHORT).show();
            }
            mEmpty.setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    };
}
