/*
 * Stand-in for the live video SDK's TXLivePlayer: plays a live stream into a TXCloudVideoView.
 * There is no decoder here: while playing, the view renders a plain frame for the stream (a colour
 * derived from the URL, and the URL). snapshot hands back that view drawn into a Bitmap, on the
 * main looper.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    /** Play type of a live FLV stream over HTTP. */
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    /** Receives a snapshot of the video. */
    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }

    private final Context context;
    private TXCloudVideoView view;
    private TXLivePlayConfig config;
    private String url;

    public TXLivePlayer(Context context) {
        this.context = context;
    }

    /** The view the video is rendered into; a stream already playing moves to it. */
    public void setPlayerView(TXCloudVideoView view) {
        if (this.view != null && this.view != view) {
            this.view.showStream(null);
        }
        this.view = view;
        if (view != null && url != null) {
            view.showStream(url);
        }
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    /**
     * Starts playing url (of the given PLAY_TYPE_*) into the player view. Answers 0, or -1 when
     * the URL is null or empty (nothing plays then).
     */
    public int startPlay(String url, int playType) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        this.url = url;
        if (view != null) {
            view.showStream(url);
        }
        return 0;
    }

    /** Stops playing; clearLastFrame blanks the view, otherwise it keeps showing the last frame. */
    public int stopPlay(boolean clearLastFrame) {
        url = null;
        if (view != null && clearLastFrame) {
            view.showStream(null);
        }
        return 0;
    }

    /**
     * Hands back the player view drawn into a Bitmap of the view's size (320 x 240 when the view
     * has not been laid out yet), on the main looper; null when nothing is playing or there is no
     * player view.
     */
    public void snapshot(final ITXSnapshotListener listener) {
        if (listener == null) {
            return;
        }
        final TXCloudVideoView target = view;
        final boolean playing = url != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSnapshot(playing && target != null ? draw(target) : null);
            }
        });
    }

    private static Bitmap draw(TXCloudVideoView v) {
        int w = v.getWidth();
        int h = v.getHeight();
        if (w <= 0 || h <= 0) {
            w = 320;
            h = 240;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            v.drawFrame(new Canvas(bitmap), w, h);
            return bitmap;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }
}
