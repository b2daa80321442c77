/*
 * Stand-in for the IM SDK's TIMMessageListener: true keeps the messages from later listeners.
 */
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {

    boolean onNewMessages(List<TIMMessage> msgs);
}
