/*
 * Two-level picker over the province_cities string array. One ListView backed by mItems serves
 * both levels: showProvinces fills it with province names and showCities with one province's
 * cities, each list led by an ALL entry. mProvince tells onItemClick and back() which level is
 * showing. Picking a city, or ALL at either level, returns province and city with RESULT_OK. The
 * back arrow and the hardware back key both step from the city list to the province list before
 * leaving the screen.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zhx.application.R;

/**
 * 选择地区：先选省，再选市，两级都可选“全部”。结果 RESULT_OK，extras province、city（“全部”即不限）
 */
public class SelectProvinceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String ALL = "全部";

    private TextView txtv_title;
    private ListView lv_province;
    /**
     * 每项为“省:市,市,…”
     */
    private String[] mProvinces;
    /**
     * Backing list of the adapter. It is cleared and refilled in place, so the adapter always
     * holds the same list object.
     */
    private final List<String> mItems = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    /**
     * 正在选市的省，选省时为 null
     */
    private String mProvince;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_province);
        setImmerseLayout(findViewById(R.id.ll_select_province));
        txtv_title = (TextView) findViewById(R.id.txtv_title);
        lv_province = (ListView) findViewById(R.id.lv_province);
        findViewById(R.id.im_title_back).setOnClickListener(this);
        mProvinces = getResources().getStringArray(R.array.province_cities);
        mAdapter = new ArrayAdapter<>(this, R.layout.item_select_province, R.id.tv_province_name, mItems);
        lv_province.setAdapter(mAdapter);
        lv_province.setOnItemClickListener(this);
        showProvinces();
    }

    private void showProvinces() {
        mProvince = null;
        txtv_title.setText("选择省份");
        mItems.clear();
        mItems.add(ALL);
        for (String p : mProvinces) {
            // Takes the text before the first colon, so every entry must contain a colon; e.g.
            // "A:x,y" yields "A".
            mItems.add(p.substring(0, p.indexOf(':')));
        }
        mAdapter.notifyDataSetChanged();
        lv_province.setSelection(0);
    }

    private void showCities(String province) {
        mProvince = province;
        txtv_title.setText(province);
        mItems.clear();
        mItems.add(ALL);
        for (String p : mProvinces) {
            // Matching the name plus a colon stops a province from matching another province whose
            // name merely begins with the same text.
            if (p.startsWith(province + ":")) {
                // The cities are the comma-separated text after the first colon, e.g. "A:x,y" adds
                // "x" and "y".
                mItems.addAll(Arrays.asList(p.substring(p.indexOf(':') + 1).split(",")));
            }
        }
        mAdapter.notifyDataSetChanged();
        lv_province.setSelection(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = mItems.get(position);
        if (mProvince == null) {
            if (ALL.equals(item)) {
                finishWith(ALL, ALL);
            } else {
                showCities(item);
            }
        } else {
            // At city level, ALL is returned as the city, paired with the chosen province.
            finishWith(mProvince, item);
        }
    }

    private void finishWith(String province, String city) {
        Intent data = new Intent();
        data.putExtra("province", province);
        data.putExtra("city", city);
        setResult(RESULT_OK, data);
        finish();
    }

    private void back() {
        if (mProvince != null) {
            showProvinces();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_title_back) {
            back();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so that, while cities are shown, it moves up one level instead of
        // closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
