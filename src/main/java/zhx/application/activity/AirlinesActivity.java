/*
 * Lets the user pick an airline and sends the choice back to the caller. onCreate loads the
 * domestic or international code array from the "conType" extra, puts an empty code in front of it
 * for the "all airlines" row, and reads the saved code from shared preferences. The adapter draws
 * one row per entry of mCodes and checks the row whose code matches the saved one. A tap returns
 * that row's code and name with RESULT_OK and closes the screen.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import zhx.application.R;
import zhx.application.util.AppUtil;
import zhx.application.util.SharedPrefUtils;

/**
 * 选择航空公司：第一项为全部航空公司，其余为国内（conType "d"）或国际（"i"）航司；
 * 选中后带回 airlineCode（全部为 ""）与 airlineName
 */
public class AirlinesActivity extends BaseActivity {

    /**
     * Row codes in display order, with index 0 always "", so a list position is also an index
     * here; for example, 20 domestic codes give 21 rows.
     */
    private String[] mCodes;
    /**
     * Read once in onCreate; with nothing saved it is "", so the "all" row carries the check mark.
     */
    private String mSelectedCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airlines);
        setImmerseLayout(findViewById(R.id.rl_airlines_title));
        findViewById(R.id.im_title_back).setOnClickListener(v -> finish());
        // Any conType other than "i", including a missing extra, gives the domestic list.
        String[] codes = getResources().getStringArray("i".equals(getIntent().getStringExtra("conType"))
                ? R.array.airline_codes_international : R.array.airline_codes_domestic);
        mCodes = new String[codes.length + 1];
        mCodes[0] = "";
        System.arraycopy(codes, 0, mCodes, 1, codes.length);
        mSelectedCode = SharedPrefUtils.getString(this, "airlineCode", "");

        ListView listView = (ListView) findViewById(R.id.lv_airlines);
        listView.setAdapter(new AirlineAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("airlineCode", mCodes[position]);
                data.putExtra("airlineName", airlineName(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private String airlineName(int position) {
        // Row 0 shows the localized "all airlines" text, and every other row gets its name from
        // its code.
        return position == 0 ? getString(R.string.airline_all) : AppUtil.getFlightName(mCodes[position]);
    }

    private class AirlineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCodes.length;
        }

        @Override
        public String getItem(int position) {
            return mCodes[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_airline, parent, false);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.iv_airline_icon);
            TextView name = (TextView) convertView.findViewById(R.id.tv_airline_name);
            int iconId = AppUtil.getFlightIcon(mCodes[position]);
            // An id of 0 means no icon. INVISIBLE, unlike GONE, keeps the icon's space so the
            // names stay aligned.
            if (iconId != 0) {
                icon.setImageResource(iconId);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.INVISIBLE);
            }
            name.setText(airlineName(position));
            // Every field of a recycled row is set again here, so no check mark is left over from
            // the row it showed before.
            convertView.findViewById(R.id.iv_airline_check).setVisibility(
                    TextUtils.equals(mSelectedCode, mCodes[position]) ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
