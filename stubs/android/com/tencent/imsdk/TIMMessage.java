/*
 * Stand-in for the IM SDK's TIMMessage: a message made of elements. Sending it through a
 * TIMConversation, or the IM server's part (TIMManager.receiveMessage), sets its conversation and
 * its sender.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {

    private final List<TIMElem> elements = new ArrayList<>();
    private TIMConversation conversation;
    private String sender = "";

    public TIMMessage() {
    }

    /** Adds the element; answers 0, or 1 when the element is null (nothing is added then). */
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

    /** The element at index i, or null when there is none. */
    public TIMElem getElement(int i) {
        if (i < 0 || i >= elements.size()) {
            return null;
        }
        return elements.get(i);
    }

    /** The conversation the message was sent or received in; null before that. */
    public TIMConversation getConversation() {
        return conversation;
    }

    /** The identifier of the user who sent it; "" before it was sent or received. */
    public String getSender() {
        return sender;
    }

    void setConversation(TIMConversation conversation) {
        this.conversation = conversation;
    }

    void setSender(String sender) {
        this.sender = sender == null ? "" : sender;
    }
}
