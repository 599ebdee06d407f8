package zhx.application.activity;

/**
 * 密码过期时修改密码（extra userName），与 EditPasswordActivity 是同一个页面
 */
public class EditPasswordNewActivity extends EditPasswordActivity {
}
