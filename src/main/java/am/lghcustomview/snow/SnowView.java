/*
 * Plugs snow items into ShowView: getItem builds a SnowItem from the width, height and resources
 * passed in, getCount returns 100, and beforeLogicLoop does nothing.
 */
package am.lghcustomview.snow;

import am.lghcustomview.base.ShowView;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

/**
 * 下雪的界面
 *
 */
public class SnowView extends ShowView<SnowItem> {
    public SnowView(Context context) {
        super(context);
    }

    public SnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public SnowItem getItem(int width, int height, Resources resources) {
        return new SnowItem(width, height, resources);
    }

    @Override
    public int getCount() {
        return 100;
    }
    @Override
    public void beforeLogicLoop() {

    }
}
