/*
 * Lists the issuing banks saved as JSON under the "bank" preference and returns the bank the user
 * picks with result code 100. The JSON is read as a map keyed by cardbin and copied into a
 * TreeMap, so the banks appear in ascending key order. Names are shown at the same positions as in
 * banks, which the click handler indexes directly.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import zhx.application.R;
import zhx.application.bean.Bank;
import zhx.application.util.JsonUtil;
import zhx.application.util.SharedPrefUtils;

/**
 * 选择发卡行：银行来自启动时保存的 "bank"（cardbin → Bank），
 * 选中后以结果码 100 返回 bankName 和 cardbin
 */
public class SelectBankActivity extends BaseActivity {
    /**
     * Filled once in onCreate. Its order matches the names list, so a clicked list position
     * indexes it directly.
     */
    private final ArrayList<Bank> banks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank);
        setImmerseLayout(findViewById(R.id.select_bank));
        String bank = SharedPrefUtils.getString(this, "bank", null);
        if (bank != null) {
            Map<String, Bank> bankMap = JsonUtil.deserialize(bank, new TypeToken<Map<String, Bank>>() {
            }.getType());
            // TreeMap orders by the string key, e.g. keys "62" and "43" list the "43" bank first.
            // With no stored value the list stays empty and tv_no_bank is shown.
            banks.addAll(new TreeMap<>(bankMap).values());
        }
        ArrayList<String> names = new ArrayList<>();
        for (Bank b : banks) {
            names.add(b.getBankName());
        }
        ListView lvBank = (ListView) findViewById(R.id.lv_bank);
        lvBank.setAdapter(new ArrayAdapter<>(this, R.layout.item_select_text, R.id.tv_item_text, names));
        lvBank.setEmptyView(findViewById(R.id.tv_no_bank));
        lvBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("bankName", banks.get(position).getBankName());
                intent.putExtra("cardbin", banks.get(position).getCardbin());
                setResult(100, intent);
                finish();
            }
        });
        ((ImageView) findViewById(R.id.im_title_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
