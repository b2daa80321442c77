/*
 * Stand-in for the IM SDK's TIMMessage: a message made of elements.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {

    private final List<TIMElem> elements = new ArrayList<>();
    TIMConversation conversation;

    /** Answers 0, or 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return i < 0 || i >= elements.size() ? null : elements.get(i);
    }

    public TIMConversation getConversation() {
        return conversation;
    }
}
