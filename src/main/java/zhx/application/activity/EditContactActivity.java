/*
 * Edits one frequent contact. onCreate reads the id extra and picks add mode (id 0) or edit mode,
 * with the fields prefilled from extras. onClick routes the back, save and delete buttons. save()
 * or delete() then sends a request to GlobalConstants.CONTACTS with the stored DeviceToken and
 * AccessToken headers. Both requests show a loading dialog and dismiss it in either callback; on
 * success they set a result and finish, and failures go through showError, which either toasts or
 * calls reLogin. The id field is the only state shared between onCreate and the two requests.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import zhx.application.R;
import zhx.application.bean.Contact;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.contact.ContactsResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.CommonUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

/**
 * 添加或修改常用联系人（没有 "id" 时为添加）。保存后以结果码 1 返回 name、phone、tel、email、
 * id 和 updateTime，删除后以结果码 2 返回 id
 */
public class EditContactActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set once in onCreate from the "id" extra. 0, the default when the extra is absent, means add
     * mode, and the same value goes into the saved Contact and into the delete body.
     */
    private int id;
    private EditText et_contact_name;
    private EditText et_contact_phone;
    private EditText et_contact_tel;
    private EditText et_contact_email;
    /**
     * Inline validation message: save() overwrites it on each failed check and clears it before
     * sending.
     */
    private TextView tv_erroy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_contact);
        setImmerseLayout(findViewById(R.id.edit_contact));
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        et_contact_name = (EditText) findViewById(R.id.et_contact_name);
        et_contact_phone = (EditText) findViewById(R.id.et_contact_phone);
        et_contact_tel = (EditText) findViewById(R.id.et_contact_tel);
        et_contact_email = (EditText) findViewById(R.id.et_contact_email);
        tv_erroy = (TextView) findViewById(R.id.tv_erroy);
        Button bt_delete = (Button) findViewById(R.id.bt_delete_contact);
        // Add mode hides the delete button, so delete() can only run with a nonzero id.
        if (id == 0) {
            ((TextView) findViewById(R.id.tv_title)).setText("添加常用联系人");
            bt_delete.setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText("编辑常用联系人");
            // Edit mode reads "name", "telePhone", "Phone_two" and "email", but the result sent
            // back by save() uses the keys "phone" and "tel", so callers must handle both sets of
            // names.
            et_contact_name.setText(intent.getStringExtra("name"));
            et_contact_phone.setText(intent.getStringExtra("telePhone"));
            et_contact_tel.setText(intent.getStringExtra("Phone_two"));
            et_contact_email.setText(intent.getStringExtra("email"));
        }
        findViewById(R.id.im_title_back).setOnClickListener(this);
        findViewById(R.id.bt_save_contact).setOnClickListener(this);
        bt_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.bt_save_contact:
                save();
                break;
            case R.id.bt_delete_contact:
                // Delete asks first: only the dialog's OK button reaches delete(), and cancel just
                // dismisses the dialog.
                RelativeLayout layout = show(R.layout.dialog_delete);
                ((TextView) layout.findViewById(R.id.dialog_title)).setText("删除常用联系人");
                ((TextView) layout.findViewById(R.id.dialog_msg)).setText("你确认要删除常用联系人吗?");
                layout.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        delete();
                    }
                });
                layout.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    private void save() {
        // Each field is trimmed, so input of only spaces counts as empty; a name of "   " fails
        // the first check.
        String name = et_contact_name.getText().toString().trim();
        String phone = et_contact_phone.getText().toString().trim();
        String tel = et_contact_tel.getText().toString().trim();
        String email = et_contact_email.getText().toString().trim();
        if ("".equals(name)) {
            tv_erroy.setText("请输入联系人姓名");
            return;
        }
        // The mobile number must pass CommonUtil.phoneNumberFormat, while the tel field is sent
        // without any check.
        if (!CommonUtil.phoneNumberFormat(phone)) {
            tv_erroy.setText("请输入正确的手机号码");
            return;
        }
        // Email is optional: an empty value skips the format check, and a non-empty one must pass
        // emailFormat.
        if (!"".equals(email) && !CommonUtil.emailFormat(email)) {
            tv_erroy.setText("请输入正确的邮箱");
            return;
        }
        // Cleared only after every check passes, so a request failure is reported by toast, not in
        // this view.
        tv_erroy.setText("");
        // Add and edit send the same POST; only the id inside the JSON (0 when adding) differs.
        String json = new Gson().toJson(new Contact(id, name, null, phone, tel, email));
        showNewLoading();
        OkHttpUtils.postString().url(GlobalConstants.CONTACTS)
                .addHeader("DeviceToken", SharedPrefUtils.getString(this, "DeviceToken", null))
                .addHeader("AccessToken", SharedPrefUtils.getString(this, "AccessToken", null))
                .mediaType(MediaType.parse("application/json; charset=utf-8")).content(json)
                .build().execute(new BeanCallBack<ContactsResponse>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                showError(e);
            }

            @Override
            public void onResponse(ContactsResponse response) {
                dismissLoadingDialog();
                // The result extras come from the first contactInfos entry of the response, not
                // from the form fields.
                Contact contact = response.getContactInfos().get(0);
                Intent intent = new Intent();
                intent.putExtra("id", contact.getId());
                intent.putExtra("name", contact.getName());
                intent.putExtra("phone", contact.getTelePhone());
                intent.putExtra("tel", contact.getPhone_two());
                intent.putExtra("email", contact.getEmail());
                intent.putExtra("updateTime", response.getUpdateTime());
                // Result code 1 marks a save; delete uses 2.
                setResult(1, intent);
                finish();
            }
        });
    }

    private void delete() {
        // The body is built by concatenation; for id 15 it is {"id":15}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"id\":" + id + "}");
        showNewLoading();
        OkHttpUtils.delete().url(GlobalConstants.CONTACTS)
                .addHeader("DeviceToken", SharedPrefUtils.getString(this, "DeviceToken", null))
                .addHeader("AccessToken", SharedPrefUtils.getString(this, "AccessToken", null))
                .requestBody(body).build().execute(new BeanCallBack<ContactsResponse>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                showError(e);
            }

            @Override
            public void onResponse(ContactsResponse response) {
                dismissLoadingDialog();
                Intent intent = new Intent();
                // Returns the activity's own id, not anything read from the response.
                intent.putExtra("id", id);
                setResult(2, intent);
                finish();
            }
        });
    }

    private void showError(Exception e) {
        try {
            // The exception message is parsed as a JSON ErrorMessage. A null message makes Gson
            // return null, and text that is not such an object throws into the catch; both end in
            // the network-failure toast.
            ErrorMessage errorMessage = new Gson().fromJson(e.getMessage(), ErrorMessage.class);
            if (errorMessage == null) {
                ToastUtil.showShort(this, "网络连接失败");
            } else if ("1".equals(errorMessage.getCode()) || "2".equals(errorMessage.getCode())
                    || "非法访问".equals(errorMessage.getMessage())) {
                // Code "1" or "2", or the message "非法访问", sends the user to reLogin instead of
                // showing a toast.
                reLogin(this);
            } else {
                // Any other parsed error is shown with the server's own message.
                ToastUtil.showShort(this, errorMessage.getMessage());
            }
        } catch (Exception e1) {
            ToastUtil.showShort(this, "网络连接失败");
        }
    }
}
