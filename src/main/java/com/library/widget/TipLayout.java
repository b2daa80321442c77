/*
 * A frame layout that swaps its content children for one inflated tip view, which shows a progress
 * bar, a message and a reload button in different combinations. The first tip shown after content
 * records each content child's visibility and then hides it. showContent puts those values back
 * and hides the tip. contentShown keeps repeated tips from overwriting the saved values.
 */
package com.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.library.R;

import java.util.HashMap;
import java.util.Map;

/** Shows its children (the content) or a tip in their place: loading, empty, or network error with reload. */
public class TipLayout extends FrameLayout {

    public interface OnReloadClick {
        void onReload();
    }

    private final View tipView;
    private OnReloadClick onReloadClick;
    // visibility each content child had when a tip hid it, given back by showContent
    private final Map<View, Integer> savedVisibility = new HashMap<>();
    /**
     * Guards the save and restore pair so each runs once per switch between content and tip.
     */
    private boolean contentShown = true;

    public TipLayout(Context context) {
        this(context, null);
    }

    public TipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This layout is passed as parent only for layout params; the tip is added by hand below.
        tipView = LayoutInflater.from(context).inflate(R.layout.library_tip_layout, this, false);
        tipView.findViewById(R.id.library_tip_reload).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReloadClick != null) {
                    onReloadClick.onReload();
                }
            }
        });
        tipView.setVisibility(GONE);
        // The tip is a child like the content; showTip brings it to the front so it draws above
        // them.
        addView(tipView);
    }

    public void setOnReloadClick(OnReloadClick onReloadClick) {
        this.onReloadClick = onReloadClick;
    }

    public void showLoading() {
        showTip(true, R.string.library_tip_loading, false);
    }

    public void showEmpty() {
        showTip(false, R.string.library_tip_empty, false);
    }

    public void showNetError() {
        showTip(false, R.string.library_tip_net_error, true);
    }

    public void showContent() {
        // The tip is hidden even when content already shows, so calling this twice is harmless.
        tipView.setVisibility(GONE);
        if (!contentShown) {
            contentShown = true;
            for (Map.Entry<View, Integer> saved : savedVisibility.entrySet()) {
                saved.getKey().setVisibility(saved.getValue());
            }
            savedVisibility.clear();
        }
    }

    private void showTip(boolean loading, int textId, boolean reload) {
        // Only children present at the first switch are saved and hidden; later tips just update
        // the tip view.
        if (contentShown) {
            contentShown = false;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != tipView) {
                    savedVisibility.put(child, child.getVisibility());
                    child.setVisibility(GONE);
                }
            }
        }
        // Only loading shows the spinner and only net error shows reload; e.g. showEmpty shows the
        // text alone.
        tipView.findViewById(R.id.library_tip_progress).setVisibility(loading ? VISIBLE : GONE);
        ((TextView) tipView.findViewById(R.id.library_tip_text)).setText(textId);
        tipView.findViewById(R.id.library_tip_reload).setVisibility(reload ? VISIBLE : GONE);
        tipView.setVisibility(VISIBLE);
        setVisibility(VISIBLE); // a tip shows even where the content had hidden the whole layout
        bringChildToFront(tipView);
    }
}
