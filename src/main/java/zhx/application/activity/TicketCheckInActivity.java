/*
 * Shows the signed-in user's check-in list and links to check-in services. Each time the screen
 * resumes, initData builds a fresh list and adapter, then getCheckinData posts to the check-in
 * list endpoint with the stored DeviceToken and AccessToken as headers. The callback either fills
 * the list and shows the top and bottom panels, or shows the no-data panel instead. Failed
 * requests are read as an ErrorMessage, and some codes call reLogin2. The title icons go back or
 * open a web page, and the four record and other-flight labels each start the Umetrip SDK's
 * CheckLoginActivity with the same extras.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.umetrip.umesdk.checkin.activity.CheckLoginActivity;
import com.umetrip.umesdk.helper.UmetripSdk;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.R;
import zhx.application.adapter.TicketCheckInAdapter;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.MyCheckList;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.NoScrollListView;

public class TicketCheckInActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are filled by ButterKnife.bind in onCreate through the generated binding, which
     * needs every one of these ids to exist in activity_ticket_checkin.
     */
    @BindView(R.id.im_title_back)
    ImageView imTitleBack;
    @BindView(R.id.im_title_myHome)
    ImageView imTitleMyHome;
    @BindView(R.id.txtv_supplier_title)
    TextView txtvSupplierTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_rules)
    TextView tvRules;
    @BindView(R.id.iv_flight)
    ImageView ivFlight;
    @BindView(R.id.tv_no_message)
    TextView tvNoMessage;
    @BindView(R.id.tv_no_flight)
    TextView tvNoFlight;
    @BindView(R.id.tv_checkin_record2)
    TextView tvCheckinRecord2;
    @BindView(R.id.tv_other_flight2)
    TextView tvOtherFlight2;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.lv_checkin_list)
    NoScrollListView lvCheckinList;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_checkin_record)
    TextView tvCheckinRecord;
    @BindView(R.id.tv_other_flight)
    TextView tvOtherFlight;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_ticket_checkin)
    RelativeLayout llTicketCheckin;

    /**
     * Adapter over mList; initData replaces both together, so the adapter always reads the list
     * object that onResponse fills.
     */
    private TicketCheckInAdapter mAdapter;
    private List<MyCheckList.ResultBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_checkin);
        ButterKnife.bind(this);
        // Comes after setContentView and bind so that the root layout exists when it is handed to
        // setImmerseLayout.
        setImmerseLayout(findViewById(R.id.ll_ticket_checkin));
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches the list again whenever the screen returns
        // to the front, for example after coming back from CheckLoginActivity or WebViewActivity.
        initData();
    }

    private void initData() {
        // A new list is made each time, and onResponse replaces its contents, so rows are never
        // repeated on resume.
        mList = new ArrayList<>();
        mAdapter = new TicketCheckInAdapter(mContext, mList);
        lvCheckinList.setAdapter(mAdapter);
        getCheckinData();
    }

    /**
     * The request is sent only when the DeviceToken is exactly 32 characters long and an
     * AccessToken exists; otherwise a toast is shown and nothing is posted.
     */
    private void getCheckinData() {
        String url = GlobalConstants.CHECKININFOLIST;
        String DeviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        // A missing token and a token of any other length are handled the same way, and unlike the
        // AccessToken case the panels are left as they were.
        if (DeviceToken == null || DeviceToken.length() != 32) {
            ToastUtil.showShort(this, "获取设备信息失败，请重新启动应用。");
            return;
        }
        String AccessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        if (null == AccessToken) {
            // Without an AccessToken the screen switches to the empty state before returning.
            llTop.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            ToastUtil.showShort(this, "获取登录信息失败，请重新登录。");
            return;
        }
        // The same url string is given to showCancelLoading and used as the request tag below.
        showCancelLoading(url);
        // Posts an empty body typed as JSON; the two tokens are sent only as headers.
        OkHttpUtils.postString().url(url)
                .addHeader("DeviceToken", DeviceToken)
                .addHeader("AccessToken", AccessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content("")
                .tag(url)
                .build()
                .execute(new BeanCallBack<MyCheckList>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The dialog is closed first, whatever the error holds. The exception
                        // message is parsed as ErrorMessage JSON, and a parse failure drops into
                        // the catch below, where nothing more is done.
                        dismissLoadingDialog();
                        try {
                            String s = e.getMessage();
                            ErrorMessage errorMessage = new Gson().fromJson(s, ErrorMessage.class);
                            if (null != errorMessage) {
                                // Code "1" or "2", or that exact message text, calls reLogin2 with
                                // 5; for example a body of {"code":"2"} takes this branch, while
                                // {"code":"9"} goes to the else.
                                if ("1".equals(errorMessage.getCode()) || "2".equals(errorMessage.getCode())
                                        || (null != errorMessage.getMessage() && "非法访问".equals(errorMessage.getMessage()))) {
                                    reLogin2(mContext,5);
                                } else {
                                    errorMessage.getCode().equalsIgnoreCase("500008");
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onResponse(MyCheckList response) {
                        dismissLoadingDialog();
                        // A null response or an empty result both show the no-data panel; a result
                        // of 3 entries shows the top and bottom panels and puts those 3 rows in
                        // the list.
                        if (null != response && response.getResult().size() > 0) {
                            llTop.setVisibility(View.VISIBLE);
                            llBottom.setVisibility(View.VISIBLE);
                            llNoData.setVisibility(View.GONE);
                            // Replaces the list contents, so a second response still pending from
                            // an earlier resume cannot add its rows twice.
                            mList.clear();
                            mList.addAll(response.getResult());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            llTop.setVisibility(View.GONE);
                            llBottom.setVisibility(View.GONE);
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Runs once from onCreate, after binding. It sets the title text, changes the right-hand title
     * icon's image and sends all six clickable views to onClick.
     */
    private void initView() {
        imTitleBack = (ImageView) findViewById(R.id.im_title_back);
        imTitleMyHome = (ImageView) findViewById(R.id.im_title_myHome);
        imTitleMyHome.setImageDrawable(getResources().getDrawable(R.mipmap.img_custom));
        txtvSupplierTitle.setText("公务机票值机");
        imTitleBack.setOnClickListener(this);
        imTitleMyHome.setOnClickListener(this);
        tvCheckinRecord.setOnClickListener(this);
        tvCheckinRecord2.setOnClickListener(this);
        tvOtherFlight.setOnClickListener(this);
        tvOtherFlight2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // b and i are made fresh on each click and are used by the tv_checkin_record,
        // tv_checkin_record2 and tv_other_flight2 branches; tv_other_flight builds its own b2 and
        // i2 with the same contents.
        Bundle b = new Bundle();
        Intent i = new Intent();
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // If either token is absent, string concatenation writes the text "null" into the
                // data string, which goes to WebViewActivity as &-joined key=value pairs alongside
                // the MYKEFU url.
                String DeviceToken = SharedPrefUtils.getString(mContext, "DeviceToken", null);
                String AccessToken = SharedPrefUtils.getString(mContext, "AccessToken", null);
                String data = "deviceToken=" + DeviceToken + "&accessToken=" + AccessToken + "&serviceType=CHECKIN_KEFU";
                intent.putExtra("url", GlobalConstants.MYKEFU);
                intent.putExtra("data", data);
                startActivity(intent);
                break;
            case R.id.tv_checkin_record:
                // The jump type is set on the SDK before CheckLoginActivity starts; all four label
                // branches set this same type and the same extras.
                UmetripSdk.setJumpType(UmetripSdk.JUMP_TO_TRAVEL_RECORD);
                b.putString("app_id", "YOUR_UMETRIP_APP_ID");
                b.putString("app_key", "YOUR_UMETRIP_APP_KEY");
                b.putString(UmetripSdk.MOBILE, "");
                // CERT_TYPE is "TK", while the mobile, certificate number and flight number extras
                // are empty strings.
                b.putString(UmetripSdk.CERT_TYPE, "TK");
                b.putString(UmetripSdk.CERT_NO, "");
                b.putString(UmetripSdk.FLIGHT_NO, "");
                i.setClass(mContext, CheckLoginActivity.class);
                b.putInt("l_zh", 0);
                i.putExtras(b);
                startActivity(i);
                break;
            case R.id.tv_checkin_record2:
                UmetripSdk.setJumpType(UmetripSdk.JUMP_TO_TRAVEL_RECORD);
                b.putString("app_id", "YOUR_UMETRIP_APP_ID");
                b.putString("app_key", "YOUR_UMETRIP_APP_KEY");
                b.putString(UmetripSdk.MOBILE, "");
                b.putString(UmetripSdk.CERT_TYPE, "TK");
                b.putString(UmetripSdk.CERT_NO, "");
                b.putString(UmetripSdk.FLIGHT_NO, "");
                i.setClass(mContext, CheckLoginActivity.class);
                b.putInt("l_zh", 0);
                i.putExtras(b);
                startActivity(i);
                break;
            case R.id.tv_other_flight:
                Bundle b2 = new Bundle();
                Intent i2 = new Intent();
                UmetripSdk.setJumpType(UmetripSdk.JUMP_TO_TRAVEL_RECORD);
                b2.putString("app_id", "YOUR_UMETRIP_APP_ID");
                b2.putString("app_key", "YOUR_UMETRIP_APP_KEY");
                b2.putString(UmetripSdk.MOBILE, "");
                b2.putString(UmetripSdk.CERT_TYPE, "TK");
                b2.putString(UmetripSdk.CERT_NO, "");
                b2.putString(UmetripSdk.FLIGHT_NO, "");
                i2.setClass(mContext, CheckLoginActivity.class);
                b2.putInt("l_zh", 0);
                i2.putExtras(b2);
                startActivity(i2);
                break;
            case R.id.tv_other_flight2:
                UmetripSdk.setJumpType(UmetripSdk.JUMP_TO_TRAVEL_RECORD);
                b.putString("app_id", "YOUR_UMETRIP_APP_ID");
                b.putString("app_key", "YOUR_UMETRIP_APP_KEY");
                b.putString(UmetripSdk.MOBILE, "");
                b.putString(UmetripSdk.CERT_TYPE, "TK");
                b.putString(UmetripSdk.CERT_NO, "");
                b.putString(UmetripSdk.FLIGHT_NO, "");
                i.setClass(mContext, CheckLoginActivity.class);
                b.putInt("l_zh", 0);
                i.putExtras(b);
                startActivity(i);
                break;
        }
    }
}
