/*
 * Feeds a ViewPager banner from a list of IndexPics. Each page is a new center-cropped ImageView
 * loaded by Universal Image Loader, and a picture with a link opens IndexPicsLinkActivity with the
 * link URL and section. Views are made in instantiateItem and removed in destroyItem, with the
 * page number mapped back to a picture by modulo.
 */
package zhx.application.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import zhx.application.activity.IndexPicsLinkActivity;
import zhx.application.bean.appupdate.IndexPics;

/**
 * 首页轮播图：多张图时页数取 Integer.MAX_VALUE 以便循环滑动，第 position 页显示第 position % 图片数 张；
 * 点击有链接的图片打开链接页
 */
public class AdvertImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<IndexPics> list;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;

    public AdvertImagePagerAdapter(Context context, ArrayList<IndexPics> list, ImageLoader imageLoader, DisplayImageOptions options) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 and no page is ever requested.
        this.list = list == null ? new ArrayList<IndexPics>() : list;
        this.imageLoader = imageLoader;
        this.options = options;
    }

    /**
     * 实际图片数
     */
    public int getRealCount() {
        // Callers that need the actual number of pictures use this, because getCount can be
        // Integer.MAX_VALUE.
        return list.size();
    }

    @Override
    public int getCount() {
        // A single picture gives a count of 1, so looping is off. With 3 pictures, for example,
        // there are MAX_VALUE pages and page 7 shows picture 7 % 3 = 1.
        return list.size() > 1 ? Integer.MAX_VALUE : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The modulo needs a non-empty list, which getCount ensures by reporting no pages for an
        // empty one.
        final IndexPics pics = list.get(position % list.size());
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageLoader.displayImage(pics.getUrl(), imageView, options);
        // Pictures without a link get no click listener, so tapping them does nothing.
        if (!TextUtils.isEmpty(pics.getLinkUrl())) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, IndexPicsLinkActivity.class);
                    intent.putExtra("LinkUrl", pics.getLinkUrl());
                    intent.putExtra("LinkSection", pics.getLinkSection());
                    context.startActivity(intent);
                }
            });
        }
        // The view itself is returned as the page key, which isViewFromObject compares and
        // destroyItem removes.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
