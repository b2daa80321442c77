/*
 * Plugs money items into ShowView: getItem builds a MoneyItem from the width, height and resources
 * passed in, getCount returns 8, and beforeLogicLoop does nothing.
 */
package am.lghcustomview.money;

import am.lghcustomview.base.ShowView;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

/**
 * 钱币飞落的界面
 *
 */
public class MoneyView extends ShowView<MoneyItem> {
    public MoneyView(Context context) {
        super(context);
    }

    public MoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public MoneyItem getItem(int width, int height, Resources resources) {
        return new MoneyItem(width, height, resources);
    }

    @Override
    public int getCount() {
        return 8;
    }
    @Override
    public void beforeLogicLoop() {

    }
}
