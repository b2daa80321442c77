/*
 * Loads images into ImageViews with Glide, but only after canLoad confirms the view's context can
 * still start a load; avatar loads fall back to a bundled default drawable.
 */
package com.library.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.library.R;

public class GlideUtil {

    /** The default avatar shows while loading and for an empty or failing address. */
    public static void loadAvatarPicture(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // When the url is blank or the context is unusable, the default is set directly and Glide
        // is not used.
        if (!canLoad(imageView.getContext()) || CheckUtil.isNull(url)) {
            imageView.setImageResource(R.drawable.library_default_avatar);
            return;
        }
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(R.drawable.library_default_avatar)
                .error(R.drawable.library_default_avatar)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadPicture(String url, ImageView imageView) {
        // Unlike the avatar path, nothing is set here when the context is unusable, so the view
        // keeps its previous image.
        if (imageView == null || !canLoad(imageView.getContext())) {
            return;
        }
        Glide.with(imageView.getContext())
                .load(url)
                .dontAnimate()
                .into(imageView);
    }

    /** Glide refuses to start a load for a destroyed activity. */
    private static boolean canLoad(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed();
        }
        // A context that is not an activity passes as long as it is not null.
        return context != null;
    }
}
