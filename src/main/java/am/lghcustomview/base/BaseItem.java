package am.lghcustomview.base;

import android.content.res.Resources;
import android.graphics.Canvas;

/**
 * 一个飘落的物体：ShowView 给它画布的大小和资源，每一轮先 move 再 draw
 */
public abstract class BaseItem {
    protected int width;    //画布宽度
    protected int height;   //画布高度
    protected Resources resources;

    public BaseItem(int width, int height, Resources resources) {
        this.width = width;
        this.height = height;
        this.resources = resources;
    }

    /**
     * Draws the item where its last move left it.
     */
    public abstract void draw(Canvas canvas);

    /**
     * One step of the item's fall; an item that has left the view starts again.
     */
    public abstract void move();
}
