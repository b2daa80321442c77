/*
 * Stand-in for the live video SDK's TXCloudVideoView: the view a TXLivePlayer renders into, a
 * plain FrameLayout. While a stream plays it draws that stream's frame (a colour derived from the
 * stream URL, with the URL written on it); otherwise it draws nothing over its background.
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

    public TXCloudVideoView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** Releases the view: it stops showing any stream. */
    public void onDestroy() {
        showStream(null);
    }

    /** Used by TXLivePlayer: the stream URL to show, or null for none. */
    public void showStream(String url) {
        stream = url;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFrame(canvas, getWidth(), getHeight());
    }

    /** Used by TXLivePlayer: draws the current frame into a w x h canvas. */
    public void drawFrame(Canvas canvas, int w, int h) {
        if (stream == null || w <= 0 || h <= 0) {
            return;
        }
        int hash = stream.hashCode();
        // A dark colour per stream, so two streams look different.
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
