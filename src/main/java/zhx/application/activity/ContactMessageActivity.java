/*
 * Shows the signed-in user's saved contacts, sorted by a pinyin key of each name, and keeps the
 * list in step with the add and edit screens. onCreate wires the views, then initViewHttp fetches
 * all contacts. The response drops deleted entries, paixu gives each contact a sort key, and
 * initdate sorts the list, sets a new adapter and switches between the empty and full layouts. The
 * shared contacts field is then changed in onActivityResult from the results of the add and edit
 * screens, and each change runs paixu and then initdate again. paixu must come before initdate on
 * a non-empty list, because the sort reads each key.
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
import zhx.application.bean.Contact;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.contact.ContactsResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.PinyinUtils;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

//联系人界面
public class ContactMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The empty-state and list layouts. initdate shows one and hides the other with INVISIBLE.
     */
    private LinearLayout ll_no_data,ll_all_data;
    /**
     * Request code used for both the add and the edit screens. The result code, not this value,
     * says what happened.
     */
    private static final int SUBACTIVITY1 = 1;
    /**
     * Null until the first successful response or the first returned result. After that it is the
     * list every handler reads and changes.
     */
    private ArrayList<Contact> contacts;
    private ListView lv_linkman;
    private ContactAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_mesage);
        setImmerseLayout(findViewById(R.id.contactMassage));
        // Views must be found before the request, since its callback fills lv_linkman and the two
        // layouts.
        inintView();
        initViewHttp();
    }



    /**
     * Loads the full contact list. Nothing is sent unless an access token is stored. The device
     * token header is sent empty when no device token is stored.
     */
    public void initViewHttp() {
        String url = GlobalConstants.CONTACTS;
        String deviceToken = SharedPrefUtils.getString(ContactMessageActivity.this, "DeviceToken", null);
        String accessToken = SharedPrefUtils.getString(ContactMessageActivity.this, "AccessToken", null);

        if (accessToken != null) {
            showCancelLoading(url);
            OkHttpUtils.get().url(url)
                    .addParams("lastUpdateTime", "19700101000000")//目前最后为19700101000000全部查询
                    .addHeader("DeviceToken", deviceToken == null ? "" : deviceToken)
                    .addHeader("AccessToken", accessToken)
                    .tag(url)
                    .build()
                    .execute(new BeanCallBack<ContactsResponse>() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dismissLoadingDialog();
                            try {
                                String message = e.getMessage();
                                // The error text is parsed as an ErrorMessage. Gson returns null
                                // for a null message, which shows the network failure toast. A
                                // parse exception is caught below and shows the same toast.
                                ErrorMessage msg = new Gson().fromJson(message, ErrorMessage.class);
                                if (msg != null) {
                                    ToastUtil.showLong(ContactMessageActivity.this, "请重新登录");
                                    // Only error code "1" or "2", or the message text checked
                                    // here, leads to reLogin2. Any other parsed error only shows
                                    // the re-login toast.
                                    if ("1".equals(msg.getCode()) || "2".equals(msg.getCode()) || (msg.getMessage() != null && "非法访问".equals(msg.getMessage()))) {
                                        reLogin2(ContactMessageActivity.this, 3);
                                    }
                                } else {
                                    ToastUtil.showLong(ContactMessageActivity.this, "网络连接失败");
                                }
                            } catch (Exception e1) {
                                ToastUtil.showLong(ContactMessageActivity.this, "网络连接失败");
                            }
                        }

                        @Override
                        public void onResponse(final ContactsResponse response) {
                            try {
                                dismissLoadingDialog();
                                if (response != null) {
                                    // A missing list is treated as empty, which ends in the
                                    // no-data layout.
                                    final ArrayList<Contact> contactInfos = response.getContactInfos() != null ? response.getContactInfos() : new ArrayList<Contact>();
                                    Iterator<Contact> iterator = contactInfos.iterator();
                                    while (iterator.hasNext()) {
                                        Contact contact = iterator.next();
                                        // Every entry gets the response's update time before the
                                        // deletion check. Entries that stay carry it to the edit
                                        // screen as lastUpdateTime.
                                        contact.setUpdateTime(response.getUpdateTime());
                                        // Entries flagged "1" are removed through the iterator,
                                        // which avoids a ConcurrentModificationException while
                                        // walking the list.
                                        if ("1".equals(contact.getIsDelete())) {
                                            iterator.remove();
                                        }
                                    }
                                    contacts = contactInfos;
                                    paixu(contacts);
                                    initdate();
                                } else {
                                    ToastUtil.showShort(ContactMessageActivity.this, "空");
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
        } else {
            ToastUtil.showLong(ContactMessageActivity.this, "请重新登录");
        }
    }

    /**
     * Stores a sort key on each contact from PinyinUtils.getFirstPinyin of its name. It does
     * nothing on a null or empty list.
     */
    protected void paixu(ArrayList<Contact> contacts) {
        if (contacts != null && contacts.size() > 0) {
            for (Contact contact : contacts) {
                try {
                    String firstPinyin = PinyinUtils.getFirstPinyin(contact.getName());
                    contact.setNamePinyi(firstPinyin);
                } catch (Exception e) {
                    // A name that fails to convert gets "zzz", which compares after any key whose
                    // first character sorts before 'z'; for example "li" < "zzz".
                    contact.setNamePinyi("zzz");
                }
            }
        }

    }

    /**
     * Builds a new adapter on every call rather than updating the old one, and does nothing while
     * contacts is null.
     */
    private void initdate() {
        if (contacts != null) {
            adapter = new ContactAdapter(ContactMessageActivity.this, contacts);
            lv_linkman.setAdapter(adapter);
            if (contacts.isEmpty()) {
                ll_no_data.setVisibility(View.VISIBLE);
                ll_all_data.setVisibility(View.INVISIBLE);
            } else {
                ll_no_data.setVisibility(View.INVISIBLE);
                ll_all_data.setVisibility(View.VISIBLE);
                // Sorts the list in place by the key set in paixu. A contact with a null key
                // throws NullPointerException here, so paixu must run first.
                Collections.sort(contacts, new Comparator<Contact>() {
                    @Override
                    public int compare(Contact o1, Contact o2) {
                        String a = o1.getNamePinyi();
                        String b = o2.getNamePinyi();
                        return a.compareTo(b);
                    }
                });
                // The listener is set only when the list has entries; position indexes the sorted
                // contacts list.
                lv_linkman.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(ContactMessageActivity.this, EditContactActivity.class);
                        // These extras are what EditContactActivity receives. lastUpdateTime is
                        // the time stamped from the server response or from a returned result.
                        intent.putExtra("id", contacts.get(position).getId());
                        intent.putExtra("name", contacts.get(position).getName());
                        intent.putExtra("telePhone", contacts.get(position).getTelePhone());
                        intent.putExtra("email", contacts.get(position).getEmail());
                        intent.putExtra("Phone_two",contacts.get(position).getPhone_two());
                        intent.putExtra("lastUpdateTime", contacts.get(position).getUpdateTime());
                        startActivityForResult(intent, SUBACTIVITY1);
                    }
                });
            }
        }
    }

    private void inintView() {
        lv_linkman = (ListView) findViewById(R.id.lv_linkman);
        ImageView imTitleBack = (ImageView) findViewById(R.id.im_title_back);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        ll_all_data = (LinearLayout) findViewById(R.id.ll_all_data);
        Button btMessageAdd = (Button) findViewById(R.id.bt_message_add);
        RelativeLayout addLayout = (RelativeLayout) findViewById(R.id.add_layout);
        Button btNomessageAdd = (Button) findViewById(R.id.bt_nomessage_add);

        imTitleBack.setOnClickListener(this);
        btMessageAdd.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        btNomessageAdd.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the add and edit screens are handled here; super is still called for
        // every result.
        if (requestCode == SUBACTIVITY1) {
            // A result that arrives before the first load creates an empty list and an adapter.
            // The code below then has a list to change and an adapter to notify.
            if (contacts == null) {
                contacts = new ArrayList<Contact>();
                initdate();
            }
            if (resultCode == 2) { //删除
                // Removes every entry with the returned id; an id not in the list changes nothing.
                int id = data.getExtras().getInt("id");
                Iterator<Contact> iterator = contacts.iterator();
                while (iterator.hasNext()) {
                    Contact contact = iterator.next();
                    if (contact.getId() == id) {
                        iterator.remove();
                    }
                }
                paixu(contacts);
                // Notifies the current adapter, then initdate replaces it with a new one built on
                // the same contacts list.
                adapter.notifyDataSetChanged();
                initdate();
            } else if (resultCode == 1) { //修改或添加
                String name = data.getExtras().getString("name");
                String phone = data.getExtras().getString("phone");
                String updateTime = data.getExtras().getString("updateTime");
                String email = data.getExtras().getString("email");
                // The edit screen returns the second number under "tel", and it is stored as
                // phone_two.
                String phone_two = data.getExtras().getString("tel");
                int i = data.getExtras().getInt("id");
                Contact contact = new Contact(i, name, updateTime, phone, phone_two, email);
                Iterator<Contact> iterator = contacts.iterator();
                while (iterator.hasNext()) {
                    Contact next = iterator.next();
                    if (next.getId() == i) {
                        iterator.remove();
                    }
                }
                // Any old entry with the same id is removed and the new one is put first. initdate
                // then re-sorts and shows the list, also when it was empty before.
                contacts.add(0, contact);
                paixu(contacts);
                adapter.notifyDataSetChanged();
                initdate();
            } else if (resultCode == 3) {
                // Result code 3 carries a whole new list. Entries flagged "1" are dropped, the
                // rest get the returned update time, and they replace the current contents.
                String lastUpdateTime = data.getExtras().getString("updateTime");
                ArrayList<Contact> newcontacts = (ArrayList<Contact>) data.getSerializableExtra("contacts");

                Iterator<Contact> iterator = newcontacts.iterator();
                while (iterator.hasNext()) {
                    Contact contact = iterator.next();
                    if (contact.getIsDelete().equals("1")) {
                        iterator.remove();
                    } else {
                        contact.setUpdateTime(lastUpdateTime);
                    }
                }
                // Cleared and refilled in place, so the contacts field keeps pointing at the same
                // list object.
                contacts.clear();
                contacts.addAll(newcontacts);
                paixu(contacts);
                adapter.notifyDataSetChanged();
                initdate();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onClick(View v) {
        // The three add controls all start AddContactActivity with SUBACTIVITY1, so their results
        // land in onActivityResult.
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.bt_message_add:
                Intent intent = new Intent(ContactMessageActivity.this, AddContactActivity.class);
                startActivityForResult(intent, SUBACTIVITY1);
                break;
            case R.id.bt_nomessage_add:
                Intent intent2 = new Intent(ContactMessageActivity.this, AddContactActivity.class);
                startActivityForResult(intent2, SUBACTIVITY1);
                break;
            case R.id.add_layout:
                Intent intent1 = new Intent(ContactMessageActivity.this, AddContactActivity.class);
                startActivityForResult(intent1, SUBACTIVITY1);
                break;
            case R.id.im_message_go:
                startActivity(new Intent(ContactMessageActivity.this, EditPasswordActivity.class));
                break;
        }
    }

}
