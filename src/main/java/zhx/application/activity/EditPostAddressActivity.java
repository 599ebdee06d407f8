/*
 * Edits one postal address. onCreate reads an optional serialized PostAddre: in edit mode it
 * prefills the fields and takes the address id, and in add mode it hides the delete button. Saving
 * validates the form, POSTs a PostAddre as JSON to GlobalConstants.POST_ADDRESS and returns the
 * first address in the response. Deleting, after a confirmation dialog, sends a DELETE to the same
 * URL with a DeletePostAddressRequest body. Both requests carry the stored DeviceToken and
 * AccessToken headers, dismiss the loading dialog in either callback and route failures through
 * showError(Exception).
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
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.PostAddre;
import zhx.application.bean.postAddress.DeletePostAddressRequest;
import zhx.application.bean.postAddress.PostAddressResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.CommonUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

/**
 * 添加或修改邮寄地址（没有 "postAddre" 时为添加）。保存后以结果码 1 返回 postAddre 和 updateTime，
 * 删除后以结果码 2 返回 id
 */
public class EditPostAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays 0 in add mode, since only the edit branch of onCreate sets it; both the save body and
     * the delete body use it.
     */
    private int id;
    private EditText et_addr_name;
    private EditText et_addr_mobile;
    private EditText et_addr_province;
    private EditText et_addr_city;
    private EditText et_addr_area;
    private EditText et_addr_detail;
    private EditText et_addr_postcode;
    /**
     * Inline validation text: each failed check in save() overwrites it, and it is cleared before
     * the request.
     */
    private TextView tv_erroy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_post_address);
        setImmerseLayout(findViewById(R.id.edit_post_address));
        et_addr_name = (EditText) findViewById(R.id.et_addr_name);
        et_addr_mobile = (EditText) findViewById(R.id.et_addr_mobile);
        et_addr_province = (EditText) findViewById(R.id.et_addr_province);
        et_addr_city = (EditText) findViewById(R.id.et_addr_city);
        et_addr_area = (EditText) findViewById(R.id.et_addr_area);
        et_addr_detail = (EditText) findViewById(R.id.et_addr_detail);
        et_addr_postcode = (EditText) findViewById(R.id.et_addr_postcode);
        tv_erroy = (TextView) findViewById(R.id.tv_erroy);
        Button bt_delete = (Button) findViewById(R.id.bt_delete_address);
        // The extra is optional, and its absence alone selects add mode.
        PostAddre postAddre = (PostAddre) getIntent().getSerializableExtra("postAddre");
        if (postAddre == null) {
            ((TextView) findViewById(R.id.tv_title)).setText("添加邮寄地址");
            // Hiding delete in add mode keeps delete() from running with id 0.
            bt_delete.setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText("编辑邮寄地址");
            id = postAddre.getId();
            et_addr_name.setText(postAddre.getName());
            et_addr_mobile.setText(postAddre.getMobile());
            et_addr_province.setText(postAddre.getProvince());
            et_addr_city.setText(postAddre.getCity());
            et_addr_area.setText(postAddre.getArea());
            et_addr_detail.setText(postAddre.getAddress());
            et_addr_postcode.setText(postAddre.getPostCode());
        }
        findViewById(R.id.im_title_back).setOnClickListener(this);
        findViewById(R.id.bt_save_address).setOnClickListener(this);
        bt_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.bt_save_address:
                save();
                break;
            case R.id.bt_delete_address:
                // Delete needs confirmation: OK dismisses the dialog and then calls delete(),
                // while cancel only dismisses.
                RelativeLayout layout = show(R.layout.dialog_delete);
                ((TextView) layout.findViewById(R.id.dialog_title)).setText("删除邮寄地址");
                ((TextView) layout.findViewById(R.id.dialog_msg)).setText("你确认要删除邮寄地址吗?");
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
        // All values are trimmed first, so whitespace-only input counts as empty in the checks
        // below.
        String name = et_addr_name.getText().toString().trim();
        String mobile = et_addr_mobile.getText().toString().trim();
        String province = et_addr_province.getText().toString().trim();
        String city = et_addr_city.getText().toString().trim();
        String area = et_addr_area.getText().toString().trim();
        String address = et_addr_detail.getText().toString().trim();
        String postCode = et_addr_postcode.getText().toString().trim();
        if ("".equals(name)) {
            tv_erroy.setText("请输入收件人姓名");
            return;
        }
        // The recipient's mobile number must pass CommonUtil.phoneNumberFormat.
        if (!CommonUtil.phoneNumberFormat(mobile)) {
            tv_erroy.setText("请输入正确的手机号码");
            return;
        }
        // Province, city and detailed address are required; area and post code are optional.
        if ("".equals(province) || "".equals(city) || "".equals(address)) {
            tv_erroy.setText("请输入省份、城市和详细地址");
            return;
        }
        // An empty post code is allowed; otherwise it must be exactly six digits, so "10001" and
        // "1000a1" fail and "100010" passes.
        if (!"".equals(postCode) && !postCode.matches("\\d{6}")) {
            tv_erroy.setText("邮政编码为6位数字");
            return;
        }
        // Cleared only after all checks pass, so request failures appear as toasts rather than in
        // this view.
        tv_erroy.setText("");
        // An empty area is sent as null, while an empty post code is passed through as it is.
        PostAddre request = new PostAddre(id, name, mobile, province, city, "".equals(area) ? null : area, address, postCode);
        showNewLoading();
        OkHttpUtils.postString().url(GlobalConstants.POST_ADDRESS)
                .addHeader("DeviceToken", SharedPrefUtils.getString(this, "DeviceToken", null))
                .addHeader("AccessToken", SharedPrefUtils.getString(this, "AccessToken", null))
                .mediaType(MediaType.parse("application/json; charset=utf-8")).content(new Gson().toJson(request))
                .build().execute(new BeanCallBack<PostAddressResponse>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                showError(e);
            }

            @Override
            public void onResponse(PostAddressResponse response) {
                dismissLoadingDialog();
                Intent intent = new Intent();
                // The caller receives the first postAddrInfos entry of the response under
                // "postAddre", not the form values, along with the response's updateTime.
                intent.putExtra("postAddre", response.getPostAddrInfos().get(0));
                intent.putExtra("updateTime", response.getUpdateTime());
                // Result code 1 marks a save; delete uses 2.
                setResult(1, intent);
                finish();
            }
        });
    }

    private void delete() {
        // Gson serializes a DeletePostAddressRequest built from the current id as the DELETE body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(new DeletePostAddressRequest(id)));
        showNewLoading();
        OkHttpUtils.delete().url(GlobalConstants.POST_ADDRESS)
                .addHeader("DeviceToken", SharedPrefUtils.getString(this, "DeviceToken", null))
                .addHeader("AccessToken", SharedPrefUtils.getString(this, "AccessToken", null))
                .requestBody(body).build().execute(new BeanCallBack<PostAddressResponse>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                showError(e);
            }

            @Override
            public void onResponse(PostAddressResponse response) {
                dismissLoadingDialog();
                // Unlike save, a successful delete shows a toast before returning.
                ToastUtil.showShort(EditPostAddressActivity.this, "删除邮寄地址成功！");
                Intent intent = new Intent();
                // The id sent back is the activity's own, not one read from the response.
                intent.putExtra("id", id);
                setResult(2, intent);
                finish();
            }
        });
    }

    private void showError(Exception e) {
        try {
            // The exception message is parsed as a JSON ErrorMessage. A null message gives null
            // and non-matching text throws into the catch; both end in the network-failure toast.
            ErrorMessage errorMessage = new Gson().fromJson(e.getMessage(), ErrorMessage.class);
            if (errorMessage == null) {
                ToastUtil.showShort(this, "网络连接失败");
            } else if ("1".equals(errorMessage.getCode()) || "2".equals(errorMessage.getCode())
                    || "非法访问".equals(errorMessage.getMessage())) {
                // Code "1" or "2", or the message "非法访问", leads to reLogin instead of a toast.
                reLogin(this);
            } else {
                // Any other parsed error shows the server's message.
                ToastUtil.showShort(this, errorMessage.getMessage());
            }
        } catch (Exception e1) {
            ToastUtil.showShort(this, "网络连接失败");
        }
    }
}
