/*
 * Lets the user pick a mailing address from their saved list and returns it to the caller. The
 * list comes from a GET request that needs a stored access token. Entries marked deleted are
 * dropped. paixu gives each entry a pinyin key, and initdateaddress sorts by that key, then shows
 * either the empty state or the list. paixu must always run before initdateaddress because the
 * sort reads the key. Adding, deleting or editing is done in AddPostAddressActivity, whose result
 * code tells onActivityResult how to update the shared postAddress list in place before re-sorting
 * and refreshing the adapter.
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
import zhx.application.adapter.PostAddrAdapter;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.PostAddre;
import zhx.application.bean.postAddress.PostAddressResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.PinyinUtils;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

/*
 *选择邮寄地址
 * */

public class SelectAddressActivity extends BaseActivity implements View.OnClickListener {


    private ListView lv_postAddr;
    private ArrayList<PostAddre> postAddress;
    /**
     * This is the extra key under which the chosen PostAddre goes back to the caller with
     * RESULT_OK.
     */
    public static final String Address_key = "address";
    private PostAddrAdapter selectAddrAdapter;
    /**
     * Request code for AddPostAddressActivity. onActivityResult handles only results that carry
     * it.
     */
    private static final int SUBACTIVITY2 = 2;
    private LinearLayout ll_no_data;
    private LinearLayout ll_all_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_mesage);
        setImmerseLayout(findViewById(R.id.addressMassage));
        inintView();
        postAddreHttp();
    }

    /*
    * 请求邮寄地址
    * */
    public void postAddreHttp() {
        final String POST_ADDRESS_URL = GlobalConstants.POST_ADDRESS;

        String device_token = SharedPrefUtils.getString(this, "DeviceToken", null);
        String access_token = SharedPrefUtils.getString(this, "AccessToken", null);

        // Only the access token gates the request. The device token is sent as a header in
        // whatever state it was read.
        if (access_token != null) {
            showCancelLoading(POST_ADDRESS_URL);
            // lastUpdateTime is sent as this fixed literal on every call.
            OkHttpUtils.get().url(POST_ADDRESS_URL).addParams("lastUpdateTime","19700100000000")
                    .addHeader("DeviceToken", device_token)
                    .addHeader("AccessToken", access_token).tag(POST_ADDRESS_URL)
                    .build().execute(new BeanCallBack<PostAddressResponse>() {
                @Override
                public void onError(Call call, Exception e) {
                    dismissLoadingDialog();
                try {
                    String errors = e.getMessage();
                    Gson gson = new Gson();
                    ErrorMessage  error = gson.fromJson(errors, ErrorMessage.class);
                    if (error != null){
                        ToastUtil.showLong(SelectAddressActivity.this,"请重新登录");
                        // The re-login toast appears for any parsed error. reLogin2 with argument
                        // 4 runs only for code "1" or "2", or for the message "非法访问". An
                        // unparseable body falls to the network-failure toast, and exceptions are
                        // ignored.
                        if ("1".equals(error.getCode()) || "2".equals(error.getCode())|| (error.getMessage()!= null &&"非法访问".equals(error.getMessage()))) {
                            reLogin2(SelectAddressActivity.this, 4);
                        }
                    }
                    else{
                        ToastUtil.showLong(SelectAddressActivity.this,"网络连接失败");

                    }
                } catch (Exception e1) {
                }

                }

                @Override
                public void onResponse(PostAddressResponse response) {
                    dismissLoadingDialog();
                    if (response != null) {
                        //获得邮件地址列表
                        ArrayList<PostAddre> postaddress = response.getPostAddrInfos();
                        // Each entry is stamped with the response's update time. Entries whose
                        // isDelete is "1" are removed through the iterator so the loop can
                        // continue safely.
                        for (Iterator<PostAddre> iterator = postaddress.iterator(); iterator.hasNext();) {
                            PostAddre value = iterator.next();
                            value.setUpdateTime(response.getUpdateTime());
                            if(value.getIsDelete().equals("1")){
                                iterator.remove();
                            }
                        }
                        // The pinyin keys are set before initdateaddress, because its comparator
                        // reads namePinyin.
                        postAddress=postaddress;
                        paixu(postAddress);
                        initdateaddress();
                    } else {
                        ToastUtil.showShort(SelectAddressActivity.this, "空");
                    }

                }
            });
        }else {
            ToastUtil.showLong(this, "请重新登录");
        }
    }

    private void initdateaddress() {
        // A null list leaves both panels as they are.
        if(postAddress!=null) {
            //如果邮寄地址列表为空
            if (postAddress.isEmpty()) {
                ll_no_data.setVisibility(View.VISIBLE);
                ll_all_data.setVisibility(View.INVISIBLE);
            } else {
                ll_no_data.setVisibility(View.INVISIBLE);
                ll_all_data.setVisibility(View.VISIBLE);
                try {
                    // The sort is ascending by namePinyin using String.compareTo. Any exception
                    // during sorting is ignored, and the list is shown in the order it then has.
                    Collections.sort(postAddress, new Comparator<PostAddre>() {
                        @Override
                        public int compare(PostAddre c1, PostAddre c2) {
                            String namePinyin1 = c1.getNamePinyin();
                            String namePinyin2 = c2.getNamePinyin();
                            int i = namePinyin1.compareTo(namePinyin2);
                            return i;

                        }
                    });
                } catch (Exception e) {
                }
                //设置邮寄地址UI界面
                selectAddrAdapter = new PostAddrAdapter(SelectAddressActivity.this, postAddress);
                lv_postAddr.setAdapter(selectAddrAdapter);
                lv_postAddr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent retIntent = new Intent();
                        // PostAddre has to be Serializable, or this cast throws before the result
                        // is set.
                        retIntent.putExtra(SelectAddressActivity.Address_key, ( Serializable) postAddress.get(position));
                        setResult(RESULT_OK, retIntent);
                        //关闭当前界面
                        finish();
                    }
                });
            }
        }

    }

    private void inintView() {
        lv_postAddr = (ListView) findViewById(R.id.lv_linkman);
        //  设置邮寄地址UI界面
        ImageView im_title_back =(ImageView) findViewById(R.id.im_title_back);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        ll_all_data = (LinearLayout) findViewById(R.id.ll_all_data);
        RelativeLayout bt_message_add = (RelativeLayout) findViewById(R.id.bt_message_add);//有数据时的添加按钮
        Button bt_nomessage_add = (Button) findViewById(R.id.bt_nomessage_add);//无数据时的添加按钮
        im_title_back.setOnClickListener(this);
        bt_message_add.setOnClickListener(this);
        bt_nomessage_add.setOnClickListener(this);
    }

    /**
     * 重新加载邮寄地址
     **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //区分请求码
        switch (requestCode) {
            default:
                break;
            // Any request code other than SUBACTIVITY2 is ignored here, but super is still called
            // at the end.
            case SUBACTIVITY2:
                //区分邮寄地址返回状态
                switch (resultCode) {
                    case 1://添加地址返回
                        // For an added or changed address, an older entry with the same id is
                        // removed first. The new one is inserted at the front, then re-keyed and
                        // sorted, so it does not stay first.
                        String update_time = data.getExtras().getString("updateTime");
                        PostAddre p=(PostAddre)data.getSerializableExtra("postAddre");
                        if(p!=null){
                            p.setUpdateTime(update_time);
                            // The list is created here when nothing has loaded yet, so a first
                            // address can be added without a fetch.
                            if (postAddress == null) {
                                postAddress = new ArrayList<PostAddre>();
                            }
                            for (Iterator<PostAddre> iterator = postAddress.iterator(); iterator
                                    .hasNext();) {
                                PostAddre value = iterator.next();

                                if (value.getId()==(p.getId())) {
                                    iterator.remove();
                                }
                            }
                            postAddress.add(0, p);
                            paixu(postAddress);
                            initdateaddress();
                            selectAddrAdapter.notifyDataSetChanged();
                            initdateaddress();
                        }else{
                            // With no address returned, the whole list is fetched again from the
                            // server.
                            postAddreHttp();
                        }

                        break;
                    case 2://删除地址返回
                        // Every entry whose id matches the returned id is removed, and then the
                        // list is re-keyed and refreshed.
                        int id = data.getExtras().getInt("id");
                        for (Iterator<PostAddre> iterator = postAddress.iterator(); iterator
                                .hasNext();) {
                            PostAddre value = iterator.next();

                            if (value.getId()==id) {
                                iterator.remove();
                            }
                        }
                        paixu(postAddress);
                        initdateaddress();
                        selectAddrAdapter.notifyDataSetChanged();
                        break;
                    case 3://编辑地址返回
                        // An edit returns the complete list. Deleted entries are dropped, and the
                        // remaining ones get the returned update time.
                        String update_time2 = data.getExtras().getString("updateTime");
                        ArrayList<PostAddre> p2=(ArrayList<PostAddre>)data.getSerializableExtra("postAddre");
                        for (Iterator<PostAddre> iterator = p2.iterator(); iterator
                                .hasNext();) {
                            PostAddre value = iterator.next();
                            if(value.getIsDelete().equals("1")){
                                iterator.remove();
                            }else{
                                value.setUpdateTime(update_time2);
                            }
                        }
                        // clear and addAll replace the contents but keep the same list object that
                        // the adapter and item listener hold.
                        postAddress.clear();
                        postAddress.addAll(p2);
                        paixu(postAddress);
                        initdateaddress();
                        selectAddrAdapter.notifyDataSetChanged();
                        break;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //邮寄人信息首字母排序
    protected void paixu(ArrayList<PostAddre> postAddress) {
        // A null or empty list is left untouched. Nothing is reordered here; only the keys the
        // later sort compares are set.
        if (postAddress != null && postAddress.size() > 0) {
            for (Iterator<PostAddre> iterator = postAddress.iterator(); iterator
                    .hasNext();) {
                PostAddre value = iterator.next();
                try {
                    // Each entry's key is the first pinyin of its name, as
                    // PinyinUtils.getFirstPinyin computes it.
                    String namePinyin = PinyinUtils.getFirstPinyin(value
                            .getName());
                    value.setNamePinyin(namePinyin);
                } catch (Exception e) {
                    // If conversion fails, the key is "zzz". String.compareTo then places it after
                    // keys that begin with any ASCII letter other than lowercase z.
                    value.setNamePinyin("zzz");
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.bt_message_add:
            case R.id.bt_nomessage_add:  //添加邮寄地址
                // It is started with SUBACTIVITY2 so the add, delete and edit results come back to
                // onActivityResult.
                Intent intent = new Intent(this, AddPostAddressActivity.class);
                startActivityForResult(intent, SUBACTIVITY2);
                break;
            case R.id.im_message_go:
                startActivity(new Intent(this, EditPasswordActivity.class));
                break;
            default:
                break;
        }
    }
}
