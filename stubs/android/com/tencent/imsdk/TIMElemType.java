/*
 * Stand-in for the IM SDK's TIMElemType: the kind of a message element. The app reads text
 * elements and skips image elements.
 */
package com.tencent.imsdk;

public enum TIMElemType {
    Text,
    Image
}
