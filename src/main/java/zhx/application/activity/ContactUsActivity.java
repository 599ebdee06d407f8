/*
 * Shows the contact page: an app version label, tappable phone, website and mail entries, and back
 * and home buttons. onCreate reads the version, finds the views and sends all their clicks to
 * onClick. onClick opens the dialer, browser or mail app through implicit intents, or leaves the
 * page. Dialing goes through callPhone, which is reached after a CALL_PHONE check.
 */
package zhx.application.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;

import zhx.application.R;
import zhx.application.util.CommonUtil;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        setImmerseLayout(findViewById(R.id.ll_index_pics_title));
        ImageView im_title_back = (ImageView) findViewById(R.id.im_title_back);
        TextView phone_txt = (TextView) findViewById(R.id.phone_txt);
        TextView www_gpticket_org = (TextView) findViewById(R.id.www_gpticket_org);
        ImageView im_title_myHome = (ImageView) findViewById(R.id.im_title_myHome);
        TextView mail_txt = (TextView) findViewById(R.id.mail_txt);
        TextView tv_versionn = (TextView) findViewById(R.id.tv_versionn);
        // The label is "Ver " followed by the version name returned by CommonUtil.
        String appVersionName = CommonUtil.getAppVersionName(this);
        tv_versionn.setText("Ver "+appVersionName);
        im_title_back.setOnClickListener(this);
        phone_txt.setOnClickListener(this);
        www_gpticket_org.setOnClickListener(this);
        mail_txt.setOnClickListener(this);
        im_title_myHome.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cases switch on the view id; any id not listed falls to default and does nothing.
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.phone_txt:
                // Without CALL_PHONE, the permission is requested first. The dialer opens whether
                // it is granted or refused, since opening the dialer needs no permission.
                if (ContextCompat.checkSelfPermission(ContactUsActivity.this,Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    RxPermissions.getInstance(ContactUsActivity.this).request(Manifest.permission.CALL_PHONE).subscribe(aBoolean -> {
                        callPhone();
                    });
                }else {
                    callPhone();
                }
                break;
            case R.id.www_gpticket_org:
                // ACTION_VIEW on an https URI lets the system pick a browser to open the site.
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.company.example"));
                startActivity(intent1);
                break;
            case R.id.mail_txt:
                // ACTION_SENDTO with a mailto URI targets only apps that handle mailto, with the
                // address filled in.
                Intent data = new Intent(Intent.ACTION_SENDTO);
                data.setData(Uri.parse("mailto:support@mail.example"));
                startActivity(data);
                break;
            case R.id.im_title_myHome:
                // Opens MainActivity and finishes this page, so pressing back from there does not
                // return here.
                startActivity(new Intent(this,MainActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Suppresses lint's missing-permission check on this call. The caller asks for CALL_PHONE before
     * reaching it.
     */
    @SuppressLint("MissingPermission")
    private void  callPhone(){
        // ACTION_DIAL only fills the number into the dialer; the user still has to place the call.
        Intent phone = new Intent(Intent.ACTION_DIAL);
        Uri uri = Uri.parse("tel:400-000-0000");
        phone.setData(uri);
        startActivity(phone);
    }
}
