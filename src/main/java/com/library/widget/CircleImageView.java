/*
 * Draws the ImageView's normal content into an offscreen bitmap the size of the view, then paints
 * a circle filled from that bitmap through a BitmapShader. Only the largest circle that fits the
 * padded content area is shown. The buffer is reused until the size changes and is recycled on
 * detach.
 */
package com.library.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView cropped to the centre and drawn, through a buffer, as a circle. */
public class CircleImageView extends ImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap buffer;
    private Canvas bufferCanvas;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float contentWidth = width - getPaddingLeft() - getPaddingRight();
        float contentHeight = height - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        // With no drawable, or no room inside the padding, nothing of the image is drawn.
        if (radius <= 0 || getDrawable() == null) {
            return;
        }
        // Buffer, canvas and shader are rebuilt only on a size change; the shader maps buffer
        // pixels one-to-one onto view coordinates.
        if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
            buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
            bitmapPaint.setShader(new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // Clears the previous frame so transparent parts of the image don't keep old pixels.
        buffer.eraseColor(Color.TRANSPARENT);
        int save = bufferCanvas.save();
        // ImageView draws at its scroll position; the buffer starts at the view's corner
        bufferCanvas.translate(-getScrollX(), -getScrollY());
        super.onDraw(bufferCanvas);
        bufferCanvas.restoreToCount(save);
        canvas.save();
        // The incoming canvas is shifted by the scroll; undoing that puts the circle and the
        // shader's buffer in the same view-relative coordinates.
        canvas.translate(getScrollX(), getScrollY());
        canvas.drawCircle(getPaddingLeft() + contentWidth / 2f, getPaddingTop() + contentHeight / 2f, radius, bitmapPaint);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (buffer != null) {
            // Once the fields are null, the next onDraw after reattaching builds a new buffer.
            buffer.recycle();
            buffer = null;
            bufferCanvas = null;
            bitmapPaint.setShader(null);
        }
    }
}
