package zhx.application.activity;

/**
 * 添加邮寄地址：与修改是同一个页面（不带 "postAddre" 打开即为添加）
 */
public class AddPostAddressActivity extends EditPostAddressActivity {
}
