package com.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.library.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A FrameLayout that either shows its own children (the content) or a tip in their place:
 * loading, empty, or network error with a reload button. It starts out showing the content.
 */
public class TipLayout extends FrameLayout {

    public interface OnReloadClick {
        void onReload();
    }

    private View tipView;
    private ProgressBar progressBar;
    private TextView tipText;
    private Button reloadButton;
    private OnReloadClick onReloadClick;
    // visibility each content child had when a tip hid it, given back by showContent
    private final Map<View, Integer> savedVisibility = new HashMap<>();
    private boolean contentShown = true;

    public TipLayout(Context context) {
        super(context);
        init(context);
    }

    public TipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        tipView = LayoutInflater.from(context).inflate(R.layout.library_tip_layout, this, false);
        progressBar = (ProgressBar) tipView.findViewById(R.id.library_tip_progress);
        tipText = (TextView) tipView.findViewById(R.id.library_tip_text);
        reloadButton = (Button) tipView.findViewById(R.id.library_tip_reload);
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReloadClick != null) {
                    onReloadClick.onReload();
                }
            }
        });
        tipView.setVisibility(GONE);
        addView(tipView);
    }

    public void setOnReloadClick(OnReloadClick onReloadClick) {
        this.onReloadClick = onReloadClick;
    }

    /** A spinner and "loading". */
    public void showLoading() {
        showTip(true, R.string.library_tip_loading, false);
    }

    /** "No data", no button. */
    public void showEmpty() {
        showTip(false, R.string.library_tip_empty, false);
    }

    /** The network error text and a reload button that calls OnReloadClick.onReload. */
    public void showNetError() {
        showTip(false, R.string.library_tip_net_error, true);
    }

    /** Hides the tip and gives the content children back the visibility they had. */
    public void showContent() {
        tipView.setVisibility(GONE);
        if (contentShown) {
            return;
        }
        contentShown = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == tipView) {
                continue;
            }
            Integer visibility = savedVisibility.get(child);
            child.setVisibility(visibility == null ? VISIBLE : visibility);
        }
        savedVisibility.clear();
    }

    private void showTip(boolean loading, int textId, boolean reload) {
        if (contentShown) {
            contentShown = false;
            savedVisibility.clear();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child == tipView) {
                    continue;
                }
                savedVisibility.put(child, child.getVisibility());
                child.setVisibility(GONE);
            }
        }
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        tipText.setText(textId);
        reloadButton.setVisibility(reload ? VISIBLE : GONE);
        tipView.setVisibility(VISIBLE);
        bringChildToFront(tipView);
    }
}
