/*
 * Base DialogFragment with no title and a translucent theme, a fade animation and the soft
 * keyboard hidden. It routes a full back-key press to an overridable onBackPressed that dismisses
 * by default.
 */
package com.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.library.R;

public class BasicFragmentDialog extends DialogFragment{

    protected Activity context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Applies no title and the translucent theme; this is set in onCreate, before the dialog
        // is built.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
		context = getActivity();
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Done here because the dialog and its window exist only after onCreateDialog has run.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialog_fragment_fade_anim;  // 添加动画
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
				// Acts only on a back release that follows a back press seen by this dialog. A
				// press that began before the dialog was shown therefore does not close it.
				// Consuming the release stops the default back handling from also running.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					if (state) {
						onBackPressed();
					}
					state = false;
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					state = true;
				}
				return false;
			}
		});
		return dialog;

	}

	/**
	 * True between a back press and its release while this dialog has focus.
	 */
	private boolean state = false;

	/**
	 * Subclasses can override this to intercept back; the default just dismisses.
	 */
	protected void onBackPressed() {
		Log.v("back", "back pressed");
		dismiss();
	}
}
