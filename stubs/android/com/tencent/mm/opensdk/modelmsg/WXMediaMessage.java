/*
 * Stand-in for the WeChat SDK's WXMediaMessage: a message to share, with a title, a description,
 * a thumbnail (JPEG bytes, at most 32 KB) and its content (mediaObject, e.g. a WXWebpageObject).
 */
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class WXMediaMessage {

    /** The content of a message. */
    public interface IMediaObject {
        int TYPE_URL = 5;

        int type();

        boolean checkArgs();
    }

    static final int MAX_THUMB_BYTES = 32 * 1024;

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** Sets thumbData to the bitmap compressed as JPEG (quality 85). */
    public void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }

    /**
     * Needs a valid mediaObject; the thumbnail is at most 32 KB, the title at most 512 and the
     * description at most 1024 characters.
     */
    boolean checkArgs() {
        return mediaObject != null && mediaObject.checkArgs()
                && (thumbData == null || thumbData.length <= MAX_THUMB_BYTES)
                && (title == null || title.length() <= 512)
                && (description == null || description.length() <= 1024);
    }
}
