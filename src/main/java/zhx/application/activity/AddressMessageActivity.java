/*
 * Lists the user's postal addresses, fetched from the server and sorted by the pinyin of each
 * name. The list is kept in step with the add and edit screens through activity results. A
 * successful fetch drops deleted entries and stamps the response's update time on each entry.
 * paixu then computes the pinyin keys, and initdateaddress sorts the list and rebuilds the view.
 * Row taps open the edit screen, and the add buttons open the add screen, both with request code
 * 2. onActivityResult then removes, replaces or reloads entries in memory. paixu must run before
 * initdateaddress, because the sort compares the keys paixu sets.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import okhttp3.Call;

import zhx.application.R;
import zhx.application.adapter.ContactAdapter;
import zhx.application.adapter.PostAddrAdapter;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.PostAddre;
import zhx.application.bean.postAddress.PostAddressResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.PinyinUtils;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

public class AddressMessageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Add and edit screens share this request code; their outcome is told apart only by resultCode
     * in onActivityResult.
     */
    private final static int SUBACTIVITY2 = 2;
    private PostAddrAdapter postAddrAdapter;
    /**
     * The single list behind the adapter; onActivityResult edits it in place and then rebuilds or
     * refreshes the view.
     */
    private ArrayList<PostAddre> postAddress;
    private ContactAdapter adapter;
    private ListView lv_postAddr;
    private LinearLayout ll_no_data, ll_all_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_mesage);
        setImmerseLayout(findViewById(R.id.addressMassage));
        inintView();
        postAddreHttp();
    }

    public void postAddreHttp() {
        String url = GlobalConstants.POST_ADDRESS;
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        // Without a stored access token, no request is made and the user is only asked to log in
        // again.
        if (accessToken != null) {
            // The url doubles as the request tag passed to the loading dialog and the request
            // builder.
            showCancelLoading(url);

            OkHttpUtils.get().url(url).addParams("lastUpdateTime", "19700100000000").addHeader("DeviceToken",
                    deviceToken).addHeader("AccessToken", accessToken).tag(url).build().execute(new
                    BeanCallBack<PostAddressResponse>() {
                @Override
                public void onError(Call call, Exception e) {
                    dismissLoadingDialog();
                    try {
                        String message = e.getMessage();
                        Gson gson = new Gson();
                        // The error body is expected as ErrorMessage JSON in the exception
                        // message. Any failure in this block falls back to the network toast.
                        ErrorMessage errorMessage = gson.fromJson(message, ErrorMessage.class);

                        // Any parsed error body shows the login toast. reLogin2 runs only when the
                        // code is "1" or "2", or the message is "非法访问". A body that parses to
                        // null, or fails to parse, shows the network-failure toast instead.
                        if (errorMessage != null) {

                            ToastUtil.showLong(AddressMessageActivity.this, "请重新登录");
                            if ("1".equals(errorMessage.getCode()) || "2".equals(errorMessage.getCode()) || errorMessage.getMessage() != null && "非法访问".equals
                                    (errorMessage.getMessage())) {
                                reLogin2(AddressMessageActivity.this, 4);
                            }

                        } else {
                            ToastUtil.showLong(AddressMessageActivity.this, "网络连接失败");
                        }
                    } catch (Exception e1) {
                        ToastUtil.showLong(AddressMessageActivity.this, "网络连接失败");
                    }
                }

                @Override
                public void onResponse(PostAddressResponse response) {

                    dismissLoadingDialog();
                    if (response != null) {
                        ArrayList<PostAddre> postAddrInfos = response.getPostAddrInfos();
                        // Removal goes through the iterator so the list can shrink while it is
                        // walked. Every entry is stamped with the response-wide update time, and
                        // any entry whose isDelete is "1" is then dropped.
                        for (Iterator<PostAddre> iterator = postAddrInfos.iterator(); iterator
                                .hasNext(); ) {
                            PostAddre postAddre = iterator.next();
                            postAddre.setUpdateTime(response.getUpdateTime());
                            if (postAddre.getIsDelete().equals("1"))
                                iterator.remove();
                        }
                        postAddress = postAddrInfos;
                        paixu(postAddress);
                        initdateaddress();
                    } else {
                        // A null response only shows a short toast and leaves the current list and
                        // view unchanged.
                        ToastUtil.showShort(AddressMessageActivity.this, "空");
                    }

                }
            });
        } else {
            ToastUtil.showLong(this, "请重新登录");
        }
    }

    /**
     * A null list leaves the view untouched, and an empty list shows the no-data panel. Otherwise
     * the list is sorted ascending by namePinyin, and each call creates a fresh adapter and item
     * listener. An exception during the sort is ignored, and the list is shown in whatever order
     * it then has.
     */
    private void initdateaddress() {
        if(postAddress != null){
            if (postAddress.isEmpty()) {
                ll_no_data.setVisibility(View.VISIBLE);
                ll_all_data.setVisibility(View.INVISIBLE);
            } else {
                ll_no_data.setVisibility(View.INVISIBLE);
                ll_all_data.setVisibility(View.VISIBLE);
                //姓名按字母排序
                try {
                    Collections.sort(postAddress, new Comparator<PostAddre>() {
                        @Override
                        public int compare(PostAddre lhs, PostAddre rhs) {

                            return (lhs.getNamePinyin().compareTo(rhs.getNamePinyin()));
                        }
                    });
                } catch (Exception e) {

                }

                postAddrAdapter = new PostAddrAdapter(this, postAddress);

                lv_postAddr.setAdapter(postAddrAdapter);

                lv_postAddr.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent intent = new Intent(AddressMessageActivity.this, EditPostAddressActivity.class);
                        Bundle bundle = new Bundle();
                        // The position indexes postAddress directly, since the adapter was built
                        // from this same list.
                        bundle.putSerializable("postAddre", postAddress.get(position));
                        intent.putExtras(bundle);
                        intent.putExtra("id", postAddress.get(position).getId());
                        intent.putExtra("name", postAddress.get(position).getName());
                        intent.putExtra("telePhone", postAddress.get(position).getMobile());
                        intent.putExtra("address", postAddress.get(position).getAddress());
                        intent.putExtra("postCode", postAddress.get(position).getPostCode());
                        intent.putExtra("lastUpdateTime", postAddress.get(position).getUpdateTime());
                        startActivityForResult(intent, SUBACTIVITY2);
                    }

                });


            }

        }

    }


    private void inintView() {
        lv_postAddr = (ListView) findViewById(R.id.lv_linkman);
        ImageView im_title_back = (ImageView) findViewById(R.id.im_title_back);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        ll_all_data = (LinearLayout) findViewById(R.id.ll_all_data);
        RelativeLayout bt_message_add = (RelativeLayout) findViewById(R.id.bt_message_add);
        Button button = (Button) findViewById(R.id.bt_nomessage_add);
        im_title_back.setOnClickListener(this);
        bt_message_add.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == SUBACTIVITY2) {

            if (resultCode == 2) {

                // Result code 2 removes the entry whose id matches the returned id.
                int id = data.getExtras().getInt("id");

                for (Iterator<PostAddre> iterator = postAddress.iterator(); iterator
                        .hasNext(); ) {
                    PostAddre postAddre = iterator.next();
                    if (postAddre.getId() == id)
                        iterator.remove();
                }
                paixu(postAddress);
                initdateaddress();
                postAddrAdapter.notifyDataSetChanged();
            } else if (resultCode == 1) {
                String lastUpdateTime = data.getExtras().getString("updateTime");
                PostAddre postAddre = (PostAddre) data.getSerializableExtra("postAddre");
                if (postAddre != null) {
                    postAddre.setUpdateTime(lastUpdateTime);
                    if (postAddress == null) {
                        postAddress = new ArrayList<PostAddre>();
                    }
                    for (Iterator<PostAddre> iterator = postAddress.iterator(); iterator
                            .hasNext(); ) {
                        PostAddre postAddre1 = iterator.next();
                        if (postAddre1.getId() == postAddre.getId()) {
                            iterator.remove();
                        }
                    }
                    // Inserting at index 0 matters only for ties. Collections.sort is stable, so
                    // the edited entry stays ahead of others with the same pinyin key, and any
                    // older copy with the same id was removed just above.
                    postAddress.add(0, postAddre);
                    paixu(postAddress);
                    initdateaddress();
                    postAddrAdapter.notifyDataSetChanged();
                    initdateaddress();
                } else {
                    // With no entry returned, the list is reloaded from the server instead of
                    // patched locally.
                    postAddreHttp();
                }
            } else if (resultCode == 3) {
                // Result code 3 replaces the whole list. Returned entries marked isDelete "1" are
                // dropped, and the rest are stamped with the returned update time.
                String updateTime = data.getExtras().getString("updateTime");

                ArrayList<PostAddre> postA = (ArrayList<PostAddre>) data.getSerializableExtra("postAddre");

                for (Iterator<PostAddre> iterator = postA.iterator(); iterator.hasNext(); ) {
                    PostAddre postAddre = iterator.next();
                    if (postAddre.getIsDelete().equals("1"))
                        iterator.remove();
                    else postAddre.setUpdateTime(updateTime);
                }

                // The list is cleared and refilled in place rather than reassigned, so the
                // existing adapter keeps pointing at the same list.
                postAddress.clear();
                postAddress.addAll(postA);
                paixu(postAddress);
                initdateaddress();
                postAddrAdapter.notifyDataSetChanged();

            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 给联系人字段加拼音
     */
    protected void paixu(ArrayList<PostAddre> mLinkManInfos) {
        if (mLinkManInfos != null) {
            if (mLinkManInfos.size() > 0) {
                for (int i = 0; i < mLinkManInfos.size(); i++) {
                    try {
                        mLinkManInfos.get(i).setNamePinyin(PinyinUtils.getFirstPinyin(mLinkManInfos.get(i).getName()));
                    } catch (Exception e) {
                        mLinkManInfos.get(i).setNamePinyin("zzz");
                    }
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
                Intent intent = new Intent(this, AddPostAddressActivity.class);
                startActivityForResult(intent, SUBACTIVITY2);

                break;
            case R.id.bt_nomessage_add:
                Intent intent2 = new Intent(this, AddPostAddressActivity.class);
                startActivityForResult(intent2, SUBACTIVITY2);
                break;
            case R.id.im_message_go:
                Intent intent1 = new Intent(this, EditPasswordActivity.class);
                startActivity(intent1);
                break;

        }
    }
}
