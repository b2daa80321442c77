/*
 * Stand-in for the IM SDK's TIMConversationType: the app only talks in group conversations.
 */
package com.tencent.imsdk;

public enum TIMConversationType {
    Group
}
