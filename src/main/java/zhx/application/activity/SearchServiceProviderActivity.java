/*
 * Searches for service providers by name and region, and opens a results screen with the first
 * page of matches. A region is picked in SelectProvinceActivity. Its result code tells whether
 * only a province or a province and a city came back, and splitProvinceAndCity turns the pick into
 * the label shown on screen. The province, city and provider_name fields are shared by three
 * steps: the picker result, the query built by searchHttp, and the bundle passed to
 * ServiceProviderResultActivity. searchHttp sends nothing unless a stored 32-character device
 * token exists.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import zhx.application.R;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.ServiceProviderResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

/**
 * 查询服务商
 *
 */

@Deprecated
public class SearchServiceProviderActivity extends BaseActivity implements View.OnClickListener {

    private String provider_name;//服务商
    private String province;//省
    private String city;//市
    private ImageView iv_backButton;
    private Button bt_search;
    private EditText et_provider;
    private TextView tv_select_are;
    /**
     * These are public static and shared by every instance. Both the query and the results bundle
     * read them, which asks for page 1 with 15 items as set here.
     */
    public static int PAGE_NUMBER=1;
    public static int PAGE_SIZE=15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_service_provider);
        setImmerseLayout(findViewById(R.id.ll_search_sercive_provider));
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode. Any other code, such as a cancelled pick,
        // leaves the current region unchanged.
        switch (resultCode) {
            case 1://只返回省
                province = data.getStringExtra("province");
                province = province.trim();
                // city is reset to null so an earlier city filter is dropped. searchHttp skips a
                // null city just as it skips "不限".
                city = null;
                tv_select_are.setText(splitProvinceAndCity(province, city));
                break;
            case 2://返回省和市
                Bundle extras = data.getExtras();
                province = extras.getString("province");
                city = extras.getString("city");
                // Both values are trimmed because they are compared against fixed strings both
                // here and in searchHttp.
                province = province.trim();
                city = city.trim();
                tv_select_are.setText(splitProvinceAndCity(province, city));
                break;
        }
    }

    /**
     * 拼接选择的信息
     *
     * @param province
     * @param city
     * @return
     */
    public String splitProvinceAndCity(String province, String city) {
        // The label is built by checking cases in order; the first match returns. For example,
        // ("广东", "广州") gives "广东省广州市" and ("北京", "朝阳") gives "北京市朝阳区".
        String res = "";

        // A missing province or "不限" means no region filter. The city is then ignored and "全部地区"
        // is shown.
        if (province == null || province.isEmpty() || province.equals("不限")) {
            res = "全部地区";
            return res;
        }

        //直辖市
        if (province.equals("北京") || province.equals("上海") ||
                province.equals("天津") || province.equals("重庆")) {
            // For these four provinces, a missing or "不限" city gives just "北京市". Otherwise the
            // city gets the suffix "区" instead of "市".
            if (city == null || city.isEmpty() || city.equals("不限")) {
                res = province + "市";
            } else {
                res = province + "市" + city + "区";
            }
            return res;
        }

        //特别行政区
        if (province.equals("香港") || province.equals("澳门")) {
            // The city is ignored here, so ("香港", anything) always gives "香港特别行政区".
            res = province + "特别行政区";
            return res;
        }

        // For "其它", the label is the bare city if one was chosen, and otherwise the bare province,
        // with no suffix.
        if (province.equals("其它")) {
            if (city == null || city.isEmpty() || city.equals("不限")) {
                res = province;
            } else {
                res = city;
            }
            return res;
        }

        //非直辖市
        if (city == null || city.isEmpty() || city.equals("不限")) {
            // This is the general case: "省" is added to the province, and "市" to the city when
            // there is one.
            res = province + "省";
        } else {
            res = province + "省" + city + "市";
        }
        return res;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_title_back://返回
                finish();
                break;
            case R.id.bt_search://搜索
                // An IOException from searchHttp is only printed. No message is shown to the user.
                try {
                    searchHttp();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_select_area://选择地区
            // The arrow icon and the area text both open the region picker.
            case R.id.tv_select_area://选择地区
                Intent intent = new Intent(this, SelectProvinceActivity.class);
                // Request code 1 is not checked in onActivityResult, which reacts only to the
                // result code.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_select_are = ((TextView) findViewById(R.id.tv_select_area));
        et_provider = (EditText) findViewById(R.id.et_provider);
        bt_search = (Button) findViewById(R.id.bt_search);
        iv_backButton = (ImageView) findViewById(R.id.im_title_back);
        // "不限" is the no-filter value for province and city, so a fresh screen searches every
        // region.
        province = "不限";
        city = "不限";
        provider_name = "";
        tv_select_are.setOnClickListener(this);
        bt_search.setOnClickListener(this);
        iv_backButton.setOnClickListener(this);
        ImageView iv_select_are = (ImageView) findViewById(R.id.iv_select_area);
        iv_select_are.setOnClickListener(this);
    }

    public void searchHttp() throws IOException {
        final String provider_url = GlobalConstants.SEARCH_PROVIDER;

        String device_token = SharedPrefUtils.getString(SearchServiceProviderActivity.this, "DeviceToken", null);
        // Without a stored token, or with one whose length is not exactly 32, the method returns
        // without any request or message.
        if (device_token == null || device_token.length() != 32) {
            return;
        }
        provider_name = et_provider.getText().toString().trim();
        Map<String,String> map=new HashMap<>();
        // After trim, provider_name is never null. An empty name is left out, so the search is not
        // filtered by name.
        if(provider_name!=null&&!provider_name.isEmpty()){
            map.put("name",provider_name);
        }
            // Region keys are sent only for a real choice. Null, empty and "不限" are all left out
            // of the query.
            if(province!=null&&!province.isEmpty()&&!province.equals("不限")){
                map.put("province",province);
            }
            if(city!=null&&!city.isEmpty()&&!city.equals("不限")){
                map.put("city",city);
            }
            // Every search sends providerType "0" and the static page values, as strings.
            map.put("providerType","0");
            map.put("pageNumber",PAGE_NUMBER+"");
            map.put("pageSize",PAGE_SIZE+"");

        // The request URL is passed to showCancelLoading and also used as the request's tag.
        showCancelLoading(provider_url);
        OkHttpUtils.get().url(provider_url).addHeader("DeviceToken", device_token).params(map).tag(provider_url)
                .build().execute(new BeanCallBack<ServiceProviderResponse>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                try {
                    String errors = e.getMessage();
                    Gson gson = new Gson();
                    // The exception message is parsed as an ErrorMessage JSON. Only code 500071
                    // shows a toast, and other parsed codes stay silent.
                    ErrorMessage error = gson.fromJson(errors, ErrorMessage.class);
                    if (error != null) {
                        if("500071".equalsIgnoreCase(error.getCode())){
                            ToastUtil.showShort(SearchServiceProviderActivity.this,"服务商分页查询失败，请重试");
                        }
                    }
                } catch (Exception e1) {
                    // A message that cannot be parsed still shows the failure toast.
                    ToastUtil.showShort(SearchServiceProviderActivity.this,"服务商分页查询失败，请重试");
                }
            }
            @Override
            public void onResponse(ServiceProviderResponse response) {
                dismissLoadingDialog();
                // The bundle carries the raw province and city fields. They may still be "不限" or
                // null, unlike the query map, which left them out.
                if(response!=null){
                    Bundle mbBundle=new Bundle();
                    mbBundle.putString("name",provider_name);
                    mbBundle.putString("providerType","0");
                    mbBundle.putString("province",province);
                    mbBundle.putString("city",city);
                    mbBundle.putInt("pageNumber",PAGE_NUMBER);
                    mbBundle.putInt("pageSize",PAGE_SIZE);
                    mbBundle.putSerializable("serviceProviderResponse", response);
                   startActivity(new Intent(SearchServiceProviderActivity.this,ServiceProviderResultActivity.class).putExtras(mbBundle));
                }
            }
        });
    }
}
