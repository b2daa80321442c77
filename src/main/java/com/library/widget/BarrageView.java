package com.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.library.R;

/**
 * One line of text that runs once across the view, from the right edge until it has left on the
 * left. setContent sets the line, init starts the run (again from the right if one is going).
 * The view is made visible for the run and given back its earlier visibility when it ends.
 * Attributes: android:textSize, android:textColor, barrage_speed (dp per second).
 */
public class BarrageView extends View {

    private static final long FRAME_DELAY = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String content = "";
    private float speed;          // px per second
    private float textX;
    private boolean running;
    private boolean pendingStart; // init came before the view had a width
    private int visibilityBeforeRun = VISIBLE;
    private long startTime;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BarrageView, defStyleAttr, 0);
        paint.setTextSize(a.getDimension(R.styleable.BarrageView_android_textSize,
                getResources().getDimension(R.dimen.library_barrage_text_size)));
        paint.setColor(a.getColor(R.styleable.BarrageView_android_textColor,
                ContextCompat.getColor(context, R.color.library_barrage_text)));
        int dpPerSecond = a.getInt(R.styleable.BarrageView_barrage_speed, 100);
        a.recycle();
        speed = Math.max(1, dpPerSecond) * getResources().getDisplayMetrics().density;
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        invalidate();
    }

    /** Runs the current content across the view once. */
    public void init() {
        if (!running && !pendingStart) {
            visibilityBeforeRun = getVisibility();
        }
        setVisibility(VISIBLE);
        if (getWidth() > 0) {
            start();
        } else {
            pendingStart = true;
            requestLayout();
        }
    }

    private void start() {
        pendingStart = false;
        removeCallbacks(frame);
        running = true;
        startTime = SystemClock.uptimeMillis();
        textX = getWidth();
        invalidate();
        postDelayed(frame, FRAME_DELAY);
    }

    /** Moves the text by the time gone since the start; ends once it has left on the left. */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            float gone = (SystemClock.uptimeMillis() - startTime) * speed / 1000f;
            textX = getWidth() - gone;
            if (textX < -paint.measureText(content)) {
                stop();
                return;
            }
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    private void stop() {
        removeCallbacks(frame);
        running = false;
        pendingStart = false;
        setVisibility(visibilityBeforeRun);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pendingStart && w > 0) {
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
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        int height = textHeight + getPaddingTop() + getPaddingBottom();
        // wrap_content takes all the width it is offered: the text runs across all of it
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running || content.length() == 0) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        float baseline = (top + bottom - fm.ascent - fm.descent) / 2f;
        canvas.drawText(content, textX, baseline, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (running) {
            stop();
        }
        super.onDetachedFromWindow();
    }
}
