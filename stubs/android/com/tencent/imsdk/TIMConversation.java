/*
 * Stand-in for the IM SDK's TIMConversation: a conversation with one peer (here a group, named by
 * its group id). sendMessage stamps the message with this conversation and the login user, records
 * it with the IM server's part (TIMManager.getSentMessages) and answers success with the message
 * on the main looper. There is no other client in this process to relay it to.
 */
package com.tencent.imsdk;

public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer == null ? "" : peer;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        if (msg == null || msg.getElementCount() == 0) {
            TIMManager.answerError(cb, TIMManager.ERR_INVALID_MESSAGE, "message has no element");
            return;
        }
        TIMManager manager = TIMManager.getInstance();
        msg.setConversation(this);
        msg.setSender(manager.getLoginUser());
        manager.recordSent(msg);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onSuccess(msg);
                }
            }
        });
    }
}
