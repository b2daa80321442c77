/*
 * Runs a simple animation for a set of falling items. When the view gets a positive size, it
 * builds getCount() items through getItem. A posted Runnable then repeats every LOOP_DELAY
 * milliseconds: it calls beforeLogicLoop, moves every item and invalidates, so onDraw paints each
 * item at its new place. The looping flag and the queued Runnable are shared between startLoop,
 * which sets the flag and posts once, and stopLoop, which clears the flag and drops the queued
 * round. Each size change rebuilds the items from scratch, detaching stops the loop, and attaching
 * restarts it only when items exist.
 */
package am.lghcustomview.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 飘落物体的界面：有了大小之后建 getCount() 个物体，然后循环：beforeLogicLoop，每个物体 move，重绘
 *
 */
public abstract class ShowView<T extends BaseItem> extends View {
    private static final long LOOP_DELAY = 30;   //每一轮的间隔，毫秒

    protected final List<T> items = new ArrayList<>();
    /**
     * True while rounds should keep coming. Each run checks it first, so a round already taken off
     * the queue when stopLoop runs ends the chain instead of posting again.
     */
    private boolean looping;

    private final Runnable logicLoop = new Runnable() {
        @Override
        public void run() {
            if (!looping) {
                return;
            }
            beforeLogicLoop();
            for (T item : items) {
                item.move();
            }
            invalidate();
            // Each round schedules the next one, so rounds run one after another on the view's
            // thread and never overlap.
            postDelayed(this, LOOP_DELAY);
        }
    };

    public ShowView(Context context) {
        super(context);
    }

    public ShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds one item for a view of the given size.
     */
    public abstract T getItem(int width, int height, Resources resources);

    /**
     * How many items fall at once.
     */
    public abstract int getCount();

    /**
     * Runs at the start of every loop, before the items move.
     */
    public abstract void beforeLogicLoop();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Old items hold the old width and height, so they are dropped. A zero or negative size
        // leaves the list empty and stops the loop, and onDraw then draws nothing.
        items.clear();
        if (w <= 0 || h <= 0) {
            stopLoop();
            return;
        }
        // getCount() is called again on every pass of the loop test, so it should return the same
        // value throughout.
        for (int i = 0; i < getCount(); i++) {
            items.add(getItem(w, h, getResources()));
        }
        startLoop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach, the items from the last size change are still here, so the loop resumes
        // without rebuilding them. An empty list means no size yet, and onSizeChanged will start
        // the loop.
        if (!items.isEmpty()) {
            startLoop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (T item : items) {
            item.draw(canvas);
        }
    }

    private void startLoop() {
        // Without this guard, a second post would start a second chain of rounds, and every item
        // would move twice per LOOP_DELAY.
        if (looping) {
            return;
        }
        looping = true;
        post(logicLoop);
    }

    private void stopLoop() {
        looping = false;
        // Clearing the flag alone would still let one queued round run. Removing the callback
        // drops it from the queue.
        removeCallbacks(logicLoop);
    }
}
