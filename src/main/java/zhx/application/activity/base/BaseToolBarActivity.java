/*
 * Base screen for toolbar pages. onCreate inflates the subclass layout from getLayoutId and sets
 * it as content. It then binds annotated views, optionally applies the immersive bar tied to the
 * toolbar id, and calls initView last. onDestroy releases the bindings and the bar.
 */
package zhx.application.activity.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;

import zhx.application.R;
import zhx.application.activity.BaseActivity;
import zhx.application.util.AppUtil;

public abstract class BaseToolBarActivity extends BaseActivity {
    private Unbinder mUnbinder;
    public boolean isDataLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.getWindowHeight(this);
        View contentView = getLayoutView(getLayoutId());
        setContentView(contentView);
        // Binding must follow setContentView, since the views are looked up in that content.
        // Because initView runs after it, subclasses can use the bound fields.
        mUnbinder = ButterKnife.bind(this);
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this).titleBar(R.id.toolbar).navigationBarColor(R.color.white)
                    .keyboardEnable(true).init();
        }
        initView();
    }

    protected View getLayoutView(@LayoutRes int layoutId){
        return getLayoutInflater().inflate(layoutId, null);
    }

    protected void initView(){}

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
        // isImmersionBarEnabled is read again here, so an override should return the same value in
        // onCreate and onDestroy.
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this).destroy();
        }
    }


    /**
     * 接口数据是否加载中
     */
    public boolean isDataLoading(){
        return isDataLoading;
    }
}
