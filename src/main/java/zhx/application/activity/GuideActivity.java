/*
 * Shows a full-screen pager of three guide images. Tapping the last image, or a click on the
 * tv_skip view reaching onClick, calls enter, which opens the privacy policy screen and closes
 * this one. The adapter builds and removes page views as the pager asks for them.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import zhx.application.R;

/**
 * 首次启动的向导页：滑过几张介绍图，点最后一张或“跳过”进入隐私政策页
 */
public class GuideActivity extends BaseActivity {
    /**
     * The array order is the swipe order, and only the last entry becomes clickable.
     */
    private static final int[] PAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

    @BindView(R.id.splash_viewpager)
    ViewPager splashViewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        splashViewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(GuideActivity.this);
                page.setScaleType(ImageView.ScaleType.FIT_XY);
                page.setImageResource(PAGES[position]);
                // With three pages, only position 2 gets a click listener.
                if (position == PAGES.length - 1) {
                    page.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enter();
                        }
                    });
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * Handles only the skip view; clicks with any other id are ignored.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.tv_skip) {
            enter();
        }
    }

    private void enter() {
        startActivity(new Intent(this, PrivacyPolicyActivity.class));
        // Finishing keeps Back on the privacy page from returning to the guide.
        finish();
    }
}
