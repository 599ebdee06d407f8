/*
 * Shows provider search results in two tabs, direct selling ("0") and agency ("1"). Each tab keeps
 * its own row list, adapter, page counter and last row count. The first page of tab "0" comes in
 * through the intent extras. Each later page is fetched by searchHttp, either on pull-to-load or
 * when an empty tab is opened. It sends a GET for the next page of the tab named by providerType,
 * appends the returned rows to that tab's list and posts message 0. MyHandler then rebinds
 * whichever tab providerType names at that moment, switches between the data and empty panels and
 * scrolls. providerType is the shared switch: onClick sets it before setButton, searchHttp and
 * MyHandler read it.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import zhx.application.R;
import zhx.application.adapter.ProviderAdapter;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.ProviderList;
import zhx.application.bean.ServiceProviderResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.swiperefreshandload.SwipeRefreshLayout;

/*************************************************
 <p>
 * 服务商查询结果页
 *************************************************/
@Deprecated
public class ServiceProviderResultActivity extends BaseActivity
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Last page number loaded for tab "0". It starts from the intent's "pageNumber" and is reset
     * to 0 when that first page is empty, so the next fetch asks for page 1.
     */
    private int pageNumber0;
    /**
     * Last page number loaded for tab "1". It is set to 0 in onCreate, so the first agency fetch
     * asks for page 1.
     */
    private int pageNumber1;
    private int pageSize;
    /**
     * Row count of each tab at its previous redraw, used to scroll back to the last row seen
     * before new rows arrive. With 10 rows the list scrolls to position 9; after 10 more rows are
     * appended, the stored count becomes 20.
     */
    private int lastCount0, lastCount1;
    /**
     * Rows shown by each tab; fetched pages are appended here and the matching adapter is then
     * notified.
     */
    private List<ProviderList> providerList0, providerList1;
    private ServiceProviderResponse serviceProviderResponse;
    private ListView list_province;
    private ProviderAdapter providerAdapter0, providerAdapter1;
    private ImageView iv_back;
    private Button bt_direct_selling, bt_agency;

    private String provider_name, providerType, province, city;
    private LinearLayout ll_no_data, ll_all_data;
    private SwipeRefreshLayout refresh_layout = null;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * main thread, where views may be touched.
     */
    private MyHandler handler = new MyHandler();

    @Override
    public void onRefresh(int direction) {

    }

    /**
     * Pull-up loading fetches the next page for whichever tab providerType currently names.
     */
    @Override
    public void onLoad(int direction) {
        try {
            searchHttp();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_provider_result);
        // 沉浸状态栏
        setImmerseLayout(findViewById(R.id.ll_service_provider_result));
        // Must run before the extras are read, because the branch below uses ll_no_data,
        // ll_all_data and list_province.
        initView();
        // 接收intent传递过来的数据
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            provider_name = (String) bundle.getSerializable("name");
            providerType = (String) bundle.getSerializable("providerType");
            province = (String) bundle.getSerializable("province");
            city = (String) bundle.getSerializable("city");
            // These two values are unboxed from Integer, so the extras must contain "pageSize" and
            // "pageNumber"; an absent value would throw NullPointerException here.
            pageSize = (Integer) bundle.getSerializable("pageSize");
            pageNumber0 = (Integer) bundle.getSerializable("pageNumber");
            // Replaces the empty response object that initView created.
            serviceProviderResponse = (ServiceProviderResponse) bundle.getSerializable("serviceProviderResponse");
            providerList0 = serviceProviderResponse.getRows();

            if (providerList0 == null) {
                providerList0 = new ArrayList<>();
            }
            // An empty first page zeroes the counter and count and shows the empty panel. The data
            // panel's visibility is left as the layout sets it.
            if (providerList0.isEmpty()) {
                pageNumber0 = 0;
                lastCount0 = 0;
                ll_no_data.setVisibility(View.VISIBLE);
            } else {
                lastCount0 = providerList0.size();
                ll_all_data.setVisibility(View.VISIBLE);
            }

            // On a new instance this list is still null, so the agency tab starts empty and is
            // fetched the first time it is opened.
            if (providerList1 == null) {
                providerList1 = new ArrayList<>();
                lastCount1 = 0;
            }
            pageNumber1 = 0;

            providerAdapter0 = new ProviderAdapter(this, (List) providerList0);
            providerAdapter1 = new ProviderAdapter(this, (List) providerList1);
            // Tab "0" is the one shown first; the other adapter is only attached when the agency
            // tab is selected.
            list_province.setAdapter(providerAdapter0);
        }
    }

    private void initView() {
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        refresh_layout.setFirstIndex(0);
        refresh_layout.setOnRefreshListener(this);


        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        ll_all_data = (LinearLayout) findViewById(R.id.ll_all_data);
        bt_direct_selling = (Button) findViewById(R.id.bt_direct_selling);
        bt_agency = (Button) findViewById(R.id.bt_agency);
        bt_direct_selling.setOnClickListener(this);
        bt_agency.setOnClickListener(this);

        iv_back = (ImageView) findViewById(R.id.im_title_back);
        ImageView iv_home = (ImageView) findViewById(R.id.im_title_myHome);
        list_province = (ListView) findViewById(R.id.list_province);
        list_province.setDivider(null);
        // Placeholder only; onCreate overwrites it with the response from the extras when an
        // intent is present.
        serviceProviderResponse = new ServiceProviderResponse();
        iv_back.setOnClickListener(this);
        iv_home.setOnClickListener(this);
        list_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String id0;
                // The adapter currently on the list decides which list the tapped position indexes.
                if (parent.getAdapter() == providerAdapter0) {
                    id0 = providerList0.get(position).getId();
                } else {
                    id0 = providerList1.get(position).getId();
                }
                // 跳转至服务商详情页
                startActivity(new Intent(ServiceProviderResultActivity.this, ServiceProviderDetailsActivity.class)
                        .putExtra("gpCode", id0));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first visit to a tab whose list is empty fetches page 1. Later visits reuse the
            // rows already cached and scroll to the last row seen. Tab "0" refetches on every
            // visit while its list stays empty.
            case R.id.bt_direct_selling:// 直卖
                providerType = "0";
                setButton();
                if (providerList0 != null && providerList0.isEmpty()) {
                    try {
                        searchHttp();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    ll_all_data.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.INVISIBLE);
                    list_province.setAdapter(providerAdapter0);
                    providerAdapter0.notifyDataSetChanged();
                    // Clamped so that a count of 0 or 1 selects position 0 and a count of 5
                    // selects position 4.
                    list_province.setSelection(lastCount0 - 1 > 0 ? lastCount0 - 1 : 0);
                }
                break;
            case R.id.bt_agency:// 代理
                providerType = "1";
                setButton();
                if (providerList1 != null && providerList1.isEmpty()) {
                    try {
                        searchHttp();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    ll_all_data.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.INVISIBLE);
                    list_province.setAdapter(providerAdapter1);
                    providerAdapter1.notifyDataSetChanged();
                    list_province.setSelection(lastCount1 - 1 > 0 ? lastCount1 - 1 : 0);
                }

                break;
            case R.id.im_title_back:// 返回
                finish();
                break;
            case R.id.im_title_myHome:// 首页
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }

    // 切换信息时设置button样式
    private void setButton() {
        // Any type other than "0" is styled as the agency tab.
        if (providerType.equalsIgnoreCase("0")) {
            bt_direct_selling.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_shape_blue2));
            bt_direct_selling.setTextColor(getResources().getColorStateList(R.color.colorWhite));
            bt_agency.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_shape_white2));
            bt_agency.setTextColor(getResources().getColorStateList(R.color.colorSkyBlue));
        } else {
            bt_direct_selling.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_shape_white3));
            bt_direct_selling.setTextColor(getResources().getColorStateList(R.color.colorSkyBlue));
            bt_agency.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_shape_blue3));
            bt_agency.setTextColor(getResources().getColorStateList(R.color.colorWhite));
        }
    }

    /**
     * 加载更多数据时GET 访问
     */
    private void searchHttp() throws IOException {

        String url = GlobalConstants.SEARCH_PROVIDER;
        String deviceToken = SharedPrefUtils.getString(ServiceProviderResultActivity.this,"DeviceToken",
                null);
        // Without a 32-character token no request is sent. Message 0 is still posted, so the
        // refresh indicator stops and the current tab is redrawn.
        if (deviceToken == null || deviceToken.length() != 32) {
            handler.sendEmptyMessage(0);
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (provider_name != null && !provider_name.isEmpty()) {
            map.put("name", provider_name);
        }
        if (providerType != null && !providerType.isEmpty()) {
            map.put("providerType", providerType);
        } else {
            // An empty type defaults to tab "0" in the query.
            map.put("providerType", "0");
        }
        // The value "不限" (any) is treated like an empty filter and is not sent.
        if (province != null && !province.isEmpty() && !province.equals("不限")) {
            map.put("province", province);
        }
        if (city != null && !city.isEmpty() && !city.equals("不限")) {
            map.put("city", city);
        }
        // Also lets onError roll back the counter of the tab that sent the request, even if the
        // user has switched tabs since then.
        final String requestType = providerType;
        if (providerType.equalsIgnoreCase("0")) {
            // The counter moves before the request is sent and is restored on error. With
            // pageNumber0 = 1 this sends page 2.
            map.put("pageNumber", (++pageNumber0) + "");
        } else {
            map.put("pageNumber", (++pageNumber1) + "");
        }
        // The page size is the one received in the intent, so later pages match the size of the
        // first page.
        map.put("pageSize", pageSize + "");
        //请求网络数据
        OkHttpUtils.get().url(url)
                .addHeader("DeviceToken", deviceToken)
                .params(map)
                .build()
                .execute(new BeanCallBack<ServiceProviderResponse>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        try {
                            // Posting first stops the refresh indicator. The decrement then undoes
                            // the pre-send increment, so a retry asks for the same page: for
                            // example, pageNumber1 goes 0 to 1 on send and back to 0 here.
                            handler.sendEmptyMessage(0);
                            if (requestType.equalsIgnoreCase("0")) {
                                pageNumber0--;
                            } else {
                                pageNumber1--;
                            }
                            String message = e.getMessage();
                            // The error text is parsed as JSON. A parsed ErrorMessage with code
                            // "500071" shows the toast; other codes show nothing. Text that is not
                            // JSON throws, and the catch below shows the same toast.
                            ErrorMessage errorMessage = new Gson().fromJson(message, ErrorMessage.class);
                            if (errorMessage != null && "500071".equalsIgnoreCase(errorMessage.getCode())) {
                                ToastUtil.showShort(ServiceProviderResultActivity.this, "服务商分页查询失败，请重试");
                            }
                        } catch (Exception e0) {
                            ToastUtil.showShort(ServiceProviderResultActivity.this, "服务商分页查询失败，请重试");
                        }
                    }

                    @Override
                    public void onResponse(ServiceProviderResponse response) {
                        if (response != null) {
                            // The type is taken when the request was sent, so rows go to the tab
                            // that asked for them.
                            if (response.getRows() != null && !response.getRows().isEmpty()) {
                                if (requestType.equalsIgnoreCase("0")) {
                                    providerList0.addAll(response.getRows());
                                } else {
                                    providerList1.addAll(response.getRows());
                                }
                            }
                            handler.sendEmptyMessage(0);
                        }
                    }
                });

    }

    /**
     * Message 0 is the only one handled. It redraws the tab that providerType names now, which can
     * differ from the tab that sent the request. The selection uses the old count before the count
     * is updated, so the list lands on the last row the user had already seen.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Cleared on every redraw, whether it follows success, error or a missing token.
                refresh_layout.setRefreshing(false);
                if (providerType.equalsIgnoreCase("0")) {
                    list_province.setAdapter(providerAdapter0);
                    providerAdapter0.notifyDataSetChanged();
                    if (providerAdapter0.getCount() > 0) {
                        ll_all_data.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.INVISIBLE);
                        // With lastCount0 = 20 and 30 rows now in the adapter, this selects
                        // position 19 and then stores 30.
                        list_province.setSelection(lastCount0 - 1 > 0 ? lastCount0 - 1 : 0);
                        lastCount0 = providerAdapter0.getCount();
                    } else {
                        ll_all_data.setVisibility(View.INVISIBLE);
                        ll_no_data.setVisibility(View.VISIBLE);
                    }
                } else {
                    list_province.setAdapter(providerAdapter1);
                    providerAdapter1.notifyDataSetChanged();
                    if (providerAdapter1.getCount() > 0) {
                        ll_all_data.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.INVISIBLE);
                        list_province.setSelection(lastCount1 - 1 > 0 ? lastCount1 - 1 : 0);
                        lastCount1 = providerAdapter1.getCount();
                    } else {
                        ll_all_data.setVisibility(View.INVISIBLE);
                        ll_no_data.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
