/*
 * Callback that receives an item's view and its position.
 */
package com.library.listener;

import android.view.View;

public interface OnItemListener {
    void onItem(View view, int position);
}
