package am.lghcustomview.money;

import am.lghcustomview.R;
import am.lghcustomview.base.BaseItem;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * 一枚钱币
 */

public class MoneyItem extends BaseItem {
    private Paint paint;
    private Random random;
    private int posX;   //钱币的逻辑x坐标
    private int posY;   //钱币的逻辑Y坐标
    private float opt;  //0.5-1.5之间的浮点数，乘以dy
    private int dy;     //下落速度
    private int dx;     //左右飘动，每次重新开始时在-2到2之间取
    private Bitmap moneyBitmap;

    public MoneyItem(int width, int height, Resources resources) {
        super(width, height, resources);
        init();
    }

    /**
     * The first start spreads the coins over the upper half, so they do not all fall in one row.
     */
    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        random = new Random();
        moneyBitmap = BitmapFactory.decodeResource(resources, R.drawable.money_fall);
        loopInit();
        posY = random.nextInt(Math.max(1, height / 2)) - moneyBitmap.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(moneyBitmap, posX, posY, paint);
    }

    private void loopInit() {
        // posX lands in [0, width - bitmap width] when the coin fits, so it is drawn whole
        posX = random.nextInt(Math.max(1, width - moneyBitmap.getWidth()));
        posY = -moneyBitmap.getHeight() - random.nextInt(Math.max(1, height / 4));
        opt = 0.5f + random.nextFloat();
        dy = 8 + random.nextInt(8);
        dx = random.nextInt(5) - 2;
    }

    /**
     * 下落逻辑，和雪花一样加上一个倍数
     */
    @Override
    public void move() {
        posX += dx;
        posY += dy * opt;

        // Passing the bottom edge, or drifting out at a side, restarts a coin at the top.
        if (posY > height || posX < -moneyBitmap.getWidth() || posX > width) {
            loopInit();
        }
    }
}
