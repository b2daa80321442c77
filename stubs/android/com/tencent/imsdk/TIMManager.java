/*
 * Stand-in for the IM SDK's TIMManager: the IM client's entry point (login state, message
 * listeners, conversations). Every callback answers on the main looper.
 *
 * It also holds the IM server's part, which the real service does remotely:
 * receiveMessage hands a message that another user sent to a group to every registered
 * TIMMessageListener, and getSentMessages lists what this client sent.
 */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {

    /** Error codes of this stand-in (the callers only log them). */
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_INVALID_MESSAGE = 6018;
    static final int ERR_NOT_GROUP_MEMBER = 10007;

    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> listeners = new ArrayList<>();
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private final List<TIMMessage> sent = new ArrayList<>();
    private String loginUser = "";

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * Logs in as identifier; an empty identifier or signature answers onError. On success
     * getLoginUser answers identifier from this call on.
     */
    public void login(String identifier, String userSig, final TIMCallBack cb) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            answerError(cb, ERR_INVALID_PARAMETERS, "identifier and userSig must not be empty");
            return;
        }
        synchronized (this) {
            loginUser = identifier;
        }
        answerSuccess(cb);
    }

    /** Logs out: getLoginUser answers "" from this call on. */
    public void logout(final TIMCallBack cb) {
        synchronized (this) {
            loginUser = "";
        }
        answerSuccess(cb);
    }

    /** The identifier of the logged-in user, or "" when nobody is logged in. */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The conversation with peer; the same object for the same type and peer. */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    // ---- The IM server's part ----

    /**
     * The IM server relaying a message that the user sender sent to the group groupPeer: when
     * this client has joined that group (TIMGroupManager.applyJoinGroup, not quit since), the
     * message gets the group's conversation (getConversation(Group, groupPeer)) and sender, and is
     * posted to the main looper, where the listeners registered at that time get it as a one-item
     * list, in the order they were added, until one of them returns true. Answers whether the
     * message was posted (false when the group is not joined or the message is null).
     */
    public boolean receiveMessage(String groupPeer, String sender, final TIMMessage msg) {
        if (msg == null || !TIMGroupManager.getInstance().isMember(groupPeer)) {
            return false;
        }
        msg.setConversation(getConversation(TIMConversationType.Group, groupPeer));
        msg.setSender(sender);
        final List<TIMMessageListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners);
        }
        post(new Runnable() {
            @Override
            public void run() {
                List<TIMMessage> msgs = Collections.singletonList(msg);
                for (TIMMessageListener listener : targets) {
                    if (listener.onNewMessages(msgs)) {
                        break;
                    }
                }
            }
        });
        return true;
    }

    /** Every message this client sent (TIMConversation.sendMessage), oldest first. */
    public synchronized List<TIMMessage> getSentMessages() {
        return new ArrayList<>(sent);
    }

    synchronized void recordSent(TIMMessage msg) {
        sent.add(msg);
    }

    // ---- answering on the main looper ----

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void answerSuccess(final TIMCallBack cb) {
        if (cb == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    static void answerError(final TIMCallBack cb, final int code, final String desc) {
        if (cb == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                cb.onError(code, desc);
            }
        });
    }

    static void answerError(final TIMValueCallBack<?> cb, final int code, final String desc) {
        if (cb == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                cb.onError(code, desc);
            }
        });
    }
}
