package com.library.widget.refreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.library.R;

/**
 * Pull-to-refresh container. Its content (the children from the layout, usually one ListView,
 * GridView, RecyclerView or ScrollView) is dragged down when it can scroll up no further, which
 * asks for a refresh, and dragged up when it can scroll down no further, which asks for more;
 * setDirection says which of the two pulls are on. A pull that passes the indicator's height and
 * is let go calls the listener and holds the indicator until setRefreshing(false).
 */
public class RefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        /** Pulled down and let go: load the first page again. */
        void onPullDownToRefresh();

        /** Pulled up and let go: load the next page. */
        void onPullUpToRefresh();
    }

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 200;
    private static final int INVALID_POINTER = -1;
    // which end a pull or a refresh is at
    private static final int NONE = 0;
    private static final int FROM_TOP = 1;
    private static final int FROM_BOTTOM = -1;

    private View header;
    private View footer;
    private TextView headerText;
    private TextView footerText;
    private ProgressBar headerProgress;
    private ProgressBar footerProgress;

    private RefreshLayoutDirection direction = RefreshLayoutDirection.BOTH;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    private int refreshingFrom = NONE;

    private int touchSlop;
    private int activePointerId = INVALID_POINTER;
    private float downX;
    private float downY;
    private float dragStartY;
    private int dragging = NONE;
    // > 0: content moved down, header showing; < 0: content moved up, footer showing
    private float offset;
    private ValueAnimator animator;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);
        header = inflater.inflate(R.layout.library_refresh_indicator, this, false);
        headerText = (TextView) header.findViewById(R.id.library_refresh_text);
        headerProgress = (ProgressBar) header.findViewById(R.id.library_refresh_progress);
        footer = inflater.inflate(R.layout.library_refresh_indicator, this, false);
        footerText = (TextView) footer.findViewById(R.id.library_refresh_text);
        footerProgress = (ProgressBar) footer.findViewById(R.id.library_refresh_progress);
        addView(header);
        addView(footer);
        resetIndicators();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setDirection(RefreshLayoutDirection direction) {
        this.direction = direction == null ? RefreshLayoutDirection.BOTH : direction;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * true shows the refreshing header (the footer if only BOTTOM is on) without calling the
     * listener; false ends a refresh and slides the indicator away.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing == this.refreshing) {
            return;
        }
        if (refreshing) {
            startRefresh(direction == RefreshLayoutDirection.BOTTOM ? FROM_BOTTOM : FROM_TOP, false);
        } else {
            this.refreshing = false;
            refreshingFrom = NONE;
            animateOffsetTo(0);
        }
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canStartPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                return false;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                if (dragging == NONE) {
                    tryStartDrag(ev.getX(index), ev.getY(index));
                }
                return dragging != NONE;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = NONE;
                activePointerId = INVALID_POINTER;
                return false;
            default:
                return dragging != NONE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragging == NONE && !canStartPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    return false;
                }
                float y = ev.getY(index);
                if (dragging == NONE) {
                    tryStartDrag(ev.getX(index), y);
                }
                if (dragging != NONE) {
                    float pulled = (y - dragStartY) * DRAG_RATE;
                    setOffset(dragging == FROM_TOP ? Math.max(0, pulled) : Math.min(0, pulled));
                    updatePullText();
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                int index = ev.getActionIndex();
                activePointerId = ev.getPointerId(index);
                rebase(ev.getX(index), ev.getY(index));
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging != NONE) {
                    finishDrag();
                }
                dragging = NONE;
                activePointerId = INVALID_POINTER;
                return false;
            case MotionEvent.ACTION_CANCEL:
                if (dragging != NONE) {
                    animateOffsetTo(0);
                }
                dragging = NONE;
                activePointerId = INVALID_POINTER;
                return false;
            default:
                return true;
        }
    }

    /**
     * Children (a ViewPager in a header, a ScrollView) ask not to be intercepted once they move;
     * a pull is only started when the content cannot scroll that way and the move is mostly
     * vertical, so the request goes on to the parents but this view keeps watching.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    private boolean canStartPull() {
        return isEnabled() && !refreshing;
    }

    private void onDown(MotionEvent ev) {
        activePointerId = ev.getPointerId(0);
        downX = ev.getX();
        downY = ev.getY();
        dragging = NONE;
    }

    private void tryStartDrag(float x, float y) {
        float dx = x - downX;
        float dy = y - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && allowsTop() && !canContentScroll(-1)) {
            dragging = FROM_TOP;
            dragStartY = downY + touchSlop;
        } else if (dy < 0 && allowsBottom() && !canContentScroll(1)) {
            dragging = FROM_BOTTOM;
            dragStartY = downY - touchSlop;
        } else {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /** Another finger now leads: the pull goes on from where it is. */
    private void rebase(float x, float y) {
        downX = x;
        downY = y;
        if (dragging != NONE) {
            dragStartY = y - offset / DRAG_RATE;
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int index = ev.getActionIndex();
        if (ev.getPointerId(index) == activePointerId) {
            int newIndex = index == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(newIndex);
            rebase(ev.getX(newIndex), ev.getY(newIndex));
        }
    }

    private void finishDrag() {
        if (dragging == FROM_TOP && offset >= header.getHeight() && header.getHeight() > 0) {
            startRefresh(FROM_TOP, true);
        } else if (dragging == FROM_BOTTOM && -offset >= footer.getHeight() && footer.getHeight() > 0) {
            startRefresh(FROM_BOTTOM, true);
        } else {
            animateOffsetTo(0);
        }
    }

    private void startRefresh(int from, boolean notify) {
        refreshing = true;
        refreshingFrom = from;
        if (from == FROM_TOP) {
            headerProgress.setVisibility(VISIBLE);
            headerText.setText(R.string.library_refresh_refreshing);
            animateOffsetTo(header.getHeight());
        } else {
            footerProgress.setVisibility(VISIBLE);
            footerText.setText(R.string.library_refresh_loading);
            animateOffsetTo(-footer.getHeight());
        }
        if (notify && onRefreshListener != null) {
            if (from == FROM_TOP) {
                onRefreshListener.onPullDownToRefresh();
            } else {
                onRefreshListener.onPullUpToRefresh();
            }
        }
    }

    private boolean allowsTop() {
        return direction == RefreshLayoutDirection.TOP || direction == RefreshLayoutDirection.BOTH;
    }

    private boolean allowsBottom() {
        return direction == RefreshLayoutDirection.BOTTOM || direction == RefreshLayoutDirection.BOTH;
    }

    /** Whether the content under the finger (or any scrolling view it holds there) can scroll. */
    private boolean canContentScroll(int dir) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header || child == footer || child.getVisibility() != VISIBLE) {
                continue;
            }
            float x = downX - child.getLeft() - child.getTranslationX();
            float y = downY - child.getTop() - child.getTranslationY();
            if (contains(child, x, y) && canScroll(child, dir, x, y)) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScroll(View view, int dir, float x, float y) {
        if (view.canScrollVertically(dir)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (contains(child, cx, cy) && canScroll(child, dir, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean contains(View view, float x, float y) {
        return x >= 0 && y >= 0 && x < view.getWidth() && y < view.getHeight();
    }

    // ---- offset and indicators ----

    private void setOffset(float offset) {
        this.offset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    private void updatePullText() {
        if (offset > 0) {
            headerText.setText(offset >= header.getHeight()
                    ? R.string.library_refresh_release_to_refresh : R.string.library_refresh_pull_down);
        } else if (offset < 0) {
            footerText.setText(-offset >= footer.getHeight()
                    ? R.string.library_refresh_release_to_load : R.string.library_refresh_pull_up);
        }
    }

    private void resetIndicators() {
        headerProgress.setVisibility(GONE);
        footerProgress.setVisibility(GONE);
        headerText.setText(R.string.library_refresh_pull_down);
        footerText.setText(R.string.library_refresh_pull_up);
    }

    private void animateOffsetTo(final float to) {
        if (animator != null) {
            animator.cancel();
        }
        if (offset == to) {
            if (to == 0 && !refreshing) {
                resetIndicators();
            }
            return;
        }
        animator = ValueAnimator.ofFloat(offset, to);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && to == 0 && !refreshing && dragging == NONE) {
                    resetIndicators();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // an animation cut short leaves the content where it would have ended
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            setOffset(refreshing ? holdOffset() : 0);
            if (!refreshing) {
                resetIndicators();
            }
        }
        super.onDetachedFromWindow();
    }

    private float holdOffset() {
        if (refreshingFrom == FROM_TOP) {
            return header.getHeight();
        } else if (refreshingFrom == FROM_BOTTOM) {
            return -footer.getHeight();
        }
        return 0;
    }

    // ---- measure and layout: content children like a FrameLayout, header above, footer below ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header || child == footer || child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));

        int indicatorWidth = MeasureSpec.makeMeasureSpec(
                Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        measureIndicator(header, indicatorWidth);
        measureIndicator(footer, indicatorWidth);
    }

    private void measureIndicator(View indicator, int widthSpec) {
        ViewGroup.LayoutParams lp = indicator.getLayoutParams();
        int heightSpec = lp.height >= 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        indicator.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header || child == footer || child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
        }
        header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        // A refresh started before the first layout (setRefreshing(true)) now knows its height.
        if (refreshing && dragging == NONE && (animator == null || !animator.isRunning())) {
            setOffset(holdOffset());
        } else {
            setOffset(offset);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return true;
    }
}
