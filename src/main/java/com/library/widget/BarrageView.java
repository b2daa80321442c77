/*
 * Runs one line of text across the view once. init starts at once or, before the view has a width,
 * waits for onSizeChanged. A Runnable reposted every 16 ms recomputes x from elapsed uptime until
 * the text has left on the left. onDraw paints only while running, and detaching stops the loop.
 */
package com.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.library.R;

/** One line of text that init runs once across the view, right to left, at 100 dp a second. */
public class BarrageView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String content = "";
    private final float speed;    // px per second
    private float textX;
    private boolean running;
    private boolean pendingStart; // init came before the view had a width
    private long startTime;

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(getResources().getDimension(R.dimen.library_barrage_text_size));
        paint.setColor(ContextCompat.getColor(context, R.color.library_barrage_text));
        // 100 dp a second in pixels; e.g. density 2 gives 200 px/s.
        speed = 100 * getResources().getDisplayMetrics().density;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        invalidate();
    }

    public void init() {
        if (getWidth() > 0) {
            start();
        } else {
            pendingStart = true;
            requestLayout();
        }
    }

    private void start() {
        pendingStart = false;
        // Dropping any queued frame first means a restart never runs two loops.
        removeCallbacks(frame);
        running = true;
        startTime = SystemClock.uptimeMillis();
        textX = getWidth();
        invalidate();
        postDelayed(frame, 16);
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // Position comes from elapsed time, so late frames don't slow the text; e.g. width
            // 1080 at 200 px/s after 3 s gives 1080 - 600 = 480.
            textX = getWidth() - (SystemClock.uptimeMillis() - startTime) * speed / 1000f;
            // Ends once the text's right end has passed x = 0.
            if (textX < -paint.measureText(content)) {
                stop();
                return;
            }
            invalidate();
            postDelayed(this, 16);
        }
    };

    private void stop() {
        removeCallbacks(frame);
        running = false;
        pendingStart = false;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pendingStart && w > 0) {
            // pendingStart is checked again when the posted start runs, because stop may have
            // cleared it in the meantime.
            post(new Runnable() {
                @Override
                public void run() {
                    if (pendingStart) {
                        start();
                    }
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (running) {
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative, so this centres the glyph box; e.g. height 40, ascent -20,
            // descent 5 gives a baseline of 27.5.
            canvas.drawText(content, textX, (getHeight() - fm.ascent - fm.descent) / 2f, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
