package am.lghcustomview.rain;

import am.lghcustomview.base.BaseItem;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 一滴雨：一条斜着落下的线
 */

public class RainItem extends BaseItem {
    private Paint paint;
    private Random random;
    private float startX;   //雨线上端的x坐标
    private float startY;   //雨线上端的y坐标
    private float length;   //雨线长度
    private float slant;    //每下落1像素，x方向移动多少
    private float speed;    //下落速度

    public RainItem(int width, int height, Resources resources) {
        super(width, height, resources);
        init();
    }

    /**
     * The first start spreads the drops over the whole height, later starts are above the top.
     */
    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        random = new Random();
        loopInit();
        startY = random.nextInt(height);
    }

    private void loopInit() {
        float density = resources.getDisplayMetrics().density;
        length = (10 + random.nextInt(20)) * density;
        slant = 0.1f + random.nextFloat() * 0.1f;
        speed = (8 + random.nextInt(8)) * density;
        // the drop drifts right as it falls, so it may start a little left of the view
        startX = random.nextInt(width + (int) (height * slant)) - height * slant;
        startY = -length;
        paint.setStrokeWidth((1 + random.nextInt(2)) * density);
        paint.setColor(Color.argb(100 + random.nextInt(120), 255, 255, 255));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawLine(startX, startY, startX + length * slant, startY + length, paint);
    }

    /**
     * 下落逻辑：沿着斜线往下走，出了底部就重新开始
     */
    @Override
    public void move() {
        startY += speed;
        startX += speed * slant;
        if (startY > height) {
            loopInit();
        }
    }
}
