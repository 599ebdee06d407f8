/*
 * Rates the service provider whose gpCode comes from ServiceLoginResponse, and shows recent
 * reviews from other users. onCreate binds the views and, only when a 32-character DeviceToken is
 * stored, fires three independent requests. These fetch the provider detail for its name and
 * overall score, the selectable tags for the grid, and the latest reviews with their total count.
 * submit() turns the rating bar into a ten-point score and joins the checked tags. It adds the
 * comment, the stored username and, for fast login, the phone, then posts everything with the
 * AccessToken; success finishes the screen. The tag list from searchTags is kept in mTags so that
 * submit can later read each tag's check state.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

import zhx.application.R;
import zhx.application.adapter.GridTagAdapter;
import zhx.application.adapter.OtherEvaluateAdapter;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.ProviderDetailsResponse;
import zhx.application.bean.serviceproviders.EvaluateListRequest;
import zhx.application.bean.serviceproviders.EvaluateListResponse;
import zhx.application.bean.serviceproviders.EvaluateRequest;
import zhx.application.bean.serviceproviders.ProviderTagResponse;
import zhx.application.bean.serviceproviders.ServiceLoginResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.NoScrollListView;
import zhx.application.view.StarRatingView;
import zhx.application.view.selectcity.WrapHeightGridView;

/**
 * 评价服务商：打星、选标签、写评语后提交，下面是其他用户对这家服务商的评价。
 * 服务商编号和登录方式（账号或手机号快速登录）取自 ServiceLoginResponse
 */
public class ServiceProviderEvaluateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Content type used by every postString request on this screen.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * 其他用户的评价只取最近的这么多条
     */
    private static final int OTHER_COUNT = 20;

    private TextView tv_place_name;
    private StarRatingView starBar;
    private TextView point_text;
    private RatingBar rb_score;
    private TextView tv_score_text;
    private EditText et_content;
    private TextView tv_other_count;
    private GridTagAdapter mTagAdapter;
    /**
     * Set by searchTags and null until that response arrives; submit sends an empty tag string in
     * that case.
     */
    private List<ProviderTagResponse.PerfectBean> mTags;
    private OtherEvaluateAdapter mOtherAdapter;
    /**
     * Read once in onCreate and sent in every request body.
     */
    private String mGpCode;
    private String mDeviceToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_provider_evaluate);
        setImmerseLayout(findViewById(R.id.ll_service_evaluate));
        mGpCode = ServiceLoginResponse.getInstance().getGpCode();
        initView();
        mDeviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        // Without a valid token none of the three queries run, so the screen keeps its empty
        // views; submit checks the token again.
        if (mDeviceToken == null || mDeviceToken.length() != 32) {
            ToastUtil.showShort(this, "获取设备信息失败，请重新启动应用。");
            return;
        }
        searchDetail();
        searchTags();
        searchOtherEvaluations();
    }

    private void initView() {
        ((TextView) findViewById(R.id.txtv_title)).setText("评价服务商");
        tv_place_name = (TextView) findViewById(R.id.tv_place_name);
        starBar = (StarRatingView) findViewById(R.id.starBar);
        point_text = (TextView) findViewById(R.id.point_text);
        rb_score = (RatingBar) findViewById(R.id.rb_score);
        tv_score_text = (TextView) findViewById(R.id.tv_score_text);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_other_count = (TextView) findViewById(R.id.tv_other_count);
        mTagAdapter = new GridTagAdapter(this, null);
        ((WrapHeightGridView) findViewById(R.id.gridview_tag)).setAdapter(mTagAdapter);
        mOtherAdapter = new OtherEvaluateAdapter(this, null);
        ((NoScrollListView) findViewById(R.id.lv_other_evaluate)).setAdapter(mOtherAdapter);
        // Indexed by the rounded rating, so the array needs one entry for each star count starting
        // from zero; e.g. a rating of 3.5 rounds to 4 and shows scoreTexts[4].
        final String[] scoreTexts = getResources().getStringArray(R.array.evaluate_score_texts);
        rb_score.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                tv_score_text.setText(scoreTexts[Math.round(rating)]);
            }
        });
        findViewById(R.id.im_title_back).setOnClickListener(this);
        findViewById(R.id.im_title_myHome).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.btn_submit:
                hintKbTwo();
                submit();
                break;
        }
    }

    /**
     * Body shared by the detail and tag requests; if building the JSON fails, an empty object is
     * sent instead.
     */
    private String gpCodeBody() {
        try {
            return new JSONObject().put("gpCode", mGpCode).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    private void searchDetail() {
        OkHttpUtils.postString().url(GlobalConstants.SERVICE_PROVIDER_DETAIL)
                .addHeader("DeviceToken", mDeviceToken)
                .mediaType(JSON)
                .content(gpCodeBody())
                .tag(GlobalConstants.SERVICE_PROVIDER_DETAIL)
                .build()
                .execute(new BeanCallBack<ProviderDetailsResponse>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showShort(ServiceProviderEvaluateActivity.this, "查询服务商详情失败，请重试");
                    }

                    @Override
                    public void onResponse(ProviderDetailsResponse response) {
                        if (response == null) {
                            return;
                        }
                        tv_place_name.setText(response.getName());
                        // A missing overall score is shown as zero and drawn as zero stars.
                        String general = TextUtils.isEmpty(response.getGeneral()) ? "0" : response.getGeneral();
                        point_text.setText(getString(R.string.string_total_number, general));
                        starBar.setRate(Float.valueOf(general));
                    }
                });
    }

    private void searchTags() {
        OkHttpUtils.postString().url(GlobalConstants.SERVICE_PROVIDER_TAGS)
                .addHeader("DeviceToken", mDeviceToken)
                .mediaType(JSON)
                .content(gpCodeBody())
                .tag(GlobalConstants.SERVICE_PROVIDER_TAGS)
                .build()
                .execute(new BeanCallBack<ProviderTagResponse>() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(ProviderTagResponse response) {
                        if (response != null) {
                            mTags = response.getPerfect();
                            mTagAdapter.updateList(mTags);
                        }
                    }
                });
    }

    private void searchOtherEvaluations() {
        EvaluateListRequest request = new EvaluateListRequest();
        request.setQueryType("1");
        request.setGpCode(mGpCode);
        request.setBeginNum("0");
        // Sends a begin index of 0 and an end index of OTHER_COUNT - 1, that is 19.
        request.setEndNum(String.valueOf(OTHER_COUNT - 1));
        request.setStarScore("0");
        OkHttpUtils.postString().url(GlobalConstants.SERVICE_QUERY_EVALUATION_DETAIL)
                .addHeader("DeviceToken", mDeviceToken)
                .mediaType(JSON)
                .content(new Gson().toJson(request))
                .tag(GlobalConstants.SERVICE_QUERY_EVALUATION_DETAIL)
                .build()
                .execute(new BeanCallBack<List<EvaluateListResponse>>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        tv_other_count.setText(String.format(getString(R.string.evaluate_count), "0"));
                    }

                    @Override
                    public void onResponse(List<EvaluateListResponse> response) {
                        boolean empty = response == null || response.isEmpty();
                        // The total is read from the first element, so every element carries the
                        // overall count. An empty or failed result shows 0.
                        tv_other_count.setText(String.format(getString(R.string.evaluate_count),
                                empty ? "0" : response.get(0).getTotalNum()));
                        // The response is passed to the adapter as it is, including when it is
                        // null.
                        mOtherAdapter.updateList(response);
                    }
                });
    }

    private void submit() {
        // Rounds to whole stars, so a rating below 0.5 becomes 0 and is rejected.
        int stars = Math.round(rb_score.getRating());
        if (stars < 1) {
            ToastUtil.showShort(this, "请为服务商打分");
            return;
        }
        if (mDeviceToken == null || mDeviceToken.length() != 32) {
            ToastUtil.showShort(this, "获取设备信息失败，请重新启动应用。");
            return;
        }
        StringBuilder tags = new StringBuilder();
        if (mTags != null) {
            for (ProviderTagResponse.PerfectBean tag : mTags) {
                if (tag.isCheck()) {
                    // Only checked tags are joined, separated by commas; e.g. checked tags A and B
                    // give "A,B", and no checked tags give an empty string.
                    tags.append(tags.length() > 0 ? "," : "").append(tag.getName());
                }
            }
        }
        // The phone is sent only for fast login; otherwise null is passed. The username comes from
        // preferences at the moment of submission.
        ServiceLoginResponse login = ServiceLoginResponse.getInstance();
        // 十分制，一星 2 分（与评价查询的星级条件一致）
        EvaluateRequest request = new EvaluateRequest(mGpCode, String.valueOf(stars * 2), tags.toString(),
                et_content.getText().toString().trim(), SharedPrefUtils.getString(this, "username", null),
                login.isFastLogin() ? login.getPhone() : null);
        String url = GlobalConstants.SERVICE_EVALUATE;
        // Read at submit time rather than in onCreate, so a token stored after the screen opened
        // is still used.
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        showCancelLoading(url);
        OkHttpUtils.postString().url(url)
                .addHeader("DeviceToken", mDeviceToken)
                .addHeader("AccessToken", accessToken)
                .mediaType(JSON)
                .content(new Gson().toJson(request))
                .tag(url)
                .build()
                .execute(new BeanCallBack<EvaluateListResponse>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        String message = null;
                        try {
                            // A JSON error body in the exception message supplies the text.
                            // Anything that cannot be parsed, or has an empty message, falls back
                            // to a generic failure text.
                            ErrorMessage errorMessage = new Gson().fromJson(e.getMessage(), ErrorMessage.class);
                            message = errorMessage == null ? null : errorMessage.getMessage();
                        } catch (Exception ignored) {
                        }
                        ToastUtil.showShort(ServiceProviderEvaluateActivity.this,
                                TextUtils.isEmpty(message) ? "评价失败，请稍后再试" : message);
                    }

                    @Override
                    public void onResponse(EvaluateListResponse response) {
                        dismissLoadingDialog();
                        ToastUtil.showShort(ServiceProviderEvaluateActivity.this, "评价成功");
                        // Closes on success; the list of other users' reviews on this screen is
                        // not refreshed.
                        finish();
                    }
                });
    }
}
