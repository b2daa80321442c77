/*
 * Stand-in for the IM SDK's TIMManager: login state, message listeners, conversations; callbacks
 * answer on the main looper. receiveMessage is the IM server's part.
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

    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> listeners = new ArrayList<>();
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private String loginUser = "";

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** An empty identifier or signature answers onError. */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        // Any non-empty userSig is accepted. The IM SDK verifies the signature with its server and
        // calls onError for an invalid one.
        boolean ok = identifier != null && !identifier.isEmpty() && userSig != null && !userSig.isEmpty();
        synchronized (this) {
            if (ok) {
                loginUser = identifier;
            }
        }
        answer(cb, ok ? 0 : 6017, "identifier and userSig must not be empty");
    }

    public void logout(TIMCallBack cb) {
        synchronized (this) {
            loginUser = "";
        }
        answer(cb, 0, null);
    }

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

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        TIMConversation conversation = conversations.get(peer);
        if (conversation == null) {
            conversation = new TIMConversation(peer);
            conversations.put(peer, conversation);
        }
        return conversation;
    }

    /** The IM server's part: a message another user sent to a joined group reaches the listeners. */
    public boolean receiveMessage(String groupPeer, final TIMMessage msg) {
        if (msg == null || !TIMGroupManager.getInstance().isMember(groupPeer)) {
            return false;
        }
        msg.conversation = getConversation(TIMConversationType.Group, groupPeer);
        final List<TIMMessageListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners);
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (TIMMessageListener listener : targets) {
                    if (listener.onNewMessages(Collections.singletonList(msg))) {
                        break;
                    }
                }
            }
        });
        return true;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** onSuccess for code 0, else onError. */
    static void answer(final TIMCallBack cb, final int code, final String desc) {
        post(new Runnable() {
            @Override
            public void run() {
                if (cb != null && code == 0) {
                    cb.onSuccess();
                } else if (cb != null) {
                    cb.onError(code, desc);
                }
            }
        });
    }
}
