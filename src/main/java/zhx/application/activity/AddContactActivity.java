package zhx.application.activity;

/**
 * 添加常用联系人：与修改是同一个页面（不带 "id" 打开即为添加）
 */
public class AddContactActivity extends EditContactActivity {
}
