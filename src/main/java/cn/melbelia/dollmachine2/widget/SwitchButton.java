package cn.melbelia.dollmachine2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.melbelia.dollmachine2.R;

/**
 * An on/off switch: a rounded track with a round thumb, at the right and coloured when open, at
 * the left and grey when closed. A tap flips it and tells the listener; openButton and
 * closeButton set it without telling.
 */
public class SwitchButton extends View {

    public interface OnSwitchListener {
        /** view: the switch that was tapped; its getCurrentStatus is already the new one. */
        void onSwitchChange(View view);
    }

    private static final int STATUS_OPEN = 1;
    private static final int STATUS_CLOSE = 0;

    private int status = STATUS_CLOSE;
    private OnSwitchListener onSwitchListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }

    public void openButton() {
        status = STATUS_OPEN;
        invalidate();
    }

    public void closeButton() {
        status = STATUS_CLOSE;
        invalidate();
    }

    /** 1 open, 0 closed. */
    public int getCurrentStatus() {
        return status;
    }

    @Override
    public boolean performClick() {
        status = status == STATUS_OPEN ? STATUS_CLOSE : STATUS_OPEN;
        invalidate();
        if (onSwitchListener != null) {
            onSwitchListener.onSwitchChange(this);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 50 x 28 dp unless the layout says otherwise
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density + 0.5f), widthMeasureSpec),
                resolveSize((int) (28 * density + 0.5f), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2;
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        paint.setColor(ContextCompat.getColor(getContext(),
                status == STATUS_OPEN ? R.color.switch_button_on : R.color.switch_button_off));
        canvas.drawRoundRect(track, radius, radius, paint);
        // the thumb sits a little inside the track
        float thumbRadius = radius * 0.85f;
        float cx = status == STATUS_OPEN ? track.right - radius : track.left + radius;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.switch_button_thumb));
        canvas.drawCircle(cx, track.centerY(), thumbRadius, paint);
    }
}
