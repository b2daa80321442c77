/*
 * Moves every child, header and footer included, by one shared translationY while the user drags
 * vertically; the header is laid out just above the content and the footer just below it.
 * tryStartDrag decides whether a vertical move past touch slop starts a pull, and it does so only
 * where the content under the finger can't scroll further that way. Releasing past the indicator's
 * height calls startRefresh; a shorter pull springs back through animateOffsetTo. A refresh holds
 * the offset at the indicator's height until setRefreshing(false), and the refreshing flag blocks
 * new pulls meanwhile.
 */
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
import android.widget.TextView;

import com.library.R;

/** Pull-to-refresh container: pulls the content down (refresh) or up (more) as setDirection allows; setEnabled(false) blocks pulls. */
public class RefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    /**
     * Content moves half as far as the finger; e.g. 200 px of drag gives an offset of 100.
     */
    private static final float DRAG_RATE = 0.5f;
    // which end a pull or a refresh is at
    private static final int NONE = 0;
    /**
     * FROM_TOP and FROM_BOTTOM also act as signs: tryStartDrag multiplies the slop by them.
     */
    private static final int FROM_TOP = 1;
    private static final int FROM_BOTTOM = -1;

    private final View header;
    private final View footer;

    private RefreshLayoutDirection direction = RefreshLayoutDirection.BOTH;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    /**
     * The end whose indicator holdOffset keeps in view while refreshing, NONE otherwise.
     */
    private int refreshingFrom = NONE;

    private final int touchSlop;
    /**
     * -1 means no pointer is being tracked.
     */
    private int activePointerId = -1;
    private float downX;
    private float downY;
    /**
     * The finger y that maps to offset 0 in onTouchEvent's move handling.
     */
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
        header = LayoutInflater.from(context).inflate(R.layout.library_refresh_indicator, this, false);
        footer = LayoutInflater.from(context).inflate(R.layout.library_refresh_indicator, this, false);
        addView(header);
        addView(footer);
        // Header and footer are the first two children; every other child counts as content.
        resetIndicators();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setDirection(RefreshLayoutDirection direction) {
        this.direction = direction;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** true shows the refreshing indicator without calling the listener. */
    public void setRefreshing(boolean refreshing) {
        // Repeat calls do nothing, so a running refresh is never restarted.
        if (refreshing == this.refreshing) {
            return;
        }
        if (refreshing) {
            // Any direction other than BOTTOM shows the header.
            startRefresh(direction == RefreshLayoutDirection.BOTTOM ? FROM_BOTTOM : FROM_TOP, false);
        } else {
            this.refreshing = false;
            refreshingFrom = NONE;
            // Once the offset reaches 0, animateOffsetTo resets the indicators.
            animateOffsetTo(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the layout is disabled or refreshing, touches go straight to the children.
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN is never intercepted, so children get the gesture; interception only starts
                // on a MOVE that begins a drag.
                onDown(ev);
                return false;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index >= 0 && dragging == NONE) {
                    tryStartDrag(ev.getX(index), ev.getY(index));
                }
                // Returning true takes over the rest of the gesture: the child gets CANCEL and
                // later events come to onTouchEvent.
                return index >= 0 && dragging != NONE;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = NONE;
                activePointerId = -1;
                return false;
            default:
                return dragging != NONE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A drag already under way goes on even if the layout was disabled or a refresh began
        // since.
        if (dragging == NONE && (!isEnabled() || refreshing)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // Reached when no child took DOWN; returning true keeps the gesture here.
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
                    // Clamping keeps a pull on its own side; e.g. a top pull dragged back past its
                    // start stays at 0 rather than showing the footer.
                    float pulled = (y - dragStartY) * DRAG_RATE;
                    setOffset(dragging == FROM_TOP ? Math.max(0, pulled) : Math.min(0, pulled));
                    if (offset > 0) {
                        // The text switches to "release" once the content has moved at least the
                        // header's full height.
                        text(header).setText(offset >= header.getHeight()
                                ? R.string.library_refresh_release_to_refresh : R.string.library_refresh_pull_down);
                    } else if (offset < 0) {
                        text(footer).setText(-offset >= footer.getHeight()
                                ? R.string.library_refresh_release_to_load : R.string.library_refresh_pull_up);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The new finger takes over, and rebase keeps the offset from jumping.
                int index = ev.getActionIndex();
                activePointerId = ev.getPointerId(index);
                rebase(ev.getX(index), ev.getY(index));
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // When dragging is NONE this reads the footer, but neither branch below then runs.
                int height = (dragging == FROM_TOP ? header : footer).getHeight();
                // Only a real UP past the indicator's full height refreshes, while CANCEL or a
                // short pull springs back; height > 0 stops an unmeasured indicator from
                // refreshing at offset 0.
                if (dragging != NONE && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(offset) >= height && height > 0) {
                    startRefresh(dragging, true);
                } else if (dragging != NONE) {
                    animateOffsetTo(0);
                }
                dragging = NONE;
                activePointerId = -1;
                return false;
            }
            default:
                return true;
        }
    }

    /** Children asking not to be intercepted are passed on: a pull only starts where they can't scroll. */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Skipping super leaves this layout's own interception working, so whether a pull starts
        // is decided by canContentScroll.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    private void onDown(MotionEvent ev) {
        // At DOWN the only finger is at index 0.
        activePointerId = ev.getPointerId(0);
        downX = ev.getX();
        downY = ev.getY();
        dragging = NONE;
    }

    private void tryStartDrag(float x, float y) {
        float dy = y - downY;
        // The move must pass the slop and be more vertical than horizontal; e.g. slop 16 with dy
        // 20 and dx 25 is left to the children.
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(x - downX)) {
            return;
        }
        if (dy > 0 && direction.allowsTop() && !canContentScroll(-1)) {
            dragging = FROM_TOP;
        } else if (dy < 0 && direction.allowsBottom() && !canContentScroll(1)) {
            dragging = FROM_BOTTOM;
        } else {
            return;
        }
        // Starting at the slop edge makes the offset begin at 0; e.g. downY 100 and slop 16 give
        // 116 for a top pull and 84 for a bottom pull.
        dragStartY = downY + dragging * touchSlop;
        // Stopping a spring-back that is still running hands the offset to the finger.
        if (animator != null) {
            animator.cancel();
        }
        if (getParent() != null) {
            // Keeps ancestors, such as a scrolling parent, from taking the gesture once the pull
            // has begun.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /** Another finger now leads the pull. */
    private void rebase(float x, float y) {
        downX = x;
        downY = y;
        if (dragging != NONE) {
            // Solves offset = (y - dragStartY) * DRAG_RATE for dragStartY, so the new finger
            // carries on from the current offset; e.g. offset 60 at y 300 gives 180.
            dragStartY = y - offset / DRAG_RATE;
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int index = ev.getActionIndex();
        if (ev.getPointerId(index) == activePointerId) {
            // Only the leading finger leaving matters: if it was at index 0, index 1 takes over,
            // otherwise index 0 does.
            int newIndex = index == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(newIndex);
            rebase(ev.getX(newIndex), ev.getY(newIndex));
        }
    }

    private void startRefresh(int from, boolean notify) {
        // Flags are set before the listener is called, so a listener that calls
        // setRefreshing(false) at once ends this refresh cleanly.
        refreshing = true;
        refreshingFrom = from;
        View indicator = from == FROM_TOP ? header : footer;
        indicator.findViewById(R.id.library_refresh_progress).setVisibility(VISIBLE);
        text(indicator).setText(from == FROM_TOP ? R.string.library_refresh_refreshing : R.string.library_refresh_loading);
        // Animates to the indicator's height so the indicator stays in view during the refresh.
        animateOffsetTo(holdOffset());
        if (notify && onRefreshListener != null) {
            if (from == FROM_TOP) {
                onRefreshListener.onPullDownToRefresh();
            } else {
                onRefreshListener.onPullUpToRefresh();
            }
        }
    }

    /** Whether the content under the finger can scroll. */
    private boolean canContentScroll(int dir) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer
                    && canScroll(child, dir, downX - child.getLeft() - child.getTranslationX(), downY - child.getTop() - child.getTranslationY())) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScroll(View view, int dir, float x, float y) {
        // Invisible views and points outside the view don't count, so only content under the
        // finger can block a pull.
        if (view.getVisibility() != VISIBLE || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return false;
        }
        if (view.canScrollVertically(dir)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are walked from the top-most down, adding the group's scroll to reach their
            // coordinates.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (canScroll(child, dir, x + group.getScrollX() - child.getLeft() - child.getTranslationX(),
                        y + group.getScrollY() - child.getTop() - child.getTranslationY())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static TextView text(View indicator) {
        return (TextView) indicator.findViewById(R.id.library_refresh_text);
    }

    private void setOffset(float offset) {
        this.offset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            // Header and footer move with the content, so the header slides down into view from
            // above.
            getChildAt(i).setTranslationY(offset);
        }
    }

    private void resetIndicators() {
        header.findViewById(R.id.library_refresh_progress).setVisibility(GONE);
        footer.findViewById(R.id.library_refresh_progress).setVisibility(GONE);
        text(header).setText(R.string.library_refresh_pull_down);
        text(footer).setText(R.string.library_refresh_pull_up);
    }

    private void animateOffsetTo(final float to) {
        if (animator != null) {
            animator.cancel();
        }
        // The offset is already at the target, so no animation runs and the reset that
        // onAnimationEnd would do happens here.
        if (offset == to) {
            if (to == 0 && !refreshing) {
                resetIndicators();
            }
            return;
        }
        animator = ValueAnimator.ofFloat(offset, to);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Cancelling an animator also fires onAnimationEnd; this flag stops that call from
            // resetting.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets only if nothing began meanwhile, so a new refresh or drag keeps its
                // texts.
                if (!cancelled && to == 0 && !refreshing && dragging == NONE) {
                    resetIndicators();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            // The running animation jumps to its resting point: the hold offset while refreshing,
            // otherwise 0.
            setOffset(holdOffset());
            if (!refreshing) {
                resetIndicators();
            }
        }
        super.onDetachedFromWindow();
    }

    private float holdOffset() {
        // E.g. a 120 px header while refreshing from the top gives 120; a 120 px footer from the
        // bottom gives -120.
        return refreshingFrom == FROM_TOP ? header.getHeight() : refreshingFrom == FROM_BOTTOM ? -footer.getHeight() : 0;
    }

    // content children laid over each other, header above, footer below
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size follows the largest visible content child; header and footer are measured
        // afterwards and don't affect it.
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer && child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(maxHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec));
        // Indicators get the layout's exact width and the parent's height spec.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        measureChild(header, width, heightMeasureSpec);
        measureChild(footer, width, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer && child.getVisibility() != GONE) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
        // The header ends at the content's top and the footer starts at the bottom padding edge,
        // so both sit outside the padded area until translated.
        header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        // Re-applies translation to every child after layout; while a refresh is at rest, the
        // offset is recomputed from the indicator's current height.
        setOffset(refreshing && dragging == NONE && (animator == null || !animator.isRunning()) ? holdOffset() : offset);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children without params fill the layout.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Delays children's pressed state so that the start of a pull doesn't show a press.
        return true;
    }
}
