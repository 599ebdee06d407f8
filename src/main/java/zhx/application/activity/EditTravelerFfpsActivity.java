/*
 * Edits or removes one frequent-flyer card. onCreate loads the card, the caller's other cards and
 * a card-type catalogue stored as JSON under "ffpinfo", then sets a default result before any UI
 * is built. A picker lists the catalogue names in catalogue order, so a picker index is also an
 * index into ffpInfos, and ffpCode and ffpName track the current choice. save() validates against
 * the other cards and the catalogue before setting the edited card as the result, while delete
 * sets a result with no card. Each exit returns whatever result back() last set.
 */
package zhx.application.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import zhx.application.R;
import zhx.application.bean.appupdate.FfpInfo;
import zhx.application.bean.passenger.TravelerFfp;
import zhx.application.util.CommonUtil;
import zhx.application.util.JsonUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.view.EasyPickerView;

/**
 * 修改或删除一张常客卡。调用方已把这张卡（"travelerFfp"）从列表中取出，"travelerFfps" 是其余的卡；
 * 结果码 2 带回的卡会加回列表，其他结果码即删除，所以返回、回首页时带回原来的卡
 */
public class EditTravelerFfpsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result codes: 2 carries a card to keep, and 3 carries none.
     */
    private static final int RESULT_KEEP = 2;
    private static final int RESULT_DELETE = 3;
    private TravelerFfp travelerFfp;
    private ArrayList<TravelerFfp> travelerFfps;
    /**
     * Card-type catalogue; it stays empty when the preference is missing or deserializes to null.
     */
    private ArrayList<FfpInfo> ffpInfos = new ArrayList<>();
    /**
     * Code and display name of the chosen card type. They start from the card and change only
     * through the picker's complete button.
     */
    private String ffpCode;
    private String ffpName;
    private EditText cet_ffpNumber;
    private EditText et_select_travelerffps;
    private TextView tv_ffpNumber;
    private TextView tv_erroy;
    private Button bt_save;
    private LinearLayout ll_picker;
    private EasyPickerView picker_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_travelerffps);
        setImmerseLayout(findViewById(R.id.edittravelerffps));
        travelerFfp = (TravelerFfp) getIntent().getSerializableExtra("travelerFfp");
        // The list of other cards may be absent and then counts as empty. The card itself is
        // required, since its code is read below without a null check.
        travelerFfps = (ArrayList<TravelerFfp>) getIntent().getSerializableExtra("travelerFfps");
        if (travelerFfps == null) {
            travelerFfps = new ArrayList<>();
        }
        String ffpinfo = SharedPrefUtils.getString(this, "ffpinfo", null);
        if (ffpinfo != null) {
            ArrayList<FfpInfo> list = JsonUtil.deserialize(ffpinfo, new TypeToken<ArrayList<FfpInfo>>() {
            }.getType());
            if (list != null) {
                ffpInfos = list;
            }
        }
        ffpCode = travelerFfp.getFfpCode();
        ffpName = travelerFfp.getFfpName();
        // A catalogue entry with the same code overrides the card's stored name; with no match,
        // the card's own name is kept.
        for (FfpInfo info : ffpInfos) {
            if (info.getCode().equals(ffpCode)) {
                ffpName = info.getName();
            }
        }
        // Sets the original card as the result before anything else. Leaving through the title
        // back, home or the system back button therefore hands the card back unchanged.
        back(RESULT_KEEP, travelerFfp);

        cet_ffpNumber = (EditText) findViewById(R.id.cet_ffpNumber);
        et_select_travelerffps = (EditText) findViewById(R.id.et_select_travelerffps);
        tv_ffpNumber = (TextView) findViewById(R.id.tv_ffpNumber);
        tv_erroy = (TextView) findViewById(R.id.tv_erroy);
        bt_save = (Button) findViewById(R.id.bt_edit_travelerffps);
        ll_picker = (LinearLayout) findViewById(R.id.ll_picker);
        picker_view = (EasyPickerView) findViewById(R.id.picker_view);
        // Names are added in catalogue order so that picker indices line up with ffpInfos.
        ArrayList<String> names = new ArrayList<>();
        for (FfpInfo info : ffpInfos) {
            names.add(info.getName());
        }
        picker_view.setDataList(names);
        // These initial values are set before the watcher is attached, so they do not trigger it.
        et_select_travelerffps.setText(ffpName);
        cet_ffpNumber.setText(travelerFfp.getFfpNumber());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit resets the number label colour and the error text. Save is enabled only
                // while both the number and the type field hold non-blank text.
                tv_ffpNumber.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                tv_erroy.setText("");
                bt_save.setEnabled(!"".equals(cet_ffpNumber.getText().toString().trim())
                        && !"".equals(et_select_travelerffps.getText().toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        cet_ffpNumber.addTextChangedListener(watcher);
        et_select_travelerffps.addTextChangedListener(watcher);
        et_select_travelerffps.setOnClickListener(this);
        findViewById(R.id.iv_select_travelerffps).setOnClickListener(this);
        findViewById(R.id.txtv_cancel).setOnClickListener(this);
        findViewById(R.id.txtv_complete).setOnClickListener(this);
        findViewById(R.id.im_title_back).setOnClickListener(this);
        findViewById(R.id.im_title_myHome).setOnClickListener(this);
        findViewById(R.id.bt_delete_travelerffps).setOnClickListener(this);
        bt_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_select_travelerffps:
            case R.id.iv_select_travelerffps:
                // Preselects the current type: the last catalogue entry with a matching code, or
                // entry 0 when none matches.
                int index = 0;
                for (int i = 0; i < ffpInfos.size(); i++) {
                    if (ffpInfos.get(i).getCode().equals(ffpCode)) {
                        index = i;
                    }
                }
                picker_view.setValue(index);
                ll_picker.setVisibility(View.VISIBLE);
                break;
            case R.id.txtv_cancel:
                ll_picker.setVisibility(View.GONE);
                break;
            case R.id.txtv_complete:
                ll_picker.setVisibility(View.GONE);
                // With an empty catalogue, complete only closes the picker. Otherwise the picked
                // row sets the code and name, and the setText call runs the watcher.
                if (!ffpInfos.isEmpty()) {
                    FfpInfo info = ffpInfos.get(picker_view.getCurIndex());
                    ffpCode = info.getCode();
                    ffpName = info.getName();
                    et_select_travelerffps.setText(ffpName);
                }
                break;
            case R.id.bt_edit_travelerffps:
                save();
                break;
            case R.id.bt_delete_travelerffps:
                // Delete needs no confirmation: it sets code 3 with no card and finishes at once.
                back(RESULT_DELETE, null);
                finish();
                break;
            case R.id.im_title_myHome:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.im_title_back:
                finish();
                break;
        }
    }

    /**
     * 与添加常客卡相同的检查：卡类型不能与其他卡重复，卡号须符合该类型的正则
     */
    private void save() {
        String number = cet_ffpNumber.getText().toString().trim();
        // The card being edited is not in travelerFfps, so keeping its own type passes. Choosing a
        // type that another card already has is rejected.
        for (TravelerFfp ffp : travelerFfps) {
            if (ffp.getFfpCode().equals(ffpCode)) {
                tv_erroy.setText("常客卡类型已存在！请重新选择");
                return;
            }
        }
        // Only catalogue entries with a regular expression are checked. A type without one, or a
        // code missing from the catalogue, accepts any number.
        for (FfpInfo info : ffpInfos) {
            if (info.getCode().equals(ffpCode) && info.getRegularExpression() != null
                    && !CommonUtil.verifyForNummber(number, info.getRegularExpression())) {
                tv_ffpNumber.setTextColor(Color.rgb(255, 0, 0));
                tv_erroy.setText("常客卡号错误！请重新输入");
                return;
            }
        }
        // The result is a new card built from the chosen code, the name and the trimmed number.
        back(RESULT_KEEP, new TravelerFfp(0, ffpCode, ffpName, number, null));
        finish();
    }

    /**
     * Only sets the result; callers call finish() themselves. A null card leaves the intent
     * without a "travelerFfp" extra.
     */
    private void back(int resultCode, TravelerFfp ffp) {
        Intent intent = new Intent();
        if (ffp != null) {
            intent.putExtra("travelerFfp", ffp);
        }
        setResult(resultCode, intent);
    }
}
