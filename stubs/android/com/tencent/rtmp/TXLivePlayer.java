/*
 * Stand-in for the live video SDK's TXLivePlayer: no decoder; the TXCloudVideoView shows a plain
 * frame for the stream, and snapshot hands back that frame (null when nothing plays).
 */
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_FLV = 1;

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }

    private TXCloudVideoView view;
    private String url;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        if (this.view != null && this.view != view) {
            this.view.showStream(null);
        }
        this.view = view;
        if (view != null && url != null) {
            view.showStream(url);
        }
    }

    /**
     * The config is dropped, while the SDK's player applies it to playback.
     */
    public void setConfig(TXLivePlayConfig config) {
    }

    /** Answers 0, or -1 for no URL. */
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

    public int stopPlay(boolean clearLastFrame) {
        url = null;
        if (view != null && clearLastFrame) {
            view.showStream(null);
        }
        return 0;
    }

    public void snapshot(final ITXSnapshotListener listener) {
        final TXCloudVideoView target = url == null ? null : view;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (target != null) {
                    boolean laidOut = target.getWidth() > 0 && target.getHeight() > 0;
                    // A view that is not laid out yet gives a 320 by 240 drawn frame, not a
                    // grabbed video frame.
                    int w = laidOut ? target.getWidth() : 320;
                    int h = laidOut ? target.getHeight() : 240;
                    bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    target.drawFrame(new Canvas(bitmap), w, h);
                }
                if (listener != null) {
                    listener.onSnapshot(bitmap);
                }
            }
        });
    }
}
