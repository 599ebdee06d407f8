/*
 * Lists the stored messages of one type, chosen by the "type" extra, from ImeTripMessageDao. The
 * list is reloaded on every resume into the shared messages list that the inner adapter reads. So
 * read flags set while opening a message, and any new rows, show up when the user returns. Opening
 * a message parses its pm JSON to build an intent, marks the message read in the database, then
 * starts the intent if one was built.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zhx.application.R;
import zhx.application.bean.ImeTripMessage;
import zhx.application.db.dao.ImeTripMessageDao;
import zhx.application.global.GlobalConstants;
import zhx.application.service.TravelSkyPushReceiver;
import zhx.application.umesdk.FlightDetailActivityMine;
import zhx.application.util.SharedPrefUtils;

/**
 * 一类消息的列表（type 0 航旅、1 客票、2 公告），新消息在前；点一条消息记为已读并打开它的内容：
 * 航旅消息打开航班详情，客票消息打开订单详情页，公告打开公告页
 */
public class MessageListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Indexed by type, so its length bounds the accepted type values.
     */
    private static final String[] TITLES = {"航旅消息", "客票消息", "服务公告"};

    private int type;
    private final List<ImeTripMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private TextView tvNoMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        setImmerseLayout(findViewById(R.id.rl_message_list_title));
        type = getIntent().getIntExtra("type", 0);
        // An unknown type falls back to 0, so type 5 or -1 shows the 航旅消息 list.
        if (type < 0 || type >= TITLES.length) {
            type = 0;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(TITLES[type]);
        findViewById(R.id.im_title_back).setOnClickListener(this);
        tvNoMessage = (TextView) findViewById(R.id.tv_no_message);
        ListView listView = (ListView) findViewById(R.id.lv_message);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes messages directly, since the adapter counts from this same list
                // and no header views are added.
                openMessage(messages.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        queryDatabase();
    }

    /**
     * 与消息中心相同的归属：航旅按 user_key，客票按用户名，公告不属于任何用户
     */
    private void queryDatabase() {
        String user;
        if (type == 0) {
            user = SharedPrefUtils.getString(this, "user_key", null);
        } else if (type == 1) {
            user = SharedPrefUtils.getString(this, "username", null);
        } else {
            user = null;
        }
        messages.clear();
        // The type is passed as its decimal string, such as "1". For announcements user is null,
        // so the query is not tied to any account.
        messages.addAll(ImeTripMessageDao.getInstance(this).queryImeTripMessageList(String.valueOf(type), null, user));
        adapter.notifyDataSetChanged();
        // The empty hint is toggled after each reload, so a list emptied in the database shows the
        // hint on return.
        tvNoMessage.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openMessage(ImeTripMessage ime) {
        JSONObject pm;
        try {
            // A null or malformed pm becomes an empty object. Then no branch below matches, and
            // the message is only marked read.
            pm = new JSONObject(ime.getPm() == null ? "{}" : ime.getPm());
        } catch (JSONException e) {
            pm = new JSONObject();
        }
        Intent intent = null;
        // Each type needs its own key. For example, a type 1 message whose pm has only
        // announcementId opens nothing.
        if (type == 1 && pm.has("orderNo")) {
            String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
            String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
            intent = new Intent(this, WebViewActivity.class);
            // The order page URL carries the stored device and access tokens as query parameters,
            // with the order number as arg0.
            intent.putExtra("url", GlobalConstants.H5_Login + "?deviceToken=" + deviceToken + "&accessToken=" + accessToken
                    + "&serviceType=orderDetail&arg0=" + pm.optString("orderNo"));
            intent.putExtra("title", ime.getTitle());
        } else if (type == 2 && pm.has("announcementId")) {
            intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", GlobalConstants.HELP_CENTER_DETAIL + "?announcementId=" + pm.optString("announcementId"));
            intent.putExtra("title", ime.getTitle());
        } else if (type == 0 && pm.has("flightNo")) {
            // Flight details go in a bundle under TravelSkyPushReceiver keys. optString turns any
            // missing date, number or airport code into an empty string.
            Bundle bundle = new Bundle();
            bundle.putString(TravelSkyPushReceiver.APP_ID, "YOUR_UME_APP_ID");
            bundle.putString(TravelSkyPushReceiver.APP_KEY, "YOUR_UME_APP_KEY");
            bundle.putString(TravelSkyPushReceiver.THIRD_USER_ID, SharedPrefUtils.getString(this, "DeviceToken", null));
            bundle.putString(TravelSkyPushReceiver.F_DATE, pm.optString("flightDate"));
            bundle.putString(TravelSkyPushReceiver.F_NUM, pm.optString("flightNo"));
            bundle.putString(TravelSkyPushReceiver.DEP_CODE, pm.optString("deptCode"));
            bundle.putString(TravelSkyPushReceiver.DES_CODE, pm.optString("destCode"));
            bundle.putInt(TravelSkyPushReceiver.L_ZH, 0);
            intent = new Intent(this, FlightDetailActivityMine.class);
            intent.putExtras(bundle);
        }
        // Only unread messages are written back, so reopening a read message causes no database
        // update.
        if (ime.getIsRead() == 0) {
            ime.setIsRead(1);
            try {
                ImeTripMessageDao.getInstance(this).getImeTripMessageDao().update(ime);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Redraws the unread dot at once, before the next screen opens.
            adapter.notifyDataSetChanged();
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_title_back) {
            finish();
        }
    }

    /**
     * Reads the outer messages list directly, so whoever changes that list must call
     * notifyDataSetChanged.
     */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public ImeTripMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, so ids shift when the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows. Every view below is set again, including the unread dot's
            // visibility, so no stale values remain.
            if (convertView == null) {
                convertView = LayoutInflater.from(MessageListActivity.this).inflate(R.layout.item_message, parent, false);
            }
            ImeTripMessage ime = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_message_title)).setText(ime.getTitle());
            ((TextView) convertView.findViewById(R.id.tv_message_time)).setText(ime.getTime());
            ((TextView) convertView.findViewById(R.id.tv_message_content)).setText(ime.getContent());
            convertView.findViewById(R.id.iv_message_unread).setVisibility(ime.getIsRead() == 0 ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
