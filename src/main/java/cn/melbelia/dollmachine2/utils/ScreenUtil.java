package cn.melbelia.dollmachine2.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens and closes, from the visible height of a root view's window.
 */
public class ScreenUtil {

    public interface OnInputActionListener {
        void onOpen();

        void onClose();
    }

    private Context context;

    public ScreenUtil(Context context) {
        this.context = context;
    }

    /**
     * Watches root's layouts: the keyboard counts as open while the window's visible height is
     * more than a quarter of root's height below it, closed otherwise. Each change is reported
     * once; the closed state at the start is not reported.
     */
    public void observeInputlayout(final View root, final OnInputActionListener listener) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean open;
            private final Rect frame = new Rect();

            @Override
            public void onGlobalLayout() {
                int rootHeight = root.getHeight();
                if (rootHeight <= 0) {
                    // not laid out yet: fall back to the screen height
                    rootHeight = context.getResources().getDisplayMetrics().heightPixels;
                }
                root.getWindowVisibleDisplayFrame(frame);
                boolean nowOpen = rootHeight - frame.height() > rootHeight / 4;
                if (nowOpen == open) {
                    return;
                }
                open = nowOpen;
                if (listener == null) {
                    return;
                }
                if (open) {
                    listener.onOpen();
                } else {
                    listener.onClose();
                }
            }
        });
    }
}
