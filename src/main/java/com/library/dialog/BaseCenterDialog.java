/*
 * Wraps a layout resource in a centred AlertDialog with a transparent window background. Callers
 * then reach its views by id through the root view to fill in text, attach click listeners or make
 * a view close the dialog.
 */
package com.library.dialog;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.library.R;

public class BaseCenterDialog extends AlertDialog {

    private View rootView;

    public BaseCenterDialog(Context context, @LayoutRes int layoutResID) {
        super(context);
        // Inflating with a null parent means the layout's own root layout parameters are not
        // applied.
        rootView = LayoutInflater.from(context).inflate(layoutResID, null);
        // Makes the window background transparent, so only the inflated layout's own drawing is
        // visible.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setView(rootView);
    }

    public <T extends View> T findViewByRootView(int resId) {
        return (T) rootView.findViewById(resId);
    }

    public void setText(@IdRes int resId, String text) {
        try {
            ((TextView)findViewByRootView(resId)).setText(text);
        } catch (Exception e) {
            // Any failure here is rethrown as a NullPointerException without its cause. That
            // covers an id missing from the layout and a view that is not a TextView.
            throw new NullPointerException();
        }
    }

    public void setOnClickListener(@IdRes int resId, View.OnClickListener listener) {
        View view = findViewByRootView(resId);
        if (view == null) {
            throw new NullPointerException();
        }
        view.setOnClickListener(listener);
    }

    /**
     * Makes the view with this id dismiss the dialog when clicked; the id must exist in the
     * inflated layout.
     */
    public void setCancelClickListener(@IdRes int resId) {
        View view = findViewByRootView(resId);
        if (view == null) {
            throw new NullPointerException();
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
