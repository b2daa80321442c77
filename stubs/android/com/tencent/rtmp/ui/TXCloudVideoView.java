/*
 * Stand-in for the live video SDK's TXCloudVideoView: a plain view showing a playing stream's URL.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String stream;

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * This only blanks the frame; the SDK's onDestroy also frees the view's rendering resources.
     */
    public void onDestroy() {
        showStream(null);
    }

    public void showStream(String url) {
        stream = url;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawFrame(canvas, getWidth(), getHeight());
    }

    /** A colour from the URL, with the URL on it. */
    public void drawFrame(Canvas canvas, int w, int h) {
        if (stream == null || w <= 0 || h <= 0) {
            return;
        }
        int hash = stream.hashCode();
        canvas.drawColor(Color.rgb(40 + (hash & 0x3f), 40 + ((hash >> 8) & 0x3f), 40 + ((hash >> 16) & 0x3f)));
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(10f, h / 16f));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("LIVE", w / 2f, h / 2f - paint.getTextSize(), paint);
        String text = stream;
        while (text.length() > 1 && paint.measureText(text) > w * 0.9f) {
            text = text.substring(1);
        }
        canvas.drawText(text, w / 2f, h / 2f + paint.getTextSize(), paint);
    }
}
