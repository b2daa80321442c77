/*
 * Stand-in for the IM SDK's TIMConversation with a group: sendMessage answers success, relaying nothing.
 */
package com.tencent.imsdk;

public class TIMConversation {

    private final String peer;

    TIMConversation(String peer) {
        this.peer = peer == null ? "" : peer;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Unlike the IM SDK, no server answers here; only a null or element-less message fails.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final boolean empty = msg == null || msg.getElementCount() == 0;
        if (!empty) {
            msg.conversation = this;
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (cb != null && empty) {
                    cb.onError(6018, "message has no element");
                } else if (cb != null) {
                    cb.onSuccess(msg);
                }
            }
        });
    }
}
