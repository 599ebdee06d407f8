/*
 * Shows the contacts passed in the "contact" extra as a JSON array and returns the one the user
 * taps. onCreate parses the JSON with Gson into mContacts, and the inner ContactAdapter reads that
 * list directly for its count and rows. The item click handler returns the tapped entry as a
 * "contact" extra with RESULT_OK. The back arrow finishes without a result, and the home button
 * opens MainActivity without finishing this screen.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import zhx.application.R;
import zhx.application.bean.flight.PriceResponse;

/**
 * 选择联系人：列出下单页传来的常用联系人（"contact"，JSON），返回选中的一个
 */
public class SelectContactActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Never null after onCreate: a missing extra makes Gson return null, which is then replaced by
     * an empty list.
     */
    private List<PriceResponse.ContactInfosBean> mContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contact);
        setImmerseLayout(findViewById(R.id.rl_select_contact));
        ((TextView) findViewById(R.id.txtv_supplier_title)).setText("选择联系人");
        findViewById(R.id.im_title_back).setOnClickListener(this);
        findViewById(R.id.im_title_myHome).setOnClickListener(this);

        mContacts = new Gson().fromJson(getIntent().getStringExtra("contact"),
                new TypeToken<List<PriceResponse.ContactInfosBean>>() {}.getType());
        if (mContacts == null) {
            mContacts = new ArrayList<>();
        }
        ListView lv_contact = (ListView) findViewById(R.id.lv_contact);
        LinearLayout ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        // The no-data view is set only once, because the list does not change after it is parsed.
        ll_no_data.setVisibility(mContacts.isEmpty() ? View.VISIBLE : View.GONE);
        lv_contact.setAdapter(new ContactAdapter());
        lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean is passed through putExtra, so its type must be Serializable or
                // Parcelable.
                setResult(RESULT_OK, new Intent().putExtra("contact", mContacts.get(position)));
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                startActivity(new Intent(this, MainActivity.class));
                break;
            default:
                break;
        }
    }

    private class ContactAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mContacts.size();
        }

        @Override
        public Object getItem(int position) {
            return mContacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when the ListView supplies one, and inflates a new row
            // only otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectContactActivity.this).inflate(R.layout.item_select_contact, parent, false);
            }
            PriceResponse.ContactInfosBean contact = mContacts.get(position);
            ((TextView) convertView.findViewById(R.id.tv_contact_name)).setText(contact.getName());
            ((TextView) convertView.findViewById(R.id.tv_contact_phone)).setText(contact.getTelePhone());
            return convertView;
        }
    }
}
