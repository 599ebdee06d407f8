/*
 * Exercises two-step registration. RegisterActivity collects name, document type and number,
 * issuing bank and consent; on success it opens RegisterEmailAuthActivity carrying an
 * "IdentityToken" extra. That step sets e-mail, code and password, then returns to login. Pickers
 * are driven either through their own screens via AccountSupport.pick, or by handing
 * RegisterActivity a result directly, with result code 100 for the bank and 101 for the
 * certificate type. Local validation errors are asserted right after the click, while server
 * refusals are awaited until the error view fills.
 */
package zhx.application;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import standin.State;
import zhx.application.activity.GuideActivity;
import zhx.application.activity.RegisterActivity;
import zhx.application.activity.RegisterEmailAuthActivity;
import zhx.application.activity.SelectBankActivity;
import zhx.application.activity.SelectCertTypeActivity;
import zhx.application.util.SharedPrefUtils;
import zhx.application.view.CustomDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static zhx.application.AccountSupport.pick;
import static zhx.application.TestSupport.click;
import static zhx.application.TestSupport.follow;
import static zhx.application.TestSupport.idleUntil;
import static zhx.application.TestSupport.text;
import static zhx.application.TestSupport.type;

/** Registration: the real-name step with its pickers and checks, then the e-mail step. */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {

    @Before
    public void setUp() {
        TestSupport.startApp();
    }

    @Test
    public void identityThenEmailMakesAccount() {
        // The splash registers the device and stores the banks the bank picker lists.
        Robolectric.buildActivity(AppStartActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Reaching the guide screen is taken as the splash having finished its work.
        follow(GuideActivity.class, 20000);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_register);
        RegisterActivity register = follow(RegisterActivity.class, 5000);
        type(register, R.id.et_register_name, "欧阳");
        type(register, R.id.et_register_name2, "明远");
        // TestSupport.idNumber takes a yyyyMMdd birth date; the age check later uses the same
        // form.
        type(register, R.id.et_register_id, TestSupport.idNumber("19850312"));
        click(register, R.id.tv_register_select_cert_type);
        // The picker's choice is checked afterwards through the label it writes back.
        pick(register, SelectCertTypeActivity.class, p -> click(p, R.id.tv_cert_sfz));
        assertEquals(register.getString(R.string.txt_select_identity_card), text(register, R.id.tv_register_select_cert_type));
        click(register, R.id.tv_register_bank);
        // A one-element array lets the lambda hand the chosen bank name back, since a lambda
        // cannot assign a local variable.
        String[] bank = new String[1];
        pick(register, SelectBankActivity.class, p -> {
            ListView banks = p.findViewById(R.id.lv_bank);
            bank[0] = (String) banks.getItemAtPosition(1);
            // Clicks the second row (position 1, id 1) after reading its name, so the label can be
            // compared with it.
            banks.performItemClick(banks.getChildAt(1), 1, 1);
        });
        assertEquals(bank[0], text(register, R.id.tv_register_bank));
        click(register, R.id.agree_checkbox);
        click(register, R.id.btn_register);

        RegisterEmailAuthActivity emailStep = follow(RegisterEmailAuthActivity.class, 10000);
        // The identity step must pass its token on to the e-mail step.
        assertNotNull(emailStep.getIntent().getStringExtra("IdentityToken"));
        String email = "reg" + System.nanoTime() + "@mail.example";
        type(emailStep, R.id.et_email, email);
        click(emailStep, R.id.bt_email_send);
        idleUntil(() -> standin.AccountRoutes.lastCode(email) != null, 10000);
        type(emailStep, R.id.et_email_auth_code, AccountSupport.code(email));
        type(emailStep, R.id.et_password, "abc12345");
        type(emailStep, R.id.et_password2, "abc12345");
        click(emailStep, R.id.btn_register);
        follow(LoginActivity.class, 10000);
        State.User user = AccountSupport.user(email);
        assertEquals("欧阳明远", user.name);
        assertEquals("abc12345", user.password);
        // The registered e-mail is saved under "loginname".
        assertEquals(email, SharedPrefUtils.getString("loginname", null));
    }

    @Test
    public void identityChecksStopAtFirstMistake() {
        TestSupport.registerDevice();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // "Li" is not Chinese, so the name check fails first even though the other fields are
        // filled. The lines below follow the order of checks: name, certificate type chosen,
        // number format, age, passport format, consent, then repeated name.
        type(register, R.id.et_register_name, "Li");
        type(register, R.id.et_register_name2, "明");
        type(register, R.id.et_register_id, "110101199001011234");
        // Typing into the bank label fills it directly, so the bank check never blocks the earlier
        // ones.
        type(register, R.id.tv_register_bank, "中国银行");
        submit(register, "请输入2-18位中文姓名");
        type(register, R.id.et_register_name, "李");
        submit(register, "请先选择证件类型");
        certType(register, "sfz");
        submit(register, "身份证输入错误，请重新输入");
        // A birth date 18 years back plus two days puts the 18th birthday two days in the future,
        // so the applicant is just under 18.
        type(register, R.id.et_register_id, TestSupport.idNumber(LocalDate.now().minusYears(18).plusDays(2).format(DateTimeFormatter.BASIC_ISO_DATE)));
        submit(register, "用户未满18岁，请重新输入");
        certType(register, "hz");
        // Switching to "hz" re-checks the same field as a passport; the 11-character value fails,
        // and the 9-character one on the next line passes.
        type(register, R.id.et_register_id, "E1234567890");
        submit(register, "护照输入错误，请重新输入");
        type(register, R.id.et_register_id, "E12345678");
        click(register, R.id.btn_register);
        // The consent failure shows as a toast, not in the error view.
        assertEquals("请阅读并同意隐私政策", ShadowToast.getTextOfLatestToast());
        // 姓与名重复: "去修改" keeps the user here
        type(register, R.id.et_register_name2, "李");
        click(register, R.id.agree_checkbox);
        click(register, R.id.btn_register);
        CustomDialog repeat = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("您填写的姓和名有重复，请确认姓名是否正确", ((TextView) repeat.findViewById(R.id.custom_dialog_message)).getText().toString());
        repeat.findViewById(R.id.custom_dialog_right).performClick();
        // The condition is already true, so nothing is waited for beyond what idleUntil itself
        // runs.
        idleUntil(() -> true, 1000);
        // The same dialog is still the latest one and is hidden, so no new dialog or screen
        // followed the right-hand button.
        assertSame(repeat, ShadowDialog.getLatestDialog());
        assertFalse(repeat.isShowing());
    }

    @Test
    public void serverRefusalShownOnItsField() {
        TestSupport.registerDevice();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_register_name, "王");
        type(register, R.id.et_register_name2, "小明");
        type(register, R.id.et_register_id, "E7654321");
        certType(register, "hz");
        click(register, R.id.iv_select_bank);
        // Result code 100 with "bankName" and "cardbin" extras stands for the bank picker's
        // answer; the server then refuses this bank.
        result(register, 100, new Intent().putExtra("bankName", "某银行").putExtra("cardbin", "000000"));
        click(register, R.id.agree_checkbox);
        click(register, R.id.btn_register);
        idleUntil(() -> !text(register, R.id.tv_register_error).isEmpty(), 10000);
        assertEquals("请选择发卡行", text(register, R.id.tv_register_error));
        // The refusal is shown in the general error view and also turns the bank field's own error
        // label red.
        assertEquals(register.getResources().getColor(R.color.colorRed),
                ((TextView) register.findViewById(R.id.tv_register_bank_error)).getCurrentTextColor());
    }

    @Test
    public void emailStepChecksCodeAndPasswords() {
        TestSupport.registerDevice();
        // The token "none" lets every local check pass and leaves the server to report the
        // identity step as expired.
        Intent intent = new Intent().putExtra("IdentityToken", "none");
        RegisterEmailAuthActivity emailStep = Robolectric.buildActivity(RegisterEmailAuthActivity.class, intent).setup().get();
        // "someone@mail" has no dot after the @, so the format check fires at send time, before
        // any request.
        type(emailStep, R.id.et_email, "someone@mail");
        click(emailStep, R.id.bt_email_send);
        assertEquals("请输入正确的邮箱", text(emailStep, R.id.tv_register_error));
        type(emailStep, R.id.et_email, "someone@mail.example");
        type(emailStep, R.id.et_email_auth_code, "123456");
        // Letters only break the rule that a password mixes letters and digits.
        type(emailStep, R.id.et_password, "abcdefgh");
        type(emailStep, R.id.et_password2, "abcdefgh");
        click(emailStep, R.id.btn_register);
        assertEquals("密码须为8-20位，同时包含字母和数字", text(emailStep, R.id.tv_register_error));
        type(emailStep, R.id.et_password, "abc12345");
        click(emailStep, R.id.btn_register);
        assertEquals("两次输入的密码不一致", text(emailStep, R.id.tv_register_error));
        type(emailStep, R.id.et_password2, "abc12345");
        click(emailStep, R.id.btn_register);
        idleUntil(() -> !text(emailStep, R.id.tv_register_error).isEmpty(), 10000);
        assertEquals("实名认证已失效，请重新认证", text(emailStep, R.id.tv_register_error));
    }

    /**
     * Asserts the error straight after the click, so it is only used for checks RegisterActivity
     * makes locally.
     */
    private static void submit(RegisterActivity register, String error) {
        click(register, R.id.btn_register);
        assertEquals(error, text(register, R.id.tv_register_error));
    }

    /** What the certificate-type picker hands back. */
    private static void certType(RegisterActivity register, String certType) {
        click(register, R.id.iv_select_cert_type);
        // Result code 101 with a "certType" extra stands for the certificate-type picker's answer.
        result(register, 101, new Intent().putExtra("certType", certType));
    }

    private static void result(RegisterActivity register, int resultCode, Intent data) {
        // Takes the intent that the preceding click started for result; without such a click
        // Robolectric has none to return here.
        Intent request = shadowOf(register).getNextStartedActivityForResult().intent;
        // Delivers the result against that request, as if the picker had returned it.
        shadowOf(register).receiveResult(request, resultCode, data);
    }
}
