/*
 * Shows the help-center menu of ten rows, and each row opens its own screen. Rows one to seven all
 * open HelpCenterDetailActivity. Each passes a query suffix that selects the content, plus the
 * header title for that screen. The other rows open the policy list, the privacy policy in
 * WebViewActivity, or the contact page. The back key sends the user to the home screen instead of
 * closing this screen.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import zhx.application.R;
import zhx.application.global.GlobalConstants;

/**
 * 帮助中心主页面
 *
 */

public class HelpCenterActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_center);
		// The title bar view is passed to the base class's immersive-layout setup, so the bar is
		// drawn under the status bar.
		setImmerseLayout(findViewById(R.id.ll_index_pics_title));

		ImageView backImg = (ImageView) findViewById(R.id.im_title_back);
		backImg.setOnClickListener(this);
		// The back arrow gets a listener but is hidden, so the im_title_back case in onClick only
		// runs if something makes the arrow visible again.
		backImg.setVisibility(View.GONE);


		/**
		 * 控件初始化
		 */
		LinearLayout lLayout1 = (LinearLayout) findViewById(R.id.ll_help_center1);
		lLayout1.setOnClickListener(this);

		LinearLayout lLayout2 = (LinearLayout) findViewById(R.id.ll_help_center2);
		lLayout2.setOnClickListener(this);

		LinearLayout lLayout3 = (LinearLayout) findViewById(R.id.ll_help_center3);
		lLayout3.setOnClickListener(this);

		LinearLayout lLayout4 = (LinearLayout) findViewById(R.id.ll_help_center4);
		lLayout4.setOnClickListener(this);

		LinearLayout lLayout5 = (LinearLayout) findViewById(R.id.ll_help_center5);
		lLayout5.setOnClickListener(this);

		LinearLayout lLayout6 = (LinearLayout) findViewById(R.id.ll_help_center6);
		lLayout6.setOnClickListener(this);

		LinearLayout lLayout7 = (LinearLayout) findViewById(R.id.ll_help_center7);
		lLayout7.setOnClickListener(this);

		LinearLayout lLayout8 = (LinearLayout) findViewById(R.id.ll_help_center8);
		lLayout8.setOnClickListener(this);

		LinearLayout lLayout9 = (LinearLayout) findViewById(R.id.ll_help_center9);
		lLayout9.setOnClickListener(this);

		LinearLayout lLayout10 = (LinearLayout) findViewById(R.id.ll_help_center10);
		lLayout10.setOnClickListener(this);




	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back starts the launcher's home activity and consumes the key, so this menu is not
		// finished. It stays on the task's back stack and the user returns to it later.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent();
			i.setAction(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onClick(View v) {
		// Every row has this activity as its listener, so the view id alone decides where each tap
		// goes. Ids not listed here do nothing.
		switch (v.getId()) {
			case R.id.im_title_back:
				finish();
				break;
			case R.id.ll_help_center1:
				Intent intent1 = new Intent();
				intent1.setClass(HelpCenterActivity.this, HelpCenterDetailActivity.class);
				// The detail screen appends this suffix to HELP_CENTER_INFO to build its URL. Row
				// 1 therefore loads HELP_CENTER_INFO + "?category=1", and the "title" extra
				// becomes that screen's header text.
				intent1.putExtra("category", "?category=1");
				intent1.putExtra("title", "最新公告");
				startActivity(intent1);
				break;
			case R.id.ll_help_center2:
				Intent intent2 = new Intent();
				intent2.setClass(HelpCenterActivity.this, HelpCenterDetailActivity.class);
				intent2.putExtra("category", "?category=2");
				intent2.putExtra("title", "购票渠道与方式");
				startActivity(intent2);
				break;
			case R.id.ll_help_center3:
				Intent intent3 = new Intent();
				intent3.setClass(HelpCenterActivity.this, HelpCenterDetailActivity.class);
				intent3.putExtra("category", "?category=3");
				intent3.putExtra("title", "公务机票票价");
				startActivity(intent3);
				break;
			case R.id.ll_help_center4:
				Intent intent4 = new Intent();
				intent4.setClass(HelpCenterActivity.this, HelpCenterDetailActivity.class);
				intent4.putExtra("category", "?category=4");
				intent4.putExtra("title", "退票及行程变更");
				startActivity(intent4);
				break;
			case R.id.ll_help_center5:
				Intent intent5 = new Intent();
				intent5.setClass(HelpCenterActivity.this, HelpCenterDetailActivity.class);
				intent5.putExtra("category", "?category=5");
				intent5.putExtra("title", "公务机票报销");
				startActivity(intent5);
				break;
			case R.id.ll_help_center6:
				Intent intent6 = new Intent();
				intent6.setClass(HelpCenterActivity.this, HelpCenterDetailActivity.class);
				intent6.putExtra("category", "?category=6");
				intent6.putExtra("title", "预算单位改革前准备");
				startActivity(intent6);
				break;
			case R.id.ll_help_center7:
				Intent intent7 = new Intent();
				intent7.setClass(HelpCenterActivity.this, HelpCenterDetailActivity.class);
				intent7.putExtra("category", "?category=7");
				intent7.putExtra("title", "公务卡");
				startActivity(intent7);
				break;
			case R.id.ll_help_center8:
				// This row passes no extras. PolicyInformationActivity only gets the launch
				// itself.
				Intent intent8 = new Intent(HelpCenterActivity.this, PolicyInformationActivity.class);
				startActivity(intent8);
				break;
			case R.id.ll_help_center9:
				Intent intent9 = new Intent(HelpCenterActivity.this, WebViewActivity.class);
				// The generic web screen gets the page address under "url" and its header under
				// "title", not the category suffix used by the detail rows.
				intent9.putExtra("url", GlobalConstants.ZCXX);
				intent9.putExtra("title", "隐私政策");
				startActivity(intent9);
				break;
			case R.id.ll_help_center10:
				Intent intent = new Intent(HelpCenterActivity.this, ContactUsActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

}
