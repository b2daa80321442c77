/*
 * Shows or hides the soft keyboard through InputMethodManager. Opening first gives the EditText
 * focus, because the keyboard is shown for a focused view; hiding uses the window token of
 * whichever view the activity has focused.
 */
package com.library.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {

    /** Focuses the edit text and shows the soft keyboard for it. */
    public static void openKeybord(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        // Making the view focusable in both modes lets requestFocus succeed even where the layout
        // turned focus off.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Hides the soft keyboard of the activity's focused view, if it shows. */
    public static void hideSoftKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) {
            // If no view has focus, the decor view is used, since its token belongs to the same
            // window.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
