/*
 * Stand-in for the IM SDK's TIMConversationType: the kind of conversation. The app only talks in
 * group conversations (a doll machine's room).
 */
package com.tencent.imsdk;

public enum TIMConversationType {
    Group
}
