package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

import zhx.application.R;
import zhx.application.bean.ImeTripMessage;
import zhx.application.bean.MessageHttpBean;
import zhx.application.db.dao.ImeTripMessageDao;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.MessageDataManager;
import zhx.application.util.SharedPrefUtils;

/**
 * Shows a read or unread icon for the hangban, kepiao and gonggao categories. It fetches messages
 * from the server, then reads the local database.
 */
public class MessageCenter extends BaseActivity {

    @BindView(R.id.im_title_back)
    ImageView imTitleBack;
    @BindView(R.id.gonggao_img)
    ImageView gonggaoImg;
    @BindView(R.id.gonggao)
    RelativeLayout gonggao;
    @BindView(R.id.kepiao_img)
    ImageView kepiaoImg;
    @BindView(R.id.kepiao)
    RelativeLayout kepiao;
    @BindView(R.id.hangban_img)
    ImageView hangbanImg;
    @BindView(R.id.hangban)
    RelativeLayout hangban;
    @BindView(R.id.ll_editpassword)
    LinearLayout llEditpassword;

    /**
     * The first onResume is skipped because onCreate already queried. Every later resume
     * refreshes, even when no valid token was found in onCreate.
     */
    boolean resume = false;

    @Override
    protected void onResume() {
        if(resume){
            queryHttp();
        }else {
            resume = true;
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_center);
        ButterKnife.bind(this);

        setImmerseLayout(findViewById(R.id.ll_editpassword));
        String DeviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        // Without a 32-character device token, the icons keep their layout defaults until the
        // activity resumes again.
        if (DeviceToken != null && DeviceToken.length() == 32) {
            queryHttp();
        }
    }

    /**
     * A category shows its unread icon when the DAO returns any rows. hangban is filtered by
     * user_key, kepiao by username, and gonggao by no user.
     */
    private void queryDatabase(){
        String user_key = SharedPrefUtils.getString(this, "user_key", null);
        String user_name = SharedPrefUtils.getString(this, "username", null);

        ImeTripMessageDao dao = ImeTripMessageDao.getInstance(this);
        //hangban
        List<ImeTripMessage> hangbanlistMessage = dao.queryImeTripMessageList("0", "0", user_key);
        //kepiao
        List<ImeTripMessage> kepiaolistMessage = dao.queryImeTripMessageList("1", "0", user_name);
        //gongggao
        List<ImeTripMessage> gongggaolistMessage = dao.queryImeTripMessageList("2", "0", null);

        if (hangbanlistMessage.size() != 0) {
            hangbanImg.setImageResource(R.mipmap.hanglv_unread);
        } else {
            hangbanImg.setImageResource(R.mipmap.hanglv_read);
        }
        if (kepiaolistMessage.size() != 0) {
            kepiaoImg.setImageResource(R.mipmap.kepiao_unread);
        } else {
            kepiaoImg.setImageResource(R.mipmap.kepiao_read);
        }
        if (gongggaolistMessage.size() != 0) {
            gonggaoImg.setImageResource(R.mipmap.gonggao_unread);
        } else {
            gonggaoImg.setImageResource(R.mipmap.gonggao_read);
        }
    }

    @OnClick({R.id.gonggao, R.id.hangban, R.id.im_title_back, R.id.kepiao})
    public void onClick(View v) {
        // The type values 0, 1 and 2 match the first argument queryDatabase uses for the same
        // category.
        Intent intent = new Intent(this, MessageListActivity.class);
        switch (v.getId()) {
            case R.id.gonggao:
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.kepiao:
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.hangban:
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.im_title_back:
                finish();
                break;
        }
    }

    /**
     * Both outcomes dismiss the loading dialog and refresh icons from the database. On success,
     * the response is stored before that read, so the icons reflect it.
     */
    public void queryHttp() {
        try {
            // This can be null when reached from onResume, since only onCreate checks the token.
            final String DeviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
            String urlConfigInfo = GlobalConstants.QUERYMSGLIST;
            showCancelLoading(urlConfigInfo);
            OkHttpUtils.get()
                    .url(urlConfigInfo)
                    .addHeader("DeviceToken", DeviceToken)
                    .tag(urlConfigInfo)
                    .build()
                    .execute(new BeanCallBack<MessageHttpBean>() {
                        @Override
                        public void onError(Call call, Exception e) {
                            e.getMessage();
                            dismissLoadingDialog();
                            queryDatabase();
                        }

                        @Override
                        public void onResponse(MessageHttpBean bean) {
                            dismissLoadingDialog();
                            MessageDataManager.createMessageHttpBean(MessageCenter.this, bean);
                            queryDatabase();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
