/*
 * Stand-in for the IM SDK's TIMElem: one element (one part) of a message; its type tells which
 * subclass it is.
 */
package com.tencent.imsdk;

public class TIMElem {

    protected TIMElemType type;

    protected TIMElem(TIMElemType type) {
        this.type = type;
    }

    public TIMElemType getType() {
        return type;
    }
}
