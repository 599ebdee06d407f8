/*
 * Lets the user tick one or more saved passengers, fetched from the PASSENGERS endpoint, and
 * returns them with RESULT_OK as a "passenger" ArrayList. Selection is kept in mSelectedIds by
 * passenger id rather than by list position. It therefore survives additions, edits and deletions
 * made in AddPassengerActivity and EditPassengerActivity, whose results onActivityResult merges
 * into mPassengers. Every change to the list or the selection ends in showList() or
 * notifyDataSetChanged(), and rows are redrawn from those two fields. Confirm collects the
 * selected passengers in list order and refuses to return an empty selection.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import okhttp3.Call;

import zhx.application.R;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.passenger.Passenger;
import zhx.application.bean.passenger.PassengerResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

/**
 * 选择乘机人：从常用乘机人中勾选，返回 "passenger"（ArrayList<Passenger>）
 */
public class SelectPassengerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Request codes for the add and edit screens; onActivityResult also checks each screen's own
     * result codes.
     */
    private static final int ADD_PASSENGER_CODE = 1;
    private static final int EDIT_PASSENGER_CODE = 2;

    private ListView lv_passenger;
    private LinearLayout ll_no_data;
    private ArrayList<Passenger> mPassengers = new ArrayList<>();
    /**
     * Holds passenger ids. On confirm, only ids whose passenger is still in mPassengers produce a
     * result.
     */
    private Set<Integer> mSelectedIds = new HashSet<>();
    private SelectAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_passenger);
        setImmerseLayout(findViewById(R.id.rl_select_passenger));
        initView();
        loadPassengers();
    }

    private void initView() {
        ((TextView) findViewById(R.id.txtv_supplier_title)).setText("选择乘机人");
        findViewById(R.id.im_title_back).setOnClickListener(this);
        findViewById(R.id.im_title_myHome).setOnClickListener(this);
        findViewById(R.id.txtv_add_passenger).setOnClickListener(this);
        findViewById(R.id.txtv_confirm).setOnClickListener(this);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        lv_passenger = (ListView) findViewById(R.id.lv_passenger);
        mAdapter = new SelectAdapter();
        lv_passenger.setAdapter(mAdapter);
        lv_passenger.setOnItemClickListener(this);
    }

    private void loadPassengers() {
        String url = GlobalConstants.PASSENGERS;
        // Missing tokens are sent as empty header values rather than being left out.
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", "");
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", "");
        showCancelLoading(url);
        // The request is tagged with the URL, the same key that is passed to showCancelLoading.
        OkHttpUtils.get().url(url).addHeader("DeviceToken", deviceToken).addHeader("AccessToken", accessToken).tag(url)
                .build().execute(new BeanCallBack<PassengerResponse>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                try {
                    ErrorMessage em = new Gson().fromJson(e.getMessage(), ErrorMessage.class);
                    // Error code "1" or "2", or exactly that message, hands off to reLogin2 with
                    // request code 111. Other parsed errors show their own message, and a body
                    // that fails to parse shows a generic network message.
                    if (em != null && ("1".equals(em.getCode()) || "2".equals(em.getCode()) || "非法访问".equals(em.getMessage()))) {
                        reLogin2(SelectPassengerActivity.this, 111);
                    } else {
                        ToastUtil.showShort(SelectPassengerActivity.this, em != null ? em.getMessage() : "网络连接失败");
                    }
                } catch (Exception ex) {
                    ToastUtil.showShort(SelectPassengerActivity.this, "网络连接失败");
                }
                // Runs on failure as well, so the no-data view appears when nothing has loaded.
                showList();
            }

            @Override
            public void onResponse(PassengerResponse response) {
                dismissLoadingDialog();
                // Replaces the whole list. Ids already in mSelectedIds stay ticked if the same ids
                // come back.
                mPassengers.clear();
                if (response != null && response.getPassengers() != null) {
                    mPassengers.addAll(response.getPassengers());
                }
                showList();
            }
        });
    }

    private void showList() {
        ll_no_data.setVisibility(mPassengers.isEmpty() ? View.VISIBLE : View.GONE);
        lv_passenger.setVisibility(mPassengers.isEmpty() ? View.GONE : View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int passengerId = mPassengers.get(position).getId();
        // Set.remove returns false when the id was not selected, so one call both tests and
        // deselects; e.g. tapping the passenger with id 7 twice adds 7 and then removes it.
        if (!mSelectedIds.remove(passengerId)) {
            mSelectedIds.add(passengerId);
        }
        mAdapter.notifyDataSetChanged();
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
            case R.id.txtv_add_passenger:
                startActivityForResult(new Intent(this, AddPassengerActivity.class).putExtra("mForm", "SelectPassenger"), ADD_PASSENGER_CODE);
                break;
            case R.id.txtv_confirm:
                // Walks mPassengers rather than mSelectedIds, so the returned order follows the
                // on-screen order.
                ArrayList<Passenger> selected = new ArrayList<>();
                for (Passenger passenger : mPassengers) {
                    if (mSelectedIds.contains(passenger.getId())) {
                        selected.add(passenger);
                    }
                }
                if (selected.isEmpty()) {
                    ToastUtil.showShort(this, "请选择乘机人");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("passenger", selected));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result data nothing is merged and the list is not redrawn.
        if (data == null) {
            return;
        }
        // Only result code 3 from the add screen is merged here, and the new passenger is appended
        // at the end of the list.
        if (requestCode == ADD_PASSENGER_CODE && resultCode == 3) {
            //新增的乘机人直接选中
            Passenger passenger = (Passenger) data.getSerializableExtra("passenger");
            mPassengers.add(passenger);
            mSelectedIds.add(passenger.getId());
        } else if (requestCode == EDIT_PASSENGER_CODE && resultCode == 1) {
            Passenger passenger = (Passenger) data.getSerializableExtra("passenger");
            for (int i = 0; i < mPassengers.size(); i++) {
                if (mPassengers.get(i).getId() == passenger.getId()) {
                    mPassengers.set(i, passenger);
                }
            }
        } else if (requestCode == EDIT_PASSENGER_CODE && resultCode == 2) {
            int id = data.getIntExtra("id", -1);
            for (Iterator<Passenger> iterator = mPassengers.iterator(); iterator.hasNext(); ) {
                if (iterator.next().getId() == id) {
                    iterator.remove();
                }
            }
            mSelectedIds.remove(id);
        }
        // Redraws after any merge, which also shows the no-data view if the last passenger was
        // deleted.
        showList();
    }

    private class SelectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPassengers.size();
        }

        @Override
        public Object getItem(int position) {
            return mPassengers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectPassengerActivity.this).inflate(R.layout.item_select_passenger, parent, false);
            }
            final Passenger passenger = mPassengers.get(position);
            CheckBox cb_select = (CheckBox) convertView.findViewById(R.id.cb_select_passenger);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_passenger_name);
            TextView tv_id = (TextView) convertView.findViewById(R.id.tv_passenger_id);
            ImageView iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit_passenger);
            // The tick is set from mSelectedIds on every bind; a recycled row would otherwise keep
            // the previous row's state.
            cb_select.setChecked(mSelectedIds.contains(passenger.getId()));
            String name = passenger.getSurnameZh() + passenger.getGivennameZh();
            // The Chinese name parts are used unless the Chinese surname is empty and an English
            // surname exists, which gives e.g. "ZHANG/SAN".
            if (TextUtils.isEmpty(passenger.getSurnameZh()) && !TextUtils.isEmpty(passenger.getSurnameEn())) {
                name = passenger.getSurnameEn() + "/" + passenger.getGivennameEn();
            }
            tv_name.setText(name);
            // Unknown id types get a generic label, and a null number shows as an empty string
            // rather than "null".
            String idType = "hz".equals(passenger.getIdType()) ? "护照" : "sfz".equals(passenger.getIdType()) ? "身份证" : "证件";
            tv_id.setText(idType + " " + (passenger.getIdNumber() == null ? "" : passenger.getIdNumber()));
            // The listener is replaced on every bind, so a recycled row opens the passenger it
            // currently shows.
            iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SelectPassengerActivity.this, EditPassengerActivity.class);
                    intent.putExtra("passenger", passenger);
                    intent.putExtra("mForm", "SelectPassenger");
                    startActivityForResult(intent, EDIT_PASSENGER_CODE);
                }
            });
            return convertView;
        }
    }
}
