/*
 * Shows the stored user's evaluations in a paged list, with an "all" filter and five star filters
 * that can each be toggled. A filter tap updates the toggle flags, the button colors and the
 * comma-joined mStarScore. defaultSearch then resets paging and calls searchEvaluaList;
 * pull-to-refresh does the same, while pull-up load moves the row range forward by PAGE_SIZE.
 * searchEvaluaList posts a JSON request carrying the stored device token, appends the returned
 * rows to mEvaluateResponseList and sends message 0 to MyHandler. MyHandler passes that list to
 * the adapter and switches between the list and the empty view.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.R;
import zhx.application.adapter.MyEvaluateAdapter;
import zhx.application.bean.serviceproviders.EvaluateListRequest;
import zhx.application.bean.serviceproviders.EvaluateListResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;
import zhx.application.view.swiperefreshandload.SwipeRefreshLayout;
import zhx.application.view.swiperefreshandload.SwipeRefreshLayoutDirection;

public class MyEvalueteActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Number of rows asked for per page. A reply shorter than this is treated as the last page and
     * switches off pull-up loading.
     */
    private static final int PAGE_SIZE = 20;
    @BindView(R.id.im_title_back)
    ImageView imTitleBack;
    @BindView(R.id.im_title_myHome)
    ImageView imTitleMyHome;
    @BindView(R.id.checke_all)
    TextView checkeAll;
    @BindView(R.id.checke_star1)
    TextView checkeStar1;
    @BindView(R.id.checke_star2)
    TextView checkeStar2;
    @BindView(R.id.checke_star3)
    TextView checkeStar3;
    @BindView(R.id.checke_star4)
    TextView checkeStar4;
    @BindView(R.id.checke_star5)
    TextView checkeStar5;
    @BindView(R.id.evaluate_count_text)
    TextView evaluateCountText;
    @BindView(R.id.evaluate_list)
    ListView evaluateList;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * mBeginNumber and mEndNumber form the row range sent as beginNum and endNum. The first page
     * asks for 0 to 20, and each onLoad then asks for 21 to 40, 41 to 60 and so on.
     */
    private int mBeginNumber = 0;
    private int mEndNumber = PAGE_SIZE;
    /**
     * The filter sent to the server. It is "0" while the all button is on, and otherwise the
     * selected star codes joined by commas in tap order, or an empty string when nothing is
     * selected.
     */
    private String mStarScore = "0";
    /**
     * Collects every page fetched since the last defaultSearch; MyHandler hands this same list to
     * the adapter on each update.
     */
    private List<EvaluateListResponse> mEvaluateResponseList = new ArrayList<>();
    /**
     * The Handler is built when the activity is constructed, so it uses the main thread's Looper
     * and handleMessage runs on the main thread.
     */
    private MyHandler handler = new MyHandler();
    /**
     * The all button starts selected, which matches the initial mStarScore of "0".
     */
    private boolean mIsAllChecked = true;
    private boolean mIsStar1Checked;
    private boolean mIsStar2Checked;
    private boolean mIsStar3Checked;
    private boolean mIsStar4Checked;
    private boolean mIsStar5Checked;
    /**
     * Holds the code strings of the selected star buttons, without duplicates and in the order
     * they were turned on. resetStarCheckType keeps this list and mStarScore in step.
     */
    private List<String> mStarCheckedList = new ArrayList<>();
    private MyEvaluateAdapter mMyEvaluateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_evaluate);
        ButterKnife.bind(this);
        setImmerseLayout(findViewById(R.id.main_layout));
        initView();
        searchEvaluaList();
    }

    private void initView() {
        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        refreshLayout.setFirstIndex(0);
        refreshLayout.setOnRefreshListener(this);
        // The adapter starts with no data, and rows reach it only through updateList calls made by
        // MyHandler.
        mMyEvaluateAdapter = new MyEvaluateAdapter(this, null);
        evaluateList.setAdapter(mMyEvaluateAdapter);
        imTitleBack.setOnClickListener(this);
        imTitleMyHome.setOnClickListener(this);
        checkeAll.setOnClickListener(this);
        checkeStar1.setOnClickListener(this);
        checkeStar2.setOnClickListener(this);
        checkeStar3.setOnClickListener(this);
        checkeStar4.setOnClickListener(this);
        checkeStar5.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // One listener serves the two title buttons and all six filter buttons. Every filter
        // branch ends in defaultSearch, so the list restarts from its first page with the new
        // mStarScore.
        switch (view.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                startActivity(new Intent(this, MainActivity.class));
                this.finish();
                break;
            case R.id.checke_all:
                // Turning all on clears every star flag and the selected list and sets mStarScore
                // to "0". Turning it off leaves no filter selected, so an empty mStarScore is
                // sent.
                if (!mIsAllChecked) {
                    mIsAllChecked = true;
                    mIsStar1Checked = false;
                    mIsStar2Checked = false;
                    mIsStar3Checked = false;
                    mIsStar4Checked = false;
                    mIsStar5Checked = false;
                    mStarScore = "0";
                    mStarCheckedList.clear();
                    checkeAll.setTextColor(getResources().getColor(R.color.color_FFBD00));
                    checkeStar1.setTextColor(getResources().getColor(R.color.color_999999));
                    checkeStar2.setTextColor(getResources().getColor(R.color.color_999999));
                    checkeStar3.setTextColor(getResources().getColor(R.color.color_999999));
                    checkeStar4.setTextColor(getResources().getColor(R.color.color_999999));
                    checkeStar5.setTextColor(getResources().getColor(R.color.color_999999));
                    checkeAll.setBackgroundResource(R.drawable.service_shape_star_selected);
                    checkeStar1.setBackgroundResource(R.drawable.service_shape_filter_normal);
                    checkeStar2.setBackgroundResource(R.drawable.service_shape_filter_normal);
                    checkeStar3.setBackgroundResource(R.drawable.service_shape_filter_normal);
                    checkeStar4.setBackgroundResource(R.drawable.service_shape_filter_normal);
                    checkeStar5.setBackgroundResource(R.drawable.service_shape_filter_normal);
                } else {
                    mIsAllChecked = false;
                    mStarScore = "";
                    mStarCheckedList.clear();
                    checkeAll.setTextColor(getResources().getColor(R.color.color_999999));
                    checkeAll.setBackgroundResource(R.drawable.service_shape_filter_normal);
                }
                defaultSearch();
                break;
            case R.id.checke_star1:
                // Selecting a star also deselects the all button. Deselecting the last selected
                // star does not turn all back on, so an empty mStarScore is sent.
                if (!mIsStar1Checked) {
                    mIsStar1Checked = true;
                    mIsAllChecked = false;
                    checkeAll.setTextColor(getResources().getColor(R.color.color_999999));
                    checkeStar1.setTextColor(getResources().getColor(R.color.color_FFBD00));
                    checkeAll.setBackgroundResource(R.drawable.service_shape_filter_normal);
                    checkeStar1.setBackgroundResource(R.drawable.service_shape_star_selected);
                } else {
                    mIsStar1Checked = false;
                    checkeStar1.setTextColor(getResources().getColor(R.color.color_999999));
                    checkeStar1.setBackgroundResource(R.drawable.service_shape_filter_normal);
                }
                // Toggles this button's code in mStarCheckedList: it is added when absent and
                // removed when present.
                resetStarCheckType("2");
                defaultSearch();
                break;
            case R.id.checke_star2:
                if (!mIsStar2Checked) {
                    mIsStar2Checked = true;
                    mIsAllChecked = false;
                    checkeAll.setTextColor(getResources().getColor(R.color.color_999999));
                    checkeStar2.setTextColor(getResources().getColor(R.color.color_FFBD00));
                    checkeAll.setBackgroundResource(R.drawable.service_shape_filter_normal);
                    checkeStar2.setBackgroundResource(R.drawable.service_shape_star_selected);
                } else {
                    mIsStar2Checked = false;
                    checkeStar2.setTextColor(getResources().getColor(R.color.color_999999));
                    checkeStar2.setBackgroundResource(R.drawable.service_shape_filter_normal);
                }
                resetStarCheckType("4");
                defaultSearch();
                break;
            case R.id.checke_star3:
                if (!mIsStar3Checked) {
                    mIsStar3Checked = true;
                    mIsAllChecked = false;
                    checkeAll.setTextColor(getResources().getColor(R.color.color_999999));
                    checkeStar3.setTextColor(getResources().getColor(R.color.color_FFBD00));
                    checkeAll.setBackgroundResource(R.drawable.service_shape_filter_normal);
                    checkeStar3.setBackgroundResource(R.drawable.service_shape_star_selected);
                } else {
                    mIsStar3Checked = false;
                    checkeStar3.setTextColor(getResources().getColor(R.color.color_999999));
                    checkeStar3.setBackgroundResource(R.drawable.service_shape_filter_normal);
                }
                resetStarCheckType("6");
                defaultSearch();
                break;
            case R.id.checke_star4:
                if (!mIsStar4Checked) {
                    mIsStar4Checked = true;
                    mIsAllChecked = false;
                    checkeAll.setTextColor(getResources().getColor(R.color.color_999999));
                    checkeStar4.setTextColor(getResources().getColor(R.color.color_FFBD00));
                    checkeAll.setBackgroundResource(R.drawable.service_shape_filter_normal);
                    checkeStar4.setBackgroundResource(R.drawable.service_shape_star_selected);
                } else {
                    mIsStar4Checked = false;
                    checkeStar4.setTextColor(getResources().getColor(R.color.color_999999));
                    checkeStar4.setBackgroundResource(R.drawable.service_shape_filter_normal);
                }
                resetStarCheckType("8");
                defaultSearch();
                break;
            case R.id.checke_star5:
                if (!mIsStar5Checked) {
                    mIsStar5Checked = true;
                    mIsAllChecked = false;
                    checkeAll.setTextColor(getResources().getColor(R.color.color_999999));
                    checkeStar5.setTextColor(getResources().getColor(R.color.color_FFBD00));
                    checkeAll.setBackgroundResource(R.drawable.service_shape_filter_normal);
                    checkeStar5.setBackgroundResource(R.drawable.service_shape_star_selected);
                } else {
                    mIsStar5Checked = false;
                    checkeStar5.setTextColor(getResources().getColor(R.color.color_999999));
                    checkeStar5.setBackgroundResource(R.drawable.service_shape_filter_normal);
                }
                resetStarCheckType("10");
                defaultSearch();
                break;
            default:
                break;


        }
    }

    @Override
    public void onRefresh(int i) {
        // A pull-down refresh reloads from the first page and keeps the current filter.
        defaultSearch();
    }

    @Override
    public void onLoad(int i) {
        try {
            // Moves the range on by PAGE_SIZE rows, so 0 to 20 becomes 21 to 40. The fetched rows
            // are appended to the existing list, not swapped in for it.
            mBeginNumber = mEndNumber + 1;
            mEndNumber += PAGE_SIZE;
            searchEvaluaList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the collected rows and rewinds the range to 0 to PAGE_SIZE before fetching. Setting
     * the direction back to BOTH undoes the top-only state that a short last page may have set.
     */
    private void defaultSearch() {
        try {
            mEvaluateResponseList.clear();
            mBeginNumber = 0;
            mEndNumber = PAGE_SIZE;
            refreshLayout.setDirection(SwipeRefreshLayoutDirection.BOTH);
            searchEvaluaList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置星级筛选条件
     */
    private void resetStarCheckType(String starType) {

        // mStarScore is rebuilt from the whole list after each change. With ["2","6"] the loop
        // produces "2,6,", and the trailing comma is then cut to give "2,6".
        if (!mStarCheckedList.contains(starType)) {
            mStarCheckedList.add(starType);
            mStarScore = "";
            for (String star : mStarCheckedList) {
                mStarScore += star + ",";
            }
            // The add branch always leaves at least one entry, so the string is never empty when
            // it is trimmed here.
            mStarScore = mStarScore.substring(0, mStarScore.length() - 1);
        } else {
            mStarCheckedList.remove(starType);
            mStarScore = "";
            for (String star : mStarCheckedList) {
                mStarScore += star + ",";
            }
            // After a removal the list may be empty, so the string is trimmed only when the loop
            // produced something; an empty list yields "".
            if (TextUtils.isEmpty(mStarScore)) {
                mStarScore = "";
            } else {
                mStarScore = mStarScore.substring(0, mStarScore.length() - 1);
            }
        }
    }


    /**
     * 获取我的评价列表
     */
    public void searchEvaluaList() {
        String url = GlobalConstants.SERVICE_QUERY_EVALUATION_DETAIL;
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        // Without a stored device token of exactly 32 characters, no request is made. Message 0 is
        // still sent, so the screen shows whatever rows are already held, or the empty view.
        if (deviceToken == null || deviceToken.length() != 32) {
            handler.sendEmptyMessage(0);
            return;
        }
        EvaluateListRequest evaluateListRequest = new EvaluateListRequest();
        evaluateListRequest.setQueryType("0");
        evaluateListRequest.setBeginNum(String.valueOf(mBeginNumber));
        evaluateListRequest.setEndNum(String.valueOf(mEndNumber));
        evaluateListRequest.setStarScore(mStarScore);
        // The username is read with a null default, so a missing entry passes null to setUserName.
        evaluateListRequest.setUserName(SharedPrefUtils.getString(this, "username", null));

        Gson gson = new Gson();
        String body = gson.toJson(evaluateListRequest);
        showCancelLoading(url);
        OkHttpUtils.postString().url(url).addHeader("DeviceToken", deviceToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(body)
                .tag(url)
                .build()
                .execute(new BeanCallBack<List<EvaluateListResponse>>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        // Both callbacks re-enable the refresh layout and send message 0. That
                        // stops the spinner and redraws the list or the empty view from the rows
                        // already held.
                        refreshLayout.setEnabled(true);
                        handler.sendEmptyMessage(0);
                        evaluateCountText.setText(String.format(getString(R.string.evaluate_count), "0"));
                    }

                    @Override
                    public void onResponse(List<EvaluateListResponse> response) {
                        dismissLoadingDialog();
                        refreshLayout.setEnabled(true);
                        if (response != null && !response.isEmpty()) {
                            // The count shown comes from the first returned row's getTotalNum, not
                            // from the number of rows received.
                            String evaluaCount = response.get(0).getTotalNum();
                            evaluateCountText.setText(String.format(getString(R.string.evaluate_count), evaluaCount));
                            mEvaluateResponseList.addAll(response);
                            handler.sendEmptyMessage(0);
                            // A page with fewer than PAGE_SIZE rows, for example 7 of 20, is
                            // treated as the last one. Pull-up loading stays off until
                            // defaultSearch sets the direction back to BOTH.
                            if (response.size() < PAGE_SIZE) {
                                refreshLayout.setDirection(SwipeRefreshLayoutDirection.TOP);
                            }
                        } else {
                            // A null or empty reply also ends paging and shows a count of 0. Rows
                            // from earlier pages stay in the list.
                            refreshLayout.setDirection(SwipeRefreshLayoutDirection.TOP);
                            evaluateCountText.setText(String.format(getString(R.string.evaluate_count), "0"));
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
    }

    /**
     * Handles only message 0, and this is the one place where mEvaluateResponseList reaches the
     * adapter and the refresh spinner is stopped.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                mMyEvaluateAdapter.updateList(mEvaluateResponseList);
                refreshLayout.setRefreshing(false);
                // Visibility follows the adapter's count after the update: with rows the list is
                // shown, and with none the whole refresh layout is swapped for llNoData.
                if (mMyEvaluateAdapter.getCount() > 0) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    evaluateList.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                } else {
                    refreshLayout.setVisibility(View.GONE);
                    evaluateList.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
