/*
 * Lets the user pick a US state from a list and returns the choice to the caller. initData uses
 * Gson to parse the JSON string AmericaJson.america_json into a list of AmericaBean and wraps the
 * list in an adapter. initView then attaches that adapter, so initData must run first. Tapping a
 * row returns that bean under SELECT_AMERICA_KEY with RESULT_OK and closes the screen.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import zhx.application.R;
import zhx.application.adapter.SelectAmericaAdapter;
import zhx.application.bean.AmericaBean;
import zhx.application.util.AmericaJson;

/**
 * 选择美国城市
 */

public class SelectAmericaCityActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This is the extra key the caller reads to get the chosen AmericaBean.
     */
    public static final String SELECT_AMERICA_KEY="america_state";
    private ImageView mIvBack;
    private ImageView mIvHome;
    private ListView lv_select_state;
    private List<AmericaBean> americaBeanList;
    private SelectAmericaAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_america_state);
        setImmerseLayout(findViewById(R.id.contactAddMassage));
        initData();
        initView();
    }

    private void initData() {
        Gson gson=new Gson();
        // A TypeToken is needed because a plain List class would lose the AmericaBean element type
        // at runtime. Without it, Gson could not build typed elements.
        Type listType = new TypeToken< List<AmericaBean>>(){}.getType();
        americaBeanList=gson.fromJson(AmericaJson.america_json,listType);
        // The adapter shares americaBeanList, so row positions match the list indexes used in the
        // click handler.
        mAdapter=new SelectAmericaAdapter(this,americaBeanList);

    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.im_title_back);
        mIvHome = (ImageView) findViewById(R.id.im_title_myHome);
        lv_select_state = (ListView) findViewById(R.id.lv_select_state);
        mIvBack.setOnClickListener(this);
        mIvHome.setOnClickListener(this);
        // mAdapter is non-null here only because onCreate calls initData before initView.
        lv_select_state.setAdapter(mAdapter);
        lv_select_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent retIntent = new Intent();
                // AmericaBean has to be Serializable, or this cast throws before the result is
                // set.
                retIntent.putExtra(SELECT_AMERICA_KEY, (Serializable)americaBeanList.get(position));
                setResult(RESULT_OK, retIntent);
                //关闭当前界面
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_title_back: //返回上一步
                finish();
                break;
            case R.id.im_title_myHome: //进入主页
                Intent intent = new Intent();
                // Unlike the back button, this opens MainActivity without calling finish, so this
                // screen stays on the back stack.
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
