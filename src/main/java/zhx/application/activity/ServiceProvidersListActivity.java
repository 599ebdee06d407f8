/*
 * Shows a paged, sortable and filterable list of service providers fetched from a JSON POST
 * endpoint. Four bottom sort/filter buttons, a filter popup of checkboxes, a city picker and a
 * search box each write into shared fields (sort strings, filter strings, province/city, the row
 * window). searchHttp copies all of them into one reusable ServiceListRequest and posts it.
 * Results are appended to mProviderList, and message 0 on MyHandler pushes that list into
 * ProviderAdapter and swaps the data and empty layouts. onCreate must build the views and adapter
 * before resetBottomButton(DEFAULT) fires the first request, because the search path clears the
 * list and the handler reads the adapter.
 */
package zhx.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.R;
import zhx.application.adapter.ProviderAdapter;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.serviceproviders.ServiceListRequest;
import zhx.application.bean.serviceproviders.ServiceLoginResponse;
import zhx.application.bean.serviceproviders.ServiceResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.swiperefreshandload.SwipeRefreshLayout;

/**
 * 服务商列表页面
 */
public class ServiceProvidersListActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, CompoundButton.OnCheckedChangeListener {
    // 控件
    private SwipeRefreshLayout refresh_layout = null;// 下拉刷新
    /**
     * Receives mProviderAdapter in onCreate; its rows come from mProviderList.
     */
    private ListView list_province;
    /**
     * ll_all_data and ll_no_data are toggled in opposite ways by MyHandler depending on whether
     * the adapter has any rows.
     */
    private LinearLayout ll_no_data, ll_all_data,llProviderResult;
    private ImageView sort_default_image, sort_evaluate_image,
            sort_volume_image, filter_image;
    /**
     * The bottom sort bar; used as the popup's anchor and, through its height, to size the filter
     * popup.
     */
    private LinearLayout bottomLayout;
    private EditText et_search_product;

    /**
     * Every list or empty-view refresh goes through message 0 on this handler, including those
     * triggered from the HTTP callbacks.
     */
    private MyHandler handler = new MyHandler();

    // 适配器
    private ProviderAdapter mProviderAdapter;
    // 数据
    private List<ServiceResponse> mProviderList;
    /**
     * Rows per page, also used to detect the last page and as mEndNumber's first value.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Button codes passed only to resetBottomButton to pick a branch; they are never sent to the
     * server.
     */
    private static final int DEFAULT = 201;
    private static final int EVALUATE = 202;
    private static final int VOLUME = 203;
    private static final int FILTER = 204;

    // 服务商列表查询
    private ServiceListRequest mServiceListRequest;
    /**
     * Row window sent as beginNum/endNum; pages advance as 0–20, 21–40, 41–60 and so on (see
     * onLoad).
     */
    private int mBeginNumber = 0;
    private int mEndNumber = PAGE_SIZE;

    /**
     * Toggle flags for the three sort buttons; a sort branch clears the other two flags, so
     * re-entering a sort after using another always starts with "0".
     */
    private boolean mIsSortDefault, mIsSortEvaluate, mIsSortVolume;
    /**
     * At most one of these is non-null at a time: each sort branch nulls the other two, and the
     * filter branch touches none of them, so sorting survives filtering.
     */
    private String mDefaultSort, mEvaluationSort, mSaleSort;



    // 筛选popWindow
    private PopupWindow popupWindow;
    /**
     * Inflated once on the first showPopUp call and then reused, so checkbox states persist
     * between popup openings.
     */
    private View showView = null;

    /**
     * These stay null until the popup is first shown; onCheckedChanged and clearFilter can only
     * run after initPopView has assigned them.
     */
    private CheckBox checkbox_selling, checkbox_agent, checkbox_all_day,
            checkbox_not_all_day, checkbox_support, checkbox_not_support,
            checkbox_mutual_sale, checkbox_direct_sale, checkbox_all_channel,
            checkbox_only_institution,
            checkbox_in, checkbox_out, checkbox_tourist, checkbox_protocol,
            checkbox_team, checkbox_official_card, checkbox_public_transfer,
            checkbox_cheque, checkbox_cash, checkbox_after_payment,
            checkbox_express, checkbox_delivery, checkbox_access;
    private LinearLayout mutual_sale_layout, upgrade_layout;
    /**
     * Single-choice filters hold "0", "1" or null; the multi-choice ones hold a comma-joined list
     * built from the matching list below, or null when nothing is selected.
     */
    private String mType, mBusinessHours, mVipService, mMutualSell, mUpgradeSupport,
            mTicketType, mCustomerType, mPaymentType, mBillType, mReceiptType;
    /**
     * Selection order lists for the multi-choice filters; each reset*Type method toggles one code
     * in its list and rebuilds the joined string.
     */
    private List<String> mTicketTypeList = new ArrayList<>(),
            mCustomerTypeList = new ArrayList<>(),
            mPaymentTypeList = new ArrayList<>(),
            mBillTypeList = new ArrayList<>(),
            mReceiptTypeList = new ArrayList<>();

    /**
     * Set from the city picker result; the value "全部" is turned into null in searchHttp, so no
     * region is sent.
     */
    private String mProvince, mCity;

    /**
     * Pull-down refresh always restarts from the first page with the current sort and filters.
     */
    @Override
    public void onRefresh(int which) {
        defaultSearch();
    }

    /**
     * Load-more moves the row window forward by one page and appends the results.
     */
    @Override
    public void onLoad(int which) {
        try {
            // Example: with the window at 0–20, this gives begin 21 and end 40; the next load
            // gives 41–60. If the request fails, restorePageBounds moves the window back.
            mBeginNumber = mEndNumber + 1;
            mEndNumber = mEndNumber + PAGE_SIZE;

            searchHttp();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * onCreate ends with resetBottomButton(DEFAULT), which sets mDefaultSort to "0" and issues the
     * first request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_providers_list);
        setImmerseLayout(findViewById(R.id.ll_service_provider_result));

        // A single request object is reused; every field is overwritten in searchHttp before each
        // send, so stale values cannot leak between searches.
        mServiceListRequest = new ServiceListRequest();

        initView();

        // The list and adapter must exist before the first search, because defaultSearch clears
        // mProviderList and the handler calls mProviderAdapter.
        mProviderList = new ArrayList<>();
        mProviderAdapter = new ProviderAdapter(this, mProviderList);

        list_province.setAdapter(mProviderAdapter);

        // Must run last: it triggers a network search whose result path touches the list, adapter
        // and views created above.
        resetBottomButton(DEFAULT);
    }

    /**
     * Finds the page views and sends every click to onClick; the popup's buttons are wired
     * separately in initPopView.
     */
    private void initView() {
        // 设置刷新颜色及刷新监听
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);// 下拉、刷新调用
        refresh_layout.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary,
                R.color.colorPrimaryDark);
        refresh_layout.setFirstIndex(0);
        refresh_layout.setOnRefreshListener(this);

        list_province = (ListView) findViewById(R.id.list_province);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        ll_all_data = (LinearLayout) findViewById(R.id.ll_all_data);

        sort_default_image = (ImageView) findViewById(R.id.sort_default_image);
        sort_evaluate_image = (ImageView) findViewById(R.id.sort_evaluate_image);
        sort_volume_image = (ImageView) findViewById(R.id.sort_volume_image);
        filter_image = (ImageView) findViewById(R.id.filter_image);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        et_search_product = (EditText) findViewById(R.id.et_search_product);
        llProviderResult = (LinearLayout) findViewById(R.id.ll_service_provider_result);
        LinearLayout sort_default_layout, sort_evaluate_layout,
                sort_volume_layout, filter_layout;

        sort_default_layout = (LinearLayout) findViewById(R.id.sort_default_layout);
        sort_evaluate_layout = (LinearLayout) findViewById(R.id.sort_evaluate_layout);
        sort_volume_layout = (LinearLayout) findViewById(R.id.sort_volume_layout);
        filter_layout = (LinearLayout) findViewById(R.id.filter_layout);

        ImageView title_back, title_myHome;
        TextView choose_city_text;
        title_back = (ImageView) findViewById(R.id.im_title_back);
        title_myHome = (ImageView) findViewById(R.id.im_title_myHome);
        choose_city_text = (TextView) findViewById(R.id.choose_city_text);

        // The title home icon is hidden and the city chooser shown in its place.
        title_myHome.setVisibility(View.GONE);
        choose_city_text.setVisibility(View.VISIBLE);

        choose_city_text.setOnClickListener(this);
        title_back.setOnClickListener(this);
        sort_default_layout.setOnClickListener(this);
        sort_evaluate_layout.setOnClickListener(this);
        sort_volume_layout.setOnClickListener(this);
        filter_layout.setOnClickListener(this);

        // The search button reads the text box only through searchHttp; typing alone sends
        // nothing.
        findViewById(R.id.tv_search).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Sort and filter buttons all go through resetBottomButton; the clear and complete ids
        // belong to the popup view and also reach this switch.
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.sort_default_layout:
                resetBottomButton(DEFAULT);
                break;
            case R.id.sort_evaluate_layout:
                resetBottomButton(EVALUATE);
                break;
            case R.id.sort_volume_layout:
                resetBottomButton(VOLUME);
                break;
            case R.id.filter_layout:
                resetBottomButton(FILTER);
                break;
            case R.id.choose_city_text:
                Intent mIntent = new Intent(ServiceProvidersListActivity.this, SelectProvinceActivity.class);
                // onActivityResult does not check this request code; any RESULT_OK result with
                // data is read as a province/city pick.
                startActivityForResult(mIntent, 1);

                break;
            case R.id.tv_search:
                clickSearch();

                break;
            case R.id.txtv_clear:
                // Clear dismisses the popup first; clearFilter then unchecks every box and runs a
                // fresh search.
                popupWindow.dismiss();
                clearFilter();

                break;
            case R.id.txtv_complete:
                // Complete keeps the chosen filters and restarts from the first page.
                popupWindow.dismiss();
                defaultSearch();

                break;
            default:
                break;
        }
    }

    /**
     * Unlike defaultSearch, this empties the visible list at once and disables swipe until a
     * response or error re-enables it.
     */
    private void clickSearch() {
        mBeginNumber = 0;
        mEndNumber = PAGE_SIZE;
        mProviderList.clear();
        handler.sendEmptyMessage(0);
        // Blocks pull-to-refresh and load-more while this search is in flight; both callbacks and
        // the token-missing path set it back to true.
        refresh_layout.setEnabled(false);

        searchHttp();
    }

    /**
     * Applies one bottom button: the sort branches set their sort string, update the icons and
     * search from page one; FILTER only opens the popup.
     */
    private void resetBottomButton(int button) {
        if (DEFAULT == button) {
            mEvaluationSort = mSaleSort = null;

            sort_default_image
                    .setImageResource(R.drawable.service_sort_default_selected);
            sort_evaluate_image
                    .setImageResource(R.drawable.service_sort_evaluate_normal);
            sort_volume_image
                    .setImageResource(R.drawable.service_sort_volume_normal);
            filter_image.setImageResource(R.drawable.service_filter_normal);

            // Toggles the direction on each repeated press: the first press sends "0", the next
            // "1", then "0" again.
            if (mIsSortDefault) {
                mIsSortDefault = false;
                mDefaultSort = "1";
            } else {
                mIsSortDefault = true;
                mDefaultSort = "0";
            }

            // Reset so that switching away and back to another sort starts it at "0".
            mIsSortEvaluate = mIsSortVolume = false;
        } else if (EVALUATE == button) {
            mDefaultSort = mSaleSort = null;

            sort_default_image
                    .setImageResource(R.drawable.service_sort_default_normal);
            sort_evaluate_image
                    .setImageResource(R.drawable.service_sort_evaluate_selected);
            sort_volume_image
                    .setImageResource(R.drawable.service_sort_volume_normal);
            filter_image.setImageResource(R.drawable.service_filter_normal);

            if (mIsSortEvaluate) {
                mIsSortEvaluate = false;
                mEvaluationSort = "1";
            } else {
                mIsSortEvaluate = true;
                mEvaluationSort = "0";
            }

            mIsSortDefault = mIsSortVolume = false;
        } else if (VOLUME == button) {
            mDefaultSort = mEvaluationSort = null;

            sort_default_image
                    .setImageResource(R.drawable.service_sort_default_normal);
            sort_evaluate_image
                    .setImageResource(R.drawable.service_sort_evaluate_normal);
            sort_volume_image
                    .setImageResource(R.drawable.service_sort_volume_selected);
            filter_image.setImageResource(R.drawable.service_filter_normal);

            if (mIsSortVolume) {
                mIsSortVolume = false;
                mSaleSort = "1";
            } else {
                mIsSortVolume = true;
                mSaleSort = "0";
            }

            mIsSortDefault = mIsSortEvaluate = false;
        } else if (FILTER == button) {
            sort_default_image
                    .setImageResource(R.drawable.service_sort_default_normal);
            sort_evaluate_image
                    .setImageResource(R.drawable.service_sort_evaluate_normal);
            sort_volume_image
                    .setImageResource(R.drawable.service_sort_volume_normal);
            filter_image.setImageResource(R.drawable.service_filter_selected);

            showPopUp(bottomLayout);

            // No search here; the search runs when the popup's complete or clear button is
            // pressed.
            return;
        }

        // Reached only by the three sort branches.
        defaultSearch();
    }

    /**
     * Handles the city picker result; a cancel or missing data leaves the current region and list
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both extras may be null if the picker omitted them, which sends no region filter.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        mProvince = data.getStringExtra("province");
        mCity = data.getStringExtra("city");
        defaultSearch();

    }

    /**
     * Restarts paging at 0–20 and discards the rows already loaded, so the response replaces the
     * list instead of extending it.
     */
    private void defaultSearch() {
        try {
            mProviderList.clear();
            mBeginNumber = 0;
            mEndNumber = PAGE_SIZE;
            searchHttp();
        } catch (Exception e) {
        }

    }

    /**
     * 服务商列表查询
     */
    private void searchHttp() {
        // The search text is read fresh on every request, including load-more, so editing the box
        // changes the next page's query.
        String name = et_search_product.getText().toString();

        String url = GlobalConstants.SERVICE_PROVIDER;
        // The token is sent as the DeviceToken header and also gates whether any request is made.
        String DeviceToken = SharedPrefUtils.getString(ServiceProvidersListActivity.this, "DeviceToken", null);
        // Without a stored 32-character token no request is sent and no loading dialog appears;
        // the layout and list state are restored as after an error.
        if (DeviceToken == null || DeviceToken.length() != 32) {
            restorePageBounds();
            refresh_layout.setEnabled(true);
            handler.sendEmptyMessage(0);
            return;
        }

        // Window bounds go as strings, like every other field of the request.
        mServiceListRequest.setBeginNum(String.valueOf(mBeginNumber));
        mServiceListRequest.setEndNum(String.valueOf(mEndNumber));
        mServiceListRequest.setBillType(mBillType);
        mServiceListRequest.setBusinessHours(mBusinessHours);
        // The picker's "全部" choice is cleared in the fields themselves, so later requests also
        // send no region.
        if ("全部".equals(mProvince)) {
            mProvince = null;
        }
        if ("全部".equals(mCity)) {
            mCity = null;
        }
        mServiceListRequest.setProvince(mProvince);
        mServiceListRequest.setCity(mCity);
        mServiceListRequest.setCustomerType(mCustomerType);
        mServiceListRequest.setDefaultSort(mDefaultSort);
        mServiceListRequest.setEvaluationSort(mEvaluationSort);
        mServiceListRequest.setMutualSell(mMutualSell);
        mServiceListRequest.setPaymentType(mPaymentType);
        mServiceListRequest.setReceiptType(mReceiptType);
        mServiceListRequest.setSaleSort(mSaleSort);
        mServiceListRequest.setTicketType(mTicketType);
        mServiceListRequest.setType(mType);
        mServiceListRequest.setUpgradeSupport(mUpgradeSupport);
        mServiceListRequest.setVipService(mVipService);
        mServiceListRequest.setName(name);

        // The whole request object is serialized, so null fields follow Gson's default handling
        // for nulls.
        Gson gson = new Gson();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String json = gson.toJson(mServiceListRequest);
        // The loading dialog and the request share the URL as tag, which ties the cancellable
        // dialog to this call.
        showCancelLoading(url);
        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("DeviceToken", DeviceToken)
                .mediaType(mediaType)
                .content(json)
                .tag(url)
                .build()
                .execute(new BeanCallBack<List<ServiceResponse>>() {
                    // Any failure rolls back a load-more window, re-enables swipe and redraws the
                    // list from the rows already held.
                    @Override
                    public void onError(Call call, Exception e) {
                        try {
                            dismissLoadingDialog();
                            // After a failed load-more from 21–40, this moves the window back to
                            // 0–20, so the next load asks for 21–40 again.
                            restorePageBounds();
                            refresh_layout.setEnabled(true);
                            handler.sendEmptyMessage(0);
                            // The exception message is parsed as an ErrorMessage JSON; a toast is
                            // shown only for code "500071", while other codes stay silent.
                            String errorMessage = e.getMessage();
                            ErrorMessage errorBean = new Gson().fromJson(errorMessage, ErrorMessage.class);
                            if (errorBean != null && "500071".equalsIgnoreCase(errorBean.getCode())) {
                                ToastUtil.showShort(ServiceProvidersListActivity.this, "服务商分页查询失败，请重试");
                            }
                        } catch (Exception ex) {
                            ToastUtil.showShort(ServiceProvidersListActivity.this, "服务商分页查询失败，请重试");
                        }
                    }

                    // A successful page is appended to the list; a null body only redraws the
                    // current rows.
                    @Override
                    public void onResponse(List<ServiceResponse> response) {
                        dismissLoadingDialog();
                        refresh_layout.setEnabled(true);
                        if (null != response) {
                            // Appending here is correct for both first pages and load-more,
                            // because every first-page path clears the list before sending.
                            mProviderList.addAll(response);
                            handler.sendEmptyMessage(0);
                            // Fewer than 20 rows means this was the last page, so swipe is
                            // disabled; pull-to-refresh is also off until the next search path
                            // sets it back to true.
                            if (response.size() < PAGE_SIZE) {
                                refresh_layout.setEnabled(false);
                            }
                        } else {
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
    }

    /**
     * Moves the row window back one page after a load-more that did not complete.
     */
    private void restorePageBounds() {
        // Example: begin 41, end 60 becomes end 40 and begin 21. Begin 21, end 40 becomes end 20
        // and begin 0, since 20 is not above PAGE_SIZE. A window already at 0 is left unchanged.
        if (mBeginNumber > 0) {
            mEndNumber = mBeginNumber - 1;
            mBeginNumber = mEndNumber > PAGE_SIZE ? mEndNumber - PAGE_SIZE + 1 : 0;
        }
    }

    /**
     * Builds the filter popup on the first call only, then shows the same popup at the top of the
     * window.
     */
    private void showPopUp(View v) {
        if (showView == null) {
            LayoutInflater inflater;
            inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            showView = inflater.inflate(R.layout.pop_service_filter, null);

            // The local copy shadows the field and refers to the same view.
            View showView = this.showView;
            // Sizes are read when the popup is first built, after layout, so they reflect the
            // measured page and bar.
            int llWidth = llProviderResult.getWidth();
            int llHeight = llProviderResult.getHeight();
            double bottomHeight = bottomLayout.getHeight();

            // Height is the page height minus one and a half bar heights plus 5 pixels; for
            // example, 1600 and 100 give 1600 − 150 + 5 = 1455.
            popupWindow = new PopupWindow(showView, llWidth, llHeight - ((int)(bottomHeight*1.5)) + 5);
            //设置PopupWindow焦点
            popupWindow.setFocusable(true);
            //允许响应PopupWindow外部的点击
            popupWindow.setOutsideTouchable(true);
            //设置背景，使点击非PopupWindow区域时PopupWindow消失
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            initPopView();
        }

        // Anchored at the top with no offset; the view v only supplies the window token.
        popupWindow.showAtLocation(v, Gravity.TOP, 0, 0);
    }

    /**
     * Finds the popup's buttons and checkboxes and registers this activity as their click and
     * check listener.
     */
    private void initPopView() {
        TextView txtv_clear, txtv_complete;

        txtv_clear = (TextView) showView.findViewById(R.id.txtv_clear);
        txtv_complete = (TextView) showView.findViewById(R.id.txtv_complete);
        checkbox_selling = (CheckBox) showView.findViewById(R.id.checkbox_selling);
        checkbox_agent = (CheckBox) showView.findViewById(R.id.checkbox_agent);
        checkbox_all_day = (CheckBox) showView.findViewById(R.id.checkbox_all_day);
        checkbox_not_all_day = (CheckBox) showView.findViewById(R.id.checkbox_not_all_day);
        checkbox_support = (CheckBox) showView.findViewById(R.id.checkbox_support);
        checkbox_not_support = (CheckBox) showView.findViewById(R.id.checkbox_not_support);
        checkbox_mutual_sale = (CheckBox) showView.findViewById(R.id.checkbox_mutual_sale);
        checkbox_direct_sale = (CheckBox) showView.findViewById(R.id.checkbox_direct_sale);
        checkbox_all_channel = (CheckBox) showView.findViewById(R.id.checkbox_all_channel);
        checkbox_only_institution = (CheckBox) showView.findViewById(R.id.checkbox_only_institution);
        upgrade_layout = (LinearLayout) showView.findViewById(R.id.upgrade_layout);
        mutual_sale_layout = (LinearLayout) showView.findViewById(R.id.mutual_sale_layout);
        checkbox_in = (CheckBox) showView.findViewById(R.id.checkbox_in);
        checkbox_out = (CheckBox) showView.findViewById(R.id.checkbox_out);
        checkbox_tourist = (CheckBox) showView.findViewById(R.id.checkbox_tourist);
        checkbox_protocol = (CheckBox) showView.findViewById(R.id.checkbox_protocol);
        checkbox_team = (CheckBox) showView.findViewById(R.id.checkbox_team);
        checkbox_official_card = (CheckBox) showView.findViewById(R.id.checkbox_official_card);
        checkbox_public_transfer = (CheckBox) showView.findViewById(R.id.checkbox_public_transfer);
        checkbox_cheque = (CheckBox) showView.findViewById(R.id.checkbox_cheque);
        checkbox_cash = (CheckBox) showView.findViewById(R.id.checkbox_cash);
        checkbox_after_payment = (CheckBox) showView.findViewById(R.id.checkbox_after_payment);
        checkbox_express = (CheckBox) showView.findViewById(R.id.checkbox_express);
        checkbox_delivery = (CheckBox) showView.findViewById(R.id.checkbox_delivery);
        checkbox_access = (CheckBox) showView.findViewById(R.id.checkbox_access);

        // Clear and complete are handled in onClick; the checkboxes are handled in
        // onCheckedChanged.
        txtv_clear.setOnClickListener(this);
        txtv_complete.setOnClickListener(this);
        checkbox_selling.setOnCheckedChangeListener(this);
        checkbox_agent.setOnCheckedChangeListener(this);
        checkbox_all_day.setOnCheckedChangeListener(this);
        checkbox_not_all_day.setOnCheckedChangeListener(this);
        checkbox_support.setOnCheckedChangeListener(this);
        checkbox_not_support.setOnCheckedChangeListener(this);
        checkbox_mutual_sale.setOnCheckedChangeListener(this);
        checkbox_direct_sale.setOnCheckedChangeListener(this);
        checkbox_all_channel.setOnCheckedChangeListener(this);
        checkbox_only_institution.setOnCheckedChangeListener(this);
        checkbox_in.setOnCheckedChangeListener(this);
        checkbox_out.setOnCheckedChangeListener(this);
        checkbox_tourist.setOnCheckedChangeListener(this);
        checkbox_protocol.setOnCheckedChangeListener(this);
        checkbox_team.setOnCheckedChangeListener(this);
        checkbox_official_card.setOnCheckedChangeListener(this);
        checkbox_public_transfer.setOnCheckedChangeListener(this);
        checkbox_cheque.setOnCheckedChangeListener(this);
        checkbox_cash.setOnCheckedChangeListener(this);
        checkbox_after_payment.setOnCheckedChangeListener(this);
        checkbox_express.setOnCheckedChangeListener(this);
        checkbox_delivery.setOnCheckedChangeListener(this);
        checkbox_access.setOnCheckedChangeListener(this);
    }

    /**
     * Pairs of boxes act as one three-state choice ("1", "0" or none); the multi-choice groups
     * toggle their codes in the lists.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkbox_selling:
                if (isChecked) {
                    // The partner is unchecked before assigning, because its own callback sets the
                    // shared field to null; assigning first would let that callback erase the new
                    // value.
                    checkbox_agent.setChecked(false);
                    mType = "1";
                    upgrade_layout.setVisibility(View.VISIBLE);
                    mutual_sale_layout.setVisibility(View.VISIBLE);
                } else {
                    // Unchecking selling hides the dependent groups and unchecks their boxes,
                    // whose callbacks then null mMutualSell and mUpgradeSupport.
                    mType = null;
                    upgrade_layout.setVisibility(View.GONE);
                    mutual_sale_layout.setVisibility(View.GONE);
                    checkbox_mutual_sale.setChecked(false);
                    checkbox_direct_sale.setChecked(false);
                    checkbox_all_channel.setChecked(false);
                    checkbox_only_institution.setChecked(false);
                }
                break;
            case R.id.checkbox_agent:
                if (isChecked) {
                    checkbox_selling.setChecked(false);
                    mType = "0";
                } else {
                    mType = null;
                }
                break;
            case R.id.checkbox_all_day:
                if (isChecked) {
                    checkbox_not_all_day.setChecked(false);
                    mBusinessHours = "1";
                } else {
                    mBusinessHours = null;
                }
                break;
            case R.id.checkbox_not_all_day:
                if (isChecked) {
                    checkbox_all_day.setChecked(false);
                    mBusinessHours = "0";
                } else {
                    mBusinessHours = null;
                }
                break;
            case R.id.checkbox_support:
                if (isChecked) {
                    checkbox_not_support.setChecked(false);
                    mVipService = "1";
                } else {
                    mVipService = null;
                }
                break;
            case R.id.checkbox_not_support:
                if (isChecked) {
                    checkbox_support.setChecked(false);
                    mVipService = "0";
                } else {
                    mVipService = null;
                }
                break;
            case R.id.checkbox_mutual_sale:
                if (isChecked) {
                    checkbox_direct_sale.setChecked(false);
                    mMutualSell = "1";
                } else {
                    mMutualSell = null;
                }
                break;
            case R.id.checkbox_direct_sale:
                if (isChecked) {
                    checkbox_mutual_sale.setChecked(false);
                    mMutualSell = "0";
                } else {
                    mMutualSell = null;
                }
                break;
            case R.id.checkbox_all_channel:
                if (isChecked) {
                    checkbox_only_institution.setChecked(false);
                    mUpgradeSupport = "1";
                } else {
                    mUpgradeSupport = null;
                }
                break;
            case R.id.checkbox_only_institution:
                if (isChecked) {
                    checkbox_all_channel.setChecked(false);
                    mUpgradeSupport = "0";
                } else {
                    mUpgradeSupport = null;
                }
                break;
            // The multi-choice handlers toggle by list membership, not by isChecked; this stays in
            // step because a check callback fires only when the state actually changes.
            case R.id.checkbox_in:
                resetTicketType("0");
                break;
            case R.id.checkbox_out:
                resetTicketType("1");
                break;
            case R.id.checkbox_tourist:
                resetCustomerType("0");
                break;
            case R.id.checkbox_protocol:
                resetCustomerType("1");
                break;
            case R.id.checkbox_team:
                resetCustomerType("2");
                break;
            case R.id.checkbox_official_card:
                resetPaymentType("0");
                break;
            case R.id.checkbox_public_transfer:
                resetPaymentType("1");
                break;
            case R.id.checkbox_cheque:
                resetPaymentType("2");
                break;
            case R.id.checkbox_cash:
                resetBillType("0");
                break;
            case R.id.checkbox_after_payment:
                resetBillType("1");
                break;
            case R.id.checkbox_express:
                resetReceiptTypeType("0");
                break;
            case R.id.checkbox_delivery:
                resetReceiptTypeType("1");
                break;
            case R.id.checkbox_access:
                resetReceiptTypeType("2");
                break;
        }
    }

    /**
     * Unchecking each box fires its callback, which may already null fields or toggle list
     * entries; the explicit clearing below still resets everything, whatever those callbacks did.
     */
    private void clearFilter() {
        checkbox_selling.setChecked(false);
        checkbox_agent.setChecked(false);
        checkbox_support.setChecked(false);
        checkbox_not_support.setChecked(false);
        checkbox_mutual_sale.setChecked(false);
        checkbox_direct_sale.setChecked(false);
        checkbox_all_channel.setChecked(false);
        checkbox_only_institution.setChecked(false);
        checkbox_all_day.setChecked(false);
        checkbox_not_all_day.setChecked(false);
        checkbox_in.setChecked(false);
        checkbox_out.setChecked(false);
        checkbox_tourist.setChecked(false);
        checkbox_protocol.setChecked(false);
        checkbox_team.setChecked(false);
        checkbox_official_card.setChecked(false);
        checkbox_public_transfer.setChecked(false);
        checkbox_cheque.setChecked(false);
        checkbox_cash.setChecked(false);
        checkbox_after_payment.setChecked(false);
        checkbox_express.setChecked(false);
        checkbox_delivery.setChecked(false);
        checkbox_access.setChecked(false);

        // Clearing the lists after the callbacks ensures no code is left behind, even if a toggle
        // got out of step with its box.
        mTicketTypeList.clear();
        mCustomerTypeList.clear();
        mPaymentTypeList.clear();
        mBillTypeList.clear();
        mReceiptTypeList.clear();

        mType = null;
        mBusinessHours = null;
        mVipService = null;
        mMutualSell = null;
        mUpgradeSupport = null;
        mBillType = null;
        mCustomerType = null;
        mPaymentType = null;
        mReceiptType = null;
        mTicketType = null;

        // Clear runs a search right away, so pressing clear also refreshes the list without
        // pressing complete.
        defaultSearch();

    }

    /**
     * Adds the code if it is absent, otherwise removes it, then rebuilds the joined string; for
     * example, pressing out then in gives "1,0", and pressing in again gives "1".
     */
    private void resetTicketType(String ticketType) {
        if (!mTicketTypeList.contains(ticketType)) {
            mTicketTypeList.add(ticketType);

            mTicketType = "";
            for (String ticketTypeN : mTicketTypeList) {
                mTicketType += (ticketTypeN + ",");
            }
            // Adding always leaves at least one code, so there is always a trailing comma to cut
            // here.
            mTicketType = mTicketType.substring(0, mTicketType.length() - 1);
        } else {
            mTicketTypeList.remove(ticketType);

            mTicketType = "";
            for (String ticketTypeN : mTicketTypeList) {
                mTicketType += (ticketTypeN + ",");
            }

            // Removing the last code gives an empty string, which becomes null so that no ticket
            // type is sent.
            if (TextUtils.isEmpty(mTicketType)) {
                mTicketType = null;
            } else {
                mTicketType = mTicketType.substring(0, mTicketType.length() - 1);
            }
        }
    }

    /**
     * Same toggle-and-join rule for customer type codes "0" to "2"; for example, tourist then team
     * gives "0,2".
     */
    private void resetCustomerType(String customerType) {
        if (!mCustomerTypeList.contains(customerType)) {
            mCustomerTypeList.add(customerType);

            mCustomerType = "";
            for (String customerTypeN : mCustomerTypeList) {
                mCustomerType += (customerTypeN + ",");
            }
            mCustomerType = mCustomerType.substring(0, mCustomerType.length() - 1);
        } else {
            mCustomerTypeList.remove(customerType);

            mCustomerType = "";
            for (String customerTypeN : mCustomerTypeList) {
                mCustomerType += (customerTypeN + ",");
            }

            if (TextUtils.isEmpty(mCustomerType)) {
                mCustomerType = null;
            } else {
                mCustomerType = mCustomerType.substring(0, mCustomerType.length() - 1);
            }
        }
    }

    /**
     * Same toggle-and-join rule for payment codes; an empty selection becomes null.
     */
    private void resetPaymentType(String paymentType) {
        if (!mPaymentTypeList.contains(paymentType)) {
            mPaymentTypeList.add(paymentType);

            mPaymentType = "";
            for (String paymentTypeN : mPaymentTypeList) {
                mPaymentType += (paymentTypeN + ",");
            }
            mPaymentType = mPaymentType.substring(0, mPaymentType.length() - 1);
        } else {
            mPaymentTypeList.remove(paymentType);

            mPaymentType = "";
            for (String paymentTypeN : mPaymentTypeList) {
                mPaymentType += (paymentTypeN + ",");
            }

            if (TextUtils.isEmpty(mPaymentType)) {
                mPaymentType = null;
            } else {
                mPaymentType = mPaymentType.substring(0, mPaymentType.length() - 1);
            }
        }
    }

    /**
     * Same toggle-and-join rule for bill codes "0" and "1".
     */
    private void resetBillType(String billType) {
        if (!mBillTypeList.contains(billType)) {
            mBillTypeList.add(billType);

            mBillType = "";
            for (String billTypeN : mBillTypeList) {
                mBillType += (billTypeN + ",");
            }
            mBillType = mBillType.substring(0, mBillType.length() - 1);
        } else {
            mBillTypeList.remove(billType);

            mBillType = "";
            for (String billTypeN : mBillTypeList) {
                mBillType += (billTypeN + ",");
            }

            if (TextUtils.isEmpty(mBillType)) {
                mBillType = null;
            } else {
                mBillType = mBillType.substring(0, mBillType.length() - 1);
            }
        }
    }

    /**
     * Same toggle-and-join rule for receipt codes "0" to "2".
     */
    private void resetReceiptTypeType(String receiptType) {
        if (!mReceiptTypeList.contains(receiptType)) {
            mReceiptTypeList.add(receiptType);

            mReceiptType = "";
            for (String receiptTypeN : mReceiptTypeList) {
                mReceiptType += (receiptTypeN + ",");
            }
            mReceiptType = mReceiptType.substring(0, mReceiptType.length() - 1);
        } else {
            mReceiptTypeList.remove(receiptType);

            mReceiptType = "";
            for (String receiptTypeN : mReceiptTypeList) {
                mReceiptType += (receiptTypeN + ",");
            }

            if (TextUtils.isEmpty(mReceiptType)) {
                mReceiptType = null;
            } else {
                mReceiptType = mReceiptType.substring(0, mReceiptType.length() - 1);
            }
        }
    }

    /**
     * On return to this page, for example after logging in, a stored username or a fast-login flag
     * makes the adapter close its prompt dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (!TextUtils.isEmpty(SharedPrefUtils.getString(this, "username", null))
                    || ServiceLoginResponse.getInstance().isFastLogin()) {
                //已登录时关闭适配器的提示框
                mProviderAdapter.dismissDialog();
            }



        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Message 0 is the only case; it stops the refresh spinner and resyncs the adapter from
     * mProviderList.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 刷新数据适配
                    // Clears the spinner on every outcome, including errors and the missing-token
                    // path, because each of them sends message 0.
                    refresh_layout.setRefreshing(false);
                    mProviderAdapter.updateList(mProviderList);
                    // The empty layout appears whenever the adapter holds no rows, including right
                    // after clickSearch clears the list and before any response arrives.
                    if (mProviderAdapter.getCount() > 0) {
                        ll_all_data.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.INVISIBLE);
                    } else {
                        ll_all_data.setVisibility(View.INVISIBLE);
                        ll_no_data.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

    }
}
