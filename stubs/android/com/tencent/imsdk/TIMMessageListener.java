/*
 * Stand-in for the IM SDK's TIMMessageListener: registered with TIMManager, it gets the messages
 * other users send to this user's groups, on the main looper. Returning true consumes them, so the
 * listeners registered after this one do not get them; false passes them on.
 */
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {

    boolean onNewMessages(List<TIMMessage> msgs);
}
