/*
 * Shows the signed-in user's saved passengers as a list sorted by the first pinyin letter of each
 * surname, and keeps that list in step with the add and edit screens. onCreate binds the views,
 * then initViewHttp fetches the list using the stored tokens. On success, paixu gives each
 * passenger a sort key, and initdate picks the empty or filled layout, sorts the list and builds
 * the adapter. The Passengers field is the one list shared by the adapter, the row click handler
 * and onActivityResult. onActivityResult changes it in place for delete, edit and add results and
 * then reruns paixu and initdate.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import okhttp3.Call;

import zhx.application.R;
import zhx.application.adapter.PassengerAdapter;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.passenger.Passenger;
import zhx.application.bean.passenger.PassengerResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.PinyinUtils;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

public class PassengerMessageActivity extends BaseActivity implements View.OnClickListener{
    private ListView lv_linkman;
    private PassengerAdapter adapter;
    private LinearLayout ll_no_data;//无数据背景
    private LinearLayout ll_all_data;
    /**
     * Null until the first successful load. The adapter and the row click positions both index
     * into this same list, so any change to it needs a following call to initdate.
     */
    private ArrayList<Passenger> Passengers;
    /**
     * Request code used for both the add and edit screens; SUBACTIVITY2 is compared against the
     * result code instead, where it marks a delete.
     */
    private static final int SUBACTIVITY1 = 1;
    private static final int SUBACTIVITY2 = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passenger_mesage);
        //透明状态栏
        setImmerseLayout(findViewById(R.id.passengerMassage));
        //加载布局
        inintView();
        //加载乘机人数据
        initViewHttp();
    }

    /***
     * 获取乘机人
     */
    public void initViewHttp() {
        String url = GlobalConstants.PASSENGERS;//加载乘机人地址
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        // Without an access token no request is made and the user is asked to log in again. The
        // same url is both the request tag and the key passed to showCancelLoading.
        if (accessToken != null) {
            showCancelLoading(url);//加载进度条
            OkHttpUtils.get().url(url).addHeader("DeviceToken", deviceToken).addHeader("AccessToken", accessToken).tag(url)
                    .build().execute(new BeanCallBack<PassengerResponse>() {
                @Override
                public void onError(Call call, Exception e) {
                    dismissLoadingDialog();
                    try {
                        String returnValues = e.getMessage();
                        // A null error message makes Gson return null, which leads to the network
                        // failure toast. A parse exception also leads to the network failure
                        // toast.
                        ErrorMessage em = new Gson().fromJson(returnValues, ErrorMessage.class);
                        // Any error body that parses is treated as a login problem and shows the
                        // re-login toast. Only code "1" or "2", or the message "非法访问", also calls
                        // reLogin.
                        if (em != null) {
                            ToastUtil.showLong(PassengerMessageActivity.this, "请重新登录");
                            if ("1".equals(em.getCode()) || "2".equals(em.getCode()) ||
                                    (em.getMessage() != null && "非法访问".equals(em.getMessage()))) {
                                reLogin(PassengerMessageActivity.this);
                            }
                        } else {
                            ToastUtil.showLong(PassengerMessageActivity.this, "网络连接失败");
                        }
                    } catch (Exception e2){
                        ToastUtil.showLong(PassengerMessageActivity.this, "网络连接失败");
                    }
                }
                @Override
                public void onResponse(PassengerResponse response) {
                    dismissLoadingDialog();
                    // The response list replaces the field. paixu must run before initdate,
                    // because the comparator there reads namePinyi from every passenger.
                    Passengers = response.getPassengers();
                    //组装乘机人拼音首字母
                    paixu(Passengers);
                    //判断乘机人是否为空,进行操作
                    initdate();
                }
            });
        } else {
            ToastUtil.showLong(this, "请重新登录");
        }
    }

    /**
     * 组装乘机人首字母
     * @param list
     */
    protected void paixu(ArrayList<Passenger> list) {
        // Null or empty lists are left unchanged. Each passenger's sort key is the first pinyin of
        // the Chinese surname. When that lookup throws, "zzz" is used, and because 'z' has a
        // higher code than A–Z and a–y, those passengers sort after any key starting with those
        // letters.
        if(list!=null&&list.size()>0){
            for(Passenger passenger : list){
                try{
                    String namePinyi = PinyinUtils.getFirstPinyin(passenger.getSurnameZh());
                    passenger.setNamePinyi(namePinyi);
                }catch (Exception e){
                    passenger.setNamePinyi("zzz");//为空时设算无效的，字符设为z级
                }
            }
        }
    }

    /***
     * 判断乘机人数据,显示布局
     */
    private void initdate() {
        // A null list, as after a failed load, leaves both layouts as they were.
        if(Passengers!=null) {
            if (Passengers.isEmpty()) {
                ll_no_data.setVisibility(View.VISIBLE);
                ll_all_data.setVisibility(View.INVISIBLE);
            } else {//当有数据时,显示数据
                ll_no_data.setVisibility(View.INVISIBLE);
                ll_all_data.setVisibility(View.VISIBLE);
                //组装乘机人首字母后进行排序
                Collections.sort(Passengers, new Comparator<Passenger>() {
                    @Override
                    public int compare(Passenger lhs, Passenger rhs) {
                        // Plain case-sensitive string order on the pinyin keys, so "li" comes
                        // before "wang", and uppercase keys come before lowercase ones.
                        return lhs.getNamePinyi().compareTo(rhs.getNamePinyi());
                    }
                });
                //根据数据加载控件
                adapter = new PassengerAdapter(PassengerMessageActivity.this, Passengers);
                lv_linkman.setAdapter(adapter);
                //编辑乘机人,适配器监听
                lv_linkman.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i = new Intent(PassengerMessageActivity.this, EditPassengerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("passenger", (Serializable) Passengers.get(position));
                        bundle.putString("mForm","PassengerMessage");
                        i.putExtras(bundle);
                        // Sent with SUBACTIVITY1. The edit screen's result code tells
                        // onActivityResult whether the passenger was deleted or changed.
                        startActivityForResult(i, SUBACTIVITY1);
                    }
                });
            }
        }
    }

    private void inintView() {
        lv_linkman = (ListView) findViewById(R.id.lv_linkman);
        ImageView im_message_back = (ImageView) findViewById(R.id.im_title_back);//返回
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);//无数据背景
        ll_all_data = (LinearLayout) findViewById(R.id.ll_all_data);
        Button btn_message_add = (Button) findViewById(R.id.bt_message_add);//添加
        Button btn_nomessage_add = (Button) findViewById(R.id.bt_nomessage_add);//无数据状态添加
        RelativeLayout add_layout = (RelativeLayout) findViewById(R.id.add_layout);
        //监听
        im_message_back.setOnClickListener(this);
        btn_message_add.setOnClickListener(this);
        add_layout.setOnClickListener(this);
        btn_nomessage_add.setOnClickListener(this);
    }
    /**
     * 接收下个activity返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 根据上面发送过去的请求码来区分,StartActivityForResult
        switch (requestCode) {
            case SUBACTIVITY1:
                // Result code SUBACTIVITY2 (2) means the passenger whose int "id" came back was
                // deleted. Every entry with that id is removed through the iterator, since
                // removing from the list directly inside this loop would throw
                // ConcurrentModificationException.
                if (resultCode == SUBACTIVITY2) {
                    //删除
                    int id = intent.getExtras().getInt("id");
                    for (Iterator<Passenger> iterator = Passengers.iterator(); iterator.hasNext(); ) {

                        Passenger passenger = iterator.next();

                        if (passenger.getId() == id) {
                            // 使用迭代器的删除方法删除
                            iterator.remove();
                        }
                    }
                    //组装乘机人首字母
                    paixu(Passengers);
                    adapter.notifyDataSetChanged();
                    // initdate re-sorts, swaps in a fresh adapter, and shows the empty layout if
                    // the last passenger was removed.
                    initdate();
                } else if (resultCode == 1) {
                    //修改
                    Passenger passenger = (Passenger) intent.getSerializableExtra("passenger");
                    // Result code 1 returns the edited passenger. The old entry with the same id
                    // is dropped and the returned object is appended, and initdate then moves it
                    // to its sorted place. For example, a surname changed from one keyed "l" to
                    // one keyed "w" moves from before the "s" entries to after them.
                    int id = passenger.getId();
                    for (Iterator<Passenger> iterator = Passengers.iterator(); iterator.hasNext(); ) {

                        Passenger p = iterator.next();

                        if (p.getId() == id) {
                            // 使用迭代器的删除方法删除
                            iterator.remove();
                        }
                    }
                    Passengers.add(passenger);
                    //组装乘机人首字母
                    paixu(Passengers);
                    initdate();
                    adapter.notifyDataSetChanged();

                } else if (resultCode == 3) {
                    //添加
                    Passenger passenger = (Passenger) intent.getSerializableExtra("passenger");
                    // Result code 3 is a newly added passenger. The list is created here when the
                    // first load returned none, and initdate then builds the adapter because the
                    // list now holds an entry.
                    if (Passengers == null) {
                        Passengers = new ArrayList<Passenger>();
                    }
                    Passengers.add(passenger);
                    //组装乘机人首字母
                    paixu(Passengers);
                    initdate();
                    if(null==adapter){
                        adapter=new PassengerAdapter(PassengerMessageActivity.this,Passengers);
                    }
                    adapter.notifyDataSetChanged();
                }
            default:
                break;
        }
        // super runs after the handling above for every request code.
        super.onActivityResult(requestCode, resultCode, intent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_message_add://添加
                // All three add controls open the add screen with mForm set to "PassengerMessage"
                // and request code SUBACTIVITY1, so their results reach the same branch of
                // onActivityResult. This one passes the extra through a Bundle and the other two
                // through putExtra, which gives the same extras.
                Intent intenet=new Intent(PassengerMessageActivity.this,AddPassengerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("mForm","PassengerMessage");
                intenet.putExtras(bundle);
                startActivityForResult(intenet, SUBACTIVITY1);
                break;
            case R.id.add_layout:// 添加
                Intent intent=new Intent(PassengerMessageActivity.this,AddPassengerActivity.class)
                        .putExtra("mForm", "PassengerMessage");
                startActivityForResult(intent, SUBACTIVITY1);
                break;
            case R.id.bt_nomessage_add:
                Intent intent1=new Intent(PassengerMessageActivity.this,AddPassengerActivity.class)
                        .putExtra("mForm", "PassengerMessage");
                startActivityForResult(intent1, SUBACTIVITY1);
                break;
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_message_go:
                startActivity(new Intent(PassengerMessageActivity.this, EditPasswordActivity.class));
                break;
            default:
                break;
        }
    }

}
