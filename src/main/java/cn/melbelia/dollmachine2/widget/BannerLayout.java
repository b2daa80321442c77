/*
 * Builds its children in code: a ViewPager filling the frame and a row of dots at the bottom. For
 * two or more urls the adapter reports urls × LOOPS pages and setViewUrls starts in the middle, so
 * a page's image is page % count and the pager can move either way for a long time. A handler
 * posts turn every TURN_DELAY ms while the view is attached and not being dragged. One url gives
 * one page, no dots and no turning; no urls gives an empty pager.
 */
package cn.melbelia.dollmachine2.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.library.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import cn.melbelia.dollmachine2.R;

/**
 * A banner: one image page per url, turning by itself every few seconds and looping, with a dot
 * per page. Tapping a page reports its index; dragging it tells IControlerRefreshlayout, so the
 * pull-to-refresh around it can stay out of the way.
 */
public class BannerLayout extends FrameLayout {

    /**
     * position is an index into the urls list, not a pager page.
     */
    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    /**
     * stopListener is called when a drag starts and startListener when that drag ends, once each
     * per drag.
     */
    public interface IControlerRefreshlayout {
        void startListener();

        void stopListener();
    }

    /**
     * Milliseconds between automatic turns.
     */
    private static final long TURN_DELAY = 4000;
    // pages the pager holds per url, so it can keep turning the same way
    private static final int LOOPS = 1000;

    private ViewPager viewPager;
    private LinearLayout dotLayout;
    private final List<String> urls = new ArrayList<>();
    private OnBannerItemClickListener onBannerItemClickListener;
    private IControlerRefreshlayout iControlerRefreshlayout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * startTurning checks this, so no turn is posted while the view is off the window.
     */
    private boolean attached;
    /**
     * Set only by a real drag, so only the end of the user's own drag restarts turning and
     * refresh.
     */
    private boolean dragging;

    /**
     * Moves one page and reposts itself, so one post keeps it running until removeCallbacks. It
     * stops by itself once fewer than two urls remain.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = urls.size();
            if (count < 2) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            // With 3 urls the pages run 0 to 2999. From page 2999, next is 3000, so the pager
            // jumps without animation to 1500 + 0 = 1500, which shows image 0 just as page 3000
            // would.
            if (next >= count * LOOPS) {
                // the end of the pages: back to the middle, on the same image
                viewPager.setCurrentItem(middle(count) + next % count, false);
            } else {
                viewPager.setCurrentItem(next, true);
            }
            handler.postDelayed(this, TURN_DELAY);
        }
    };

    public BannerLayout(Context context) {
        super(context);
        init(context);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotLayout = new LinearLayout(context);
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotParams.bottomMargin = dp(8);
        addView(dotLayout, dotParams);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guards the modulo against division by zero when the list is empty.
                if (urls.size() > 0) {
                    selectDot(position % urls.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // the user holds the pager: no turning, no pull-to-refresh
                    dragging = true;
                    stopTurning();
                    if (iControlerRefreshlayout != null) {
                        iControlerRefreshlayout.stopListener();
                    }
                } else if (dragging) {
                    dragging = false;
                    startTurning();
                    if (iControlerRefreshlayout != null) {
                        iControlerRefreshlayout.startListener();
                    }
                }
            }
        });
    }

    /**
     * Shows one page per url, from the first; replaces what was shown.
     */
    public void setViewUrls(List<String> viewUrls) {
        // Removes the pending turn so it cannot run against the old list while the adapter is
        // replaced.
        stopTurning();
        urls.clear();
        if (viewUrls != null) {
            urls.addAll(viewUrls);
        }
        // A new adapter each time makes the pager rebuild every page for the new list.
        viewPager.setAdapter(new BannerAdapter());
        if (urls.size() > 1) {
            // Starting in the middle lets the user swipe back from the first image. For example, 4
            // urls start on page 2000, which is image 0.
            viewPager.setCurrentItem(middle(urls.size()), false);
        }
        makeDots();
        // Posts a turn only when the view is attached and there are at least two urls.
        startTurning();
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    public void setiControlerRefreshlayout(IControlerRefreshlayout iControlerRefreshlayout) {
        this.iControlerRefreshlayout = iControlerRefreshlayout;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared first so a later drag end or setViewUrls cannot post a turn while the view is
        // detached.
        attached = false;
        stopTurning();
        super.onDetachedFromWindow();
    }

    private void startTurning() {
        // Drops any pending turn first, so repeated calls never leave two turns queued.
        handler.removeCallbacks(turn);
        if (attached && urls.size() > 1) {
            handler.postDelayed(turn, TURN_DELAY);
        }
    }

    private void stopTurning() {
        handler.removeCallbacks(turn);
    }

    /** A page in the middle that shows the first image. */
    private static int middle(int count) {
        // LOOPS / 2 is 500, so 3 urls give 1500. That is a multiple of count, so the page shows
        // image 0.
        return count * (LOOPS / 2);
    }

    private void makeDots() {
        dotLayout.removeAllViews();
        if (urls.size() < 2) {
            return;
        }
        for (int i = 0; i < urls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            dotLayout.addView(dot, params);
        }
        // Marks the dot of the current page, which is image 0 right after setViewUrls.
        selectDot(viewPager.getCurrentItem() % urls.size());
    }

    private void selectDot(int index) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            // Builds a new drawable for each dot on every call, so only the dot at index shows the
            // selected colour.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(ContextCompat.getColor(getContext(),
                    i == index ? R.color.banner_dot_selected : R.color.banner_dot));
            dotLayout.getChildAt(i).setBackground(drawable);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel. For example, 6 dp at density 2.75 is 16.5, plus 0.5 gives
        // 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A single url gives one page, so a lone image cannot be swiped around.
            return urls.size() > 1 ? urls.size() * LOOPS : urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the page back to its url. A click reports this index, not the page number.
            final int index = position % urls.size();
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerItemClickListener != null) {
                        onBannerItemClickListener.onItemClick(index);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            GlideUtil.loadPicture(urls.get(index), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are not reused. A page that leaves is removed, and a new ImageView is made if
            // it comes back.
            container.removeView((View) object);
        }
    }
}
