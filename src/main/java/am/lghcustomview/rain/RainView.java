/*
 * Plugs rain items into ShowView: getItem builds a RainItem from the width, height and resources
 * passed in, getCount returns 160, and beforeLogicLoop does nothing.
 */
package am.lghcustomview.rain;

import am.lghcustomview.base.ShowView;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

/**
 * 雨点飞落的界面
 *
 */
public class RainView extends ShowView<RainItem> {
    public RainView(Context context) {
        super(context);
    }

    public RainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public RainItem getItem(int width, int height, Resources resources) {
        return new RainItem(width, height, resources);
    }

    @Override
    public int getCount() {
        return 160;
    }
    @Override
    public void beforeLogicLoop() {

    }
}
