/*
 * Collects one frequent-flyer card for a traveler and hands it back to the calling screen as a
 * TravelerFfp result. The user picks the card type from a wheel in a popup and types the card
 * number. onCreate takes the traveler's existing cards from the intent and the card-type catalog
 * from shared preferences. The popup's complete button stores the chosen type in ffpCode and
 * ffpName, and the add button reads them later. Text watchers on both fields keep the add button
 * enabled only while both hold text. On add, a duplicate type or a number that fails the type's
 * pattern shows an error and stays on the screen; otherwise the card is returned with result code
 * 1.
 */
package zhx.application.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import zhx.application.R;
import zhx.application.adapter.TravelerFfpsCarIdAdapter;
import zhx.application.bean.appupdate.FfpInfo;
import zhx.application.bean.passenger.TravelerFfp;
import zhx.application.util.CommonUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.view.EasyPickerView;

public class AddTravelerFfpsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout addtravelerffps;
    private EditText cet_ffpNumber;
    private EditText et_select_travelerffps;
    private Button bt_add_travelerffps;
    private TravelerFfpsCarIdAdapter travelerffpsAdapter;
    private TextView tv_ffpNumber;
    private TextView tv_erroy;
    private ArrayList<FfpInfo> ffpInfos;
    private PopupWindow mPopupWindow;
    private View showView;
    /**
     * Code of the chosen card type, written only by the popup's complete button; it stays null
     * until the user completes a pick.
     */
    private String ffpCode;
    private String ffpName;
    /**
     * The initial empty list is replaced in onCreate by the caller's "travelerFfps" extra, which
     * the add button checks for duplicates.
     */
    private ArrayList<TravelerFfp> travelerFfps = new ArrayList<>();//常客卡类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_travelerffps);
        setImmerseLayout(findViewById(R.id.addtravelerffps));
        travelerFfps = (ArrayList<TravelerFfp>) getIntent().getSerializableExtra("travelerFfps");

        // The card-type catalog is stored as a JSON array of FfpInfo under "ffpinfo". An empty
        // stored string leaves ffpInfos unset; an absent one reads as an empty array.
        String ffpinfos = SharedPrefUtils.getString(this, "ffpinfo", "[]");
        if (!ffpinfos.equals("")) {
            Gson gson = new Gson();
            ffpInfos = new ArrayList<>();
            // The catalog order matters: the picker wheel is filled in this order, so a wheel
            // index is also an index into ffpInfos.
            ffpInfos = gson.fromJson(ffpinfos, new TypeToken<ArrayList<FfpInfo>>() {
            }.getType());
        }
        travelerffpsAdapter = new TravelerFfpsCarIdAdapter(this, ffpInfos);
        initView();
    }

    /**
     * Gates the add button: both fields must be non-blank after trimming, so a number of "  "
     * trims to "" and disables the button. Enabling the button also clears any earlier error text.
     */
    private void verify() {

        String str1 = cet_ffpNumber.getText().toString().trim();
        String str2 = et_select_travelerffps.getText().toString().trim();
        if (str1.equals("") || str2.equals("")) {
            bt_add_travelerffps.setEnabled(false);
        } else {
            bt_add_travelerffps.setEnabled(true);
            tv_erroy.setText("");
        }
    }

    private void initView() {
        addtravelerffps = (LinearLayout) findViewById(R.id.addtravelerffps);
        bt_add_travelerffps = (Button) findViewById(R.id.bt_add_travelerffps);
        cet_ffpNumber = (EditText) findViewById(R.id.cet_ffpNumber);
        et_select_travelerffps = (EditText) findViewById(R.id.et_select_travelerffps);
        ImageView iv_select_travelerffps = (ImageView) findViewById(R.id.iv_select_travelerffps);
        ImageView im_title_back = (ImageView) findViewById(R.id.im_title_back);
        ImageView im_title_myHome = (ImageView) findViewById(R.id.im_title_myHome);
        im_title_back.setOnClickListener(this);
        im_title_myHome.setOnClickListener(this);
        iv_select_travelerffps.setOnClickListener(this);
        et_select_travelerffps.setOnClickListener(this);
        tv_ffpNumber = (TextView) findViewById(R.id.tv_ffpNumber);
        tv_erroy = (TextView) findViewById(R.id.tv_erroy);
        cet_ffpNumber.addTextChangedListener(new MyTextWatcher(cet_ffpNumber));
        et_select_travelerffps.addTextChangedListener(new MyTextWatcher(et_select_travelerffps));
        bt_add_travelerffps.setOnClickListener(this);
        im_title_back.setOnClickListener(this);
        // The button starts disabled and becomes clickable only once verify sees both fields
        // filled.
        bt_add_travelerffps.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_title_myHome:
                Intent intent_myHome = new Intent(this, MainActivity.class);
                startActivity(intent_myHome);
                finish();
                break;
            case R.id.bt_add_travelerffps:
                String fv_ffpNumber = cet_ffpNumber.getText().toString().trim();
                // The type comes from the picker state, not from the field text, so the code
                // checked is the one from the last completed pick.
                String fv_ffpCode = ffpCode;
                if (travelerFfps.size() > 0) {
                    // A card whose code equals the chosen code blocks the add. For example,
                    // picking a type the traveler already holds shows the error and returns
                    // without a result.
                    for (TravelerFfp travelerFfp : travelerFfps) {
                        if (travelerFfp.getFfpCode().equals(fv_ffpCode)) {
                            tv_erroy.setText("常客卡类型已存在！请重新选择");
                            return;
                        }
                    }
                }
                String regularExpre = null;
                // The loop does not stop at the first hit, so the last catalog entry with a
                // matching code supplies the pattern. If no entry matches, regularExpre stays null
                // and any non-blank number is accepted.
                for (FfpInfo ffpInfo : ffpInfos) {
                    if (ffpCode.equals(ffpInfo.getCode())) {
                        regularExpre = ffpInfo.getRegularExpression();
                    }
                }


                if (regularExpre != null) {
                    if (!CommonUtil.verifyForNummber(fv_ffpNumber, regularExpre)) {
                        // The label turns red here; MyTextWatcher turns it back to the normal
                        // colour as soon as the number field is non-blank again.
                        tv_ffpNumber.setTextColor(Color.rgb(255, 0, 0));
                        tv_erroy.setText("常客卡号错误！请重新输入");
                        return;
                    }
                }
                // The new card carries id 0 and a null last field, and the caller receives it
                // under the "travelerFfp" extra.
                TravelerFfp travelerFfp = new TravelerFfp(0, fv_ffpCode, ffpName, fv_ffpNumber, null);
                Intent intent_back_myhoem = new Intent();
                intent_back_myhoem.setClass(this, AddPassengerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("travelerFfp", travelerFfp);
                intent_back_myhoem.putExtras(bundle);
                // Result code 1 is what the caller sees for a successfully added card; back and
                // home finish without setting it.
                setResult(1, intent_back_myhoem);
                finish();
                break;
            case R.id.et_select_travelerffps:
            case R.id.iv_select_travelerffps:
                showPopUp(et_select_travelerffps);
                break;
            case R.id.im_title_back:
                finish();
                break;
        }
    }

    /**
     * Builds the popup once, on the first call, sized to the root layout's width and height at
     * that moment; later calls reuse the same window and wheel. If initPopView throws, the error
     * is only printed and the popup is still shown.
     */
    private void showPopUp(View anchorView) {
        if (showView == null) {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            showView = inflater.inflate(R.layout.pop_selected_travelffp, null);
            mPopupWindow = new PopupWindow(showView, addtravelerffps.getWidth
                    (), addtravelerffps.getHeight());
            mPopupWindow.setFocusable(true);// 取得焦点
            //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
            mPopupWindow.setOutsideTouchable(true);
            //设置点击弹框外部取消弹框
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            try {
                initPopView();

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        mPopupWindow.showAtLocation(anchorView, 48, 0, 0);
    }

    private EasyPickerView picker_view;

    /**
     * Fills the wheel with catalog names in catalog order and wires the two buttons. Complete maps
     * the wheel's current index back to the same catalog entry. Setting the field text there fires
     * its text watcher, so verify runs right after a pick.
     */
    private void initPopView() {

        TextView txtv_cancel = (TextView) showView.findViewById(R.id.txtv_cancel);
        TextView txtv_complete = (TextView) showView.findViewById(R.id.txtv_complete);
        picker_view = (EasyPickerView) showView.findViewById(R.id.picker_view);
        final ArrayList<String> leftDatas = new ArrayList<>();
        for (int i = 0; i < ffpInfos.size(); i++) {
            leftDatas.add(ffpInfos.get(i).getName());
        }
        picker_view.setDataList(leftDatas);
        txtv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        txtv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                try {
                    // Any failure here, such as an index outside the catalog, is only printed,
                    // which leaves the previous ffpCode, ffpName and field text unchanged.
                    int curIndex = picker_view.getCurIndex();

                    et_select_travelerffps.setText(ffpInfos.get(curIndex).getName());
                    ffpCode = ffpInfos.get(curIndex).getCode();
                    ffpName = ffpInfos.get(curIndex).getName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * One watcher class serves both fields; the watched view's id decides whether the
     * number-specific reset runs.
     */
    private class MyTextWatcher implements TextWatcher {
        private TextView et;

        public MyTextWatcher(TextView et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Only a non-blank number clears the red label and the error message; emptying the
            // field keeps them as they are.
            if (et.getId() == R.id.cet_ffpNumber) {
                if (!"".equals(cet_ffpNumber.getText().toString().trim())) {
                    tv_ffpNumber.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    tv_erroy.setText("");
                }
            }
            // Runs for every change in either field, so the button state always reflects the
            // current text.
            verify();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

}
