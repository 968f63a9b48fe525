/*
 * An auto-scrolling image carousel: a ViewPager fills the layout, with a row of indicator dots
 * centered along the bottom. With more than one URL, setImageUrls pads the page list with a copy
 * of the last image in front and a copy of the first at the end. onPageScrollStateChanged then
 * jumps without animation from a copy to its real page, so scrolling appears endless. A single
 * Runnable that reposts itself advances one page every autoPlayInterval. It is cancelled while the
 * user drags, when the view is hidden or when the window loses focus, and is restarted when
 * scrolling settles or those states end.
 */
package com.ixneren.boutique.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class CarouselBanner extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private Context context;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Set by setImageUrls before any page view is built, because createImageView reads it; while
     * it is null, pages are created with nothing loaded.
     */
    private BannerImageLoader imageLoader;
    /**
     * Last selected padded page index, recorded only in multi-image mode; onPageScrollStateChanged
     * reads it to decide whether a wrap-around jump is due.
     */
    private int currentPosition;
    private BannerClickListener itemClickListener;
    private String tag = CarouselBanner.class.getSimpleName();
    /**
     * 自动轮播时间间隔
     */
    private long autoPlayInterval = 3 * 1000;
    /**
     * In multi-image mode this holds n+2 views, laid out as [last, url0 … url(n-1), first]. The
     * adapter reads it directly, so it must be rebuilt before setAdapter is called.
     */
    private ArrayList<ImageView> pageViews = new ArrayList<>();
    private boolean singleImage = false;  // 只有1张图不需要轮播

    public CarouselBanner(@NonNull Context context) {
        this(context, null);
    }

    public CarouselBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Adds exactly two children, the pager and then the indicator row; setImageUrls relies on that
     * count of two to tell that the layout has been built.
     */
    private void initViews(Context context) {
        this.context = context;
        // 添加viewpager
        viewPager = new ViewPager(context);
        LayoutParams pagerLyParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(viewPager, pagerLyParams);

        indicatorLayout = new LinearLayout(context);
        LayoutParams indicatorLyParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorLyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicatorLyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorLyParams.bottomMargin = (int) NetworkUtils.dpToPx(context, 10f);
        addView(indicatorLayout, indicatorLyParams);

        viewPager.addOnPageChangeListener(this);
    }

    public void setData(List<String> imageUrls, BannerImageLoader loader) {
        setImageUrls(imageUrls, loader);
    }

    public void setImages(List<String> imageUrls, BannerImageLoader loader) {
        setImageUrls(imageUrls, loader);
    }

    public void setImageUrls(List<String> imageUrls, BannerImageLoader loader) {
        // Runs before any state is touched, so a rejected call leaves the previous pages,
        // indicators and autoplay as they were.
        if (getChildCount() < 2) {
            LogUtils.logErrorTag(tag, "视图没有初始化完成");
            return;
        }
        if (imageUrls == null || imageUrls.size() == 0) {
            LogUtils.logErrorTag(tag, "banner传入的集合为null");
            return;
        }
        singleImage = imageUrls.size() == 1; // 只有1张图不需要轮播
        // Assigned before createImageView runs below, so every new page is loaded with this
        // loader.
        imageLoader = loader;
        pageViews.clear();
        if (singleImage) {   // 不需要轮播
            pageViews.add(createImageView(imageUrls.get(0)));
            viewPager.setAdapter(new BannerPagerAdapter());
            // With a single page, ViewPager clamps item 1 to index 0. No indicators are added and
            // autoplay is not started.
            viewPager.setCurrentItem(1);
        } else {
            // Example for [A, B, C]: the list starts as [C, A]; the loop inserts A at 1, B at 2
            // and C at 3, giving [C, A, B, C, A].
            pageViews.add(createImageView(imageUrls.get(imageUrls.size() - 1)));
            pageViews.add(createImageView(imageUrls.get(0)));
            // Clearing first keeps repeated calls from stacking dots; one dot is added per URL.
            indicatorLayout.removeAllViews();
            for (int i = 0; i < imageUrls.size(); i++) {
                pageViews.add(i + 1, createImageView(imageUrls.get(i)));
                // 添加指示器
                addIndicator(i);
            }
            viewPager.setAdapter(new BannerPagerAdapter());
            // Item 1 is the first real image; item 0 is the padding copy of the last one.
            viewPager.setCurrentItem(1);
            // 当傳入合法的數據源後開始輪播
            startAutoPlay();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!singleImage) {
            // 不轮播的就没必要处理可见了
            if (visibility == View.VISIBLE) {
                startAutoPlay();
            } else {
                stopAutoPlay();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!singleImage) {    // 不轮播的就没必要处理可见了
            // Autoplay restarts only once an adapter and pages exist, so focus gained before
            // setImageUrls schedules nothing.
            if (hasWindowFocus) {
                // 当activity显示到前台时检测数据源状态
                if (viewPager != null && viewPager.getAdapter() != null && pageViews != null && !pageViews.isEmpty()) {
                    startAutoPlay();
                }
            } else {
                // 当activity处于后台时 停止定时任务
                stopAutoPlay();
            }
        }
    }

    /**
     * 停止自动轮播
     */
    public void stopAutoPlay() {
        // View.removeCallbacks ends the repost chain; it does nothing when no task is pending.
        removeCallbacks(autoPlayTask);
    }

    /**
     * Each run scrolls one page, and autoScrollNext posts this task again, so one chain keeps
     * running until stopAutoPlay cancels it.
     */
    private Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            removeCallbacks(autoPlayTask);
            autoScrollNext();
        }
    };

    private void startAutoPlay() {
        // Cancelling first leaves at most one pending task, even when start is triggered from
        // several callbacks in a row.
        stopAutoPlay();
        postDelayed(autoPlayTask, autoPlayInterval);
    }

    private void autoScrollNext() {
        PagerAdapter adapter = viewPager.getAdapter();
        int currentItem = viewPager.getCurrentItem();
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getCount();
        if (itemCount <= 1) {
            return;
        }
        int next = currentItem + 1;
        // Example with 5 padded pages: from item 3 the next item is 4, the copy of the first
        // image, and the idle jump then moves to item 1. Wrapping to 0 covers a current item
        // already at the end.
        int nextItem = next >= itemCount ? 0 : next;
        viewPager.setCurrentItem(nextItem, true);
        startAutoPlay();
    }

    /**
     * 添加指示器圆点
     */
    private void addIndicator(int index) {
        // Each dot is 5dp; dots after the first get a 4dp left gap and start at 0.3 alpha, so the
        // first page shows as selected.
        View view = new View(context);
        view.setBackgroundResource(R.drawable.shape_circle_white);
        LinearLayout.LayoutParams lyParams = new LinearLayout.LayoutParams((int) NetworkUtils.dpToPx(getContext(), 5f), (int) NetworkUtils.dpToPx(getContext(), 5f));
        if (index != 0) {
            lyParams.leftMargin = (int) NetworkUtils.dpToPx(getContext(), 4f);
            view.setAlpha(0.3f);
        }
        indicatorLayout.addView(view, lyParams);
    }

    /**
     * 选中指示器
     */
    private void selectIndicator(int index) {
        // Index is a dot index, so any value outside 0…n-1 leaves every dot dimmed.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            View childAt = indicatorLayout.getChildAt(i);
            if (childAt != null) {
                if (i == index) {
                    childAt.setAlpha(1f);
                } else {
                    childAt.setAlpha(0.3f);
                }
            }
        }
    }

    public ImageView createImageView(String url) {
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches each image to fill the whole page.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (imageLoader != null) {
            imageLoader.loadImage(imageView, url);
        }
        return imageView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (!singleImage) {
            currentPosition = position;
            // Padded page p maps to dot p-1. The padding pages 0 and n+1 match no dot until the
            // wrap-around jump selects the real page.
            selectIndicator(position - 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Autoplay is held while the user drags and resumes at idle; the settling state changes
        // neither.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            startAutoPlay();
        } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            stopAutoPlay();
        }
        // 重置位置
        if (currentPosition == 0) {
            // Example for [C, A, B, C, A]: from item 0 (copy of C) the pager jumps to item 3, the
            // real C. The jump calls onPageSelected, which updates currentPosition so it does not
            // repeat.
            viewPager.setCurrentItem(pageViews.size() - 2, false);
        } else if (currentPosition == pageViews.size() - 1) {
            // From the copy of the first image at the end, jump to item 1, the real first image.
            viewPager.setCurrentItem(1, false);
        }
    }

    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The same ImageView objects are reused across instantiate and destroy cycles, so each
            // view is detached from any earlier parent before being added again.
            ImageView itemView = pageViews.get(position);
            if (itemView.getParent() != null) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }
            // The listener captures the padded position; in multi-image mode it is mapped before
            // being reported.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        if (singleImage) {  // 没有轮播，返回当前索引即可
                            itemClickListener.onItemClick(position);
                        } else {  // 处理多张图时返回的索引
                            updateRealPosition(position);
                            itemClickListener.onItemClick(realPosition);
                        }
                    }
                }
            });
            // 解决viewpager 中child为已经添加到其他parent的view不能被添加报错的问题
            container.removeView(itemView);
            container.addView(itemView);
            // The view itself is the page key, which matches the identity test in
            // isViewFromObject.
            return itemView;
        }

        /**
         * Shared by all pages of this adapter and overwritten on each click just before it is
         * read.
         */
        int realPosition;

        /**
         * Middle pages p map to p-1, so for [C, A, B, C, A] page 2 (B) reports 1; the trailing
         * copy of the first image reports 0.
         */
        private void updateRealPosition(int position) {
            if (position == 0) {
                realPosition = pageViews.size() - 2;
            } else if (position == pageViews.size() - 1) {
                realPosition = 0;
            } else {
                realPosition = position - 1;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the view from the container; it stays in pageViews for reuse by
            // instantiateItem.
            container.removeView((View) object);
        }

    }

    public void setOnItemClickListener(BannerClickListener listener) {
        itemClickListener = listener;
    }

    public interface BannerClickListener {
        void onItemClick(int position);
    }

    public interface BannerImageLoader {
        void loadImage(ImageView imageView, String url);
    }
}
