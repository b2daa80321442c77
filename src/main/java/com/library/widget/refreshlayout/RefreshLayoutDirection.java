package com.library.widget.refreshlayout;

/**
 * Which pulls a RefreshLayout answers: TOP pull down to refresh, BOTTOM pull up for more, BOTH
 * either of them.
 */
public enum RefreshLayoutDirection {
    TOP,
    BOTTOM,
    BOTH;

    boolean allowsTop() {
        return this == TOP || this == BOTH;
    }

    boolean allowsBottom() {
        return this == BOTTOM || this == BOTH;
    }
}
