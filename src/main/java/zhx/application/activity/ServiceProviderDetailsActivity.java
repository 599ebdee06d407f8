/*
 * Shows one service provider's details: onCreate binds the views, wires the click handlers and
 * reads the provider code from the launching intent, then searchDetail posts that code as JSON and
 * hands a non-null response to resetView, which fills the header, rating, level badges and a list
 * of service-content rows. The provider code is kept in mGpCode and reused when the evaluate
 * button writes it into the shared ServiceLoginResponse singleton. Evaluating needs a stored
 * username or a fast login; without either a login dialog is shown, and onResume closes it once
 * either condition holds.
 */
package zhx.application.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

import zhx.application.R;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.ProviderDetailsResponse;
import zhx.application.bean.serviceproviders.ServiceLoginResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.CustomTwoDialog;
import zhx.application.view.ServiceLoginDialog;
import zhx.application.view.StarRatingView;

/**
 *  服务商详情
 */
public class ServiceProviderDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.im_title_back)
    ImageView imTitleBack;
    @BindView(R.id.im_title_myHome)
    ImageView imTitleMyHome;
    @BindView(R.id.tv_place_name)
    TextView tvPlaceName;
    @BindView(R.id.agent_text)
    TextView agentText;
    @BindView(R.id.selling_text)
    TextView sellingText;
    @BindView(R.id.location_text)
    TextView locationText;
    @BindView(R.id.starBar)
    StarRatingView starBar;
    @BindView(R.id.point_text)
    TextView pointText;
    @BindView(R.id.year_level_image)
    ImageView yearLevelImage;
    @BindView(R.id.year_level_text)
    TextView yearLevelText;
    @BindView(R.id.sale_level_image)
    ImageView saleLevelImage;
    @BindView(R.id.sale_level_text)
    TextView saleLevelText;
    @BindView(R.id.evaluate_button)
    Button evaluateButton;
    @BindView(R.id.service_content_layout)
    LinearLayout serviceContentLayout;
    @BindView(R.id.phone_text)
    TextView phoneText;
    /**
     * Kept so onResume can close the dialog once the user has logged in; stays null until the
     * evaluate button first needs a login.
     */
    private ServiceLoginDialog mServiceLoginDialog;
    /**
     * Provider code from the intent extra "gpCode"; sent as the request body and copied into the
     * login singleton, and null if the extra is absent.
     */
    private String mGpCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_provider_details);
        // Binding must come before initView and searchDetail, which both use the annotated fields.
        ButterKnife.bind(this);
        setImmerseLayout(findViewById(R.id.ll_service_provider_detail));
        initView();
        // Read before searchDetail because the request body is built from it.
        mGpCode = getIntent().getStringExtra("gpCode");
        // An exception while building the request is only logged, and the screen then stays
        // unfilled.
        try {
            searchDetail();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                startActivity(new Intent(this, MainActivity.class));
                // Finishing after starting MainActivity removes this screen from the back stack.
                finish();
                break;
            case R.id.evaluate_button:
                String username = SharedPrefUtils.getString(this, "username", null);

                // Both values are written before the login check, so they are set whether the
                // login dialog or the evaluate screen follows.
                ServiceLoginResponse.getInstance().setFrom(1);
                ServiceLoginResponse.getInstance().setGpCode(mGpCode);

                // A login is asked for only when no username is stored and no fast login is
                // active.
                if (TextUtils.isEmpty(username) && !ServiceLoginResponse.getInstance().isFastLogin()) {

                    mServiceLoginDialog = new ServiceLoginDialog(mContext);
                    mServiceLoginDialog.setTargetActivity(9);
                    mServiceLoginDialog.show();
                } else {
                    startActivity(new Intent(this, ServiceProviderEvaluateActivity.class));
                }
                break;
            case R.id.phone_text:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneText.getText().toString().trim());
                intent.setData(data);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            String userName = SharedPrefUtils.getString(this, "username", null);
            // Closes the login dialog when, on returning to this screen, a username is stored or a
            // fast login is active; the dialog must exist and be showing.
            if ((!TextUtils.isEmpty(userName) || ServiceLoginResponse.getInstance().isFastLogin())
                    && (mServiceLoginDialog != null && mServiceLoginDialog.isShowing())) {
                mServiceLoginDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        phoneText.setOnClickListener(this);
        imTitleMyHome.setOnClickListener(this);
        imTitleBack.setOnClickListener(this);
        evaluateButton.setOnClickListener(this);
    }


    /**
     * Sends the request only when a stored DeviceToken has exactly 32 characters; otherwise it
     * returns without showing a loader or changing the view. The same constant serves as URL,
     * request tag and loader key.
     */
    public void searchDetail() {
        String REQUEST_TAG = GlobalConstants.SERVICE_PROVIDER_DETAIL;
        String DeviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        if (DeviceToken != null && DeviceToken.length() == 32) {
            showCancelLoading(REQUEST_TAG);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("gpCode", mGpCode);
            JSONObject jsonObject = new JSONObject(map);
            OkHttpUtils
                    .postString()
                    .url(REQUEST_TAG)
                    .addHeader("DeviceToken", DeviceToken)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(jsonObject.toString())
                    .tag(REQUEST_TAG)
                    .build()
                    .execute(new BeanCallBack<ProviderDetailsResponse>() {

                        @Override
                        public void onError(Call request, Exception e) {
                            try {
                                dismissLoadingDialog();
                                String message = e.getMessage();
                                // The exception message is parsed as ErrorMessage JSON; a message
                                // that is not such JSON throws and is swallowed by the outer
                                // catch.
                                ErrorMessage errorMessage = new Gson().fromJson(message, ErrorMessage.class);

                                // Only code 500072 shows a retry toast; every other failure ends
                                // silently once the loader is closed.
                                if (errorMessage != null && "500072".equalsIgnoreCase(errorMessage.getCode())) {
                                    ToastUtil.showShort(ServiceProviderDetailsActivity.this, "查询服务商详情失败，请重试");
                                }
                                e.printStackTrace();
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onResponse(ProviderDetailsResponse Response) {
                            // The loader closes first so it goes away even when the response is
                            // null and the view stays unfilled.
                            dismissLoadingDialog();
                            if (Response != null) {
                                resetView(Response);
                            }
                        }
                    });
        }
    }

    /**
     * Fills each view from the response; an empty address or phone hides its view, and level
     * values other than "0" or "1" leave the badge views untouched.
     */
    private void resetView(ProviderDetailsResponse response) {
        tvPlaceName.setText(response.getName());
        String general = response.getGeneral();

        if (!TextUtils.isEmpty(general)) {
            pointText.setText(mContext.getString(R.string.string_total_number, general));
            // general must be numeric text here, as Float.valueOf throws on anything else; for
            // "4.5" the label shows 4.5 and the bar gets 4.5f.
            starBar.setRate(Float.valueOf(general));
        }

        if (TextUtils.isEmpty(response.getAddress())) {
            // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift.
            locationText.setVisibility(View.INVISIBLE);
        } else {
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(response.getAddress());
        }

        if (TextUtils.isEmpty(response.getTicketSellerTel())) {
            phoneText.setVisibility(View.INVISIBLE);
        } else {
            String phoneString = response.getTicketSellerTel();
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(phoneString);
        }

        // Type "0" shows only the agent label; any other value, null included, shows only the
        // selling label.
        if ("0".equals(response.getType())) {
            agentText.setVisibility(View.VISIBLE);
            sellingText.setVisibility(View.GONE);
        } else {
            agentText.setVisibility(View.GONE);
            sellingText.setVisibility(View.VISIBLE);
        }

        if ("0".equals(response.getYearLevel())) {
            yearLevelImage.setImageResource(R.drawable.year_level_up);
            // The service age fills the placeholder in the up or down template string.
            String upText = String.format(getString(R.string.year_level_up_text), response.getServiceAge());
            yearLevelText.setText(upText);
        } else if ("1".equals(response.getYearLevel())) {
            yearLevelImage.setImageResource(R.drawable.year_level_down);
            String downText = String.format(getString(R.string.year_level_down_text), response.getServiceAge());
            yearLevelText.setText(downText);
        }

        if ("0".equals(response.getSaleLevel())) {
            saleLevelImage.setImageResource(R.drawable.sale_level_up);
            saleLevelText.setText(getString(R.string.sale_level_up_text));
        } else if ("1".equals(response.getSaleLevel())) {
            saleLevelImage.setImageResource(R.drawable.sale_level_down);
            saleLevelText.setText(getString(R.string.sale_level_down_text));
        }

        final List<ProviderDetailsResponse.ServiceContentBean> serviceContent = response.getServiceContent();
        // With no entries the whole section is hidden.
        if (serviceContent == null || serviceContent.isEmpty()) {
            serviceContentLayout.setVisibility(View.GONE);
        } else {
            // Each entry inflates one row with its name as the label and its comma-separated value
            // as child items.
            for (int i = 0; i < serviceContent.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_service_content, null);
                TextView labelText = (TextView) view.findViewById(R.id.label_text);
                LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);

                labelText.setText(serviceContent.get(i).getName());
                String value = serviceContent.get(i).getValue();
                final String desc = serviceContent.get(i).getDescription();
                try {
                    // An entry with an empty value is skipped: its row is inflated but never added
                    // to the section.
                    if (!TextUtils.isEmpty(value)) {
                        String[] split = value.split(",");
                        // Children are added from last to first, so a value of "A,B,C" shows C, B,
                        // A.
                        for (int j = split.length - 1; j >= 0; j --) {
                            View item = LayoutInflater.from(this).inflate(R.layout.item_service_content_child, null);
                            TextView itemText = (TextView) item.findViewById(R.id.item_text);
                            itemText.setText(split[j]);
                            // Only the "非全天" item gets the question-mark icon and a click handler,
                            // and the dialog opens only if the entry has a description.
                            if ("非全天".equals(split[j])) {
                                ImageView wenhaoImage = (ImageView) item.findViewById(R.id.wenhao_image);
                                wenhaoImage.setVisibility(View.VISIBLE);
                                item.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!TextUtils.isEmpty(desc)) {
                                            showNotAllDayDialog(desc, "该服务商营业时间为非全天营业，具体营业时间如下：");
                                        }
                                    }
                                });
                            }
                            itemLayout.addView(item);
                        }
                        serviceContentLayout.addView(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a one-button dialog whose left button only dismisses it, which is why the dialog is
     * held in a final local the listener can reach.
     */
    private void showNotAllDayDialog(String message, String topMessage) {
        final CustomTwoDialog customDialog = new CustomTwoDialog(mContext);
        customDialog.setTitle("温馨提示");
        customDialog.setMessage(message);
        customDialog.setMsgTop(topMessage);
        customDialog.setLeftOnclickListener(mContext.getString(R.string.i_know), new CustomTwoDialog.onLeftOnclickListener() {
            @Override
            public void onLeftClick() {
                customDialog.dismiss();
            }
        });

        customDialog.show();
    }

}
