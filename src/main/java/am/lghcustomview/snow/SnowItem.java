/*
 * Models one snowflake that falls and drifts sideways. The constructor decodes the snow bitmap and
 * calls loopInit, which picks a start near the top, a fall speed and a fixed sideways step. Each
 * move call adds those steps to the position and reruns loopInit once the flake passes the bottom
 * edge. draw paints the bitmap with its top-left corner at the current position.
 */
package am.lghcustomview.snow;

import am.lghcustomview.R;
import am.lghcustomview.base.BaseItem;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.util.Random;

/**
 * 一片雪花
 */

public class SnowItem extends BaseItem {
    private Paint paint;
    private Random random;
    private int posX;   //雪花的逻辑x坐标
    private int posY;   //雪花的逻辑Y坐标
    private float opt;  //这里的opt不是透明度，而是取一个0.5-1.5之间的浮点数乘以dx的
    private int dx;     //下落速度
    private int distance=0;
    private int finalDx=0;
    private Bitmap snowBitmap;

    public SnowItem(int width, int height, Resources resources) {
        super(width, height, resources);
        init();
    }

    private void init() {
        paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        random=new Random();
        snowBitmap= BitmapFactory.decodeResource(resources, R.drawable.snow);
        loopInit();
    }

    @Override
    public void draw(Canvas canvas) {
        Log.d("zzzzz","雪"+posX+" "+posY+" ");
        canvas.drawBitmap(snowBitmap,posX,posY,paint);
    }

    private void loopInit(){
        posX=random.nextInt(width);
        posY=random.nextInt(15);
        opt=0.5f+random.nextFloat();
        // Fall step per move is 5 to 14 before it is scaled by opt.
        dx=5+random.nextInt(10);
        // finalDx starts each fall at 0: distance 1-3 makes it 0 to -3, 6-9 makes it 0 to 3, and
        // 0, 4, 5 leave it 0, so the sideways shift never builds up over restarts.
        distance=random.nextInt(10);
        finalDx=0;
        switch (distance){
            case  1:
            case  2:
            case  3:
                finalDx+=-random.nextInt(4);
                break;
            case  4:
            case  5:
                break;
            case  6:
            case  7:
            case  8:
            case  9:
                finalDx+=+random.nextInt(4);
                break;
        }

    }

    /**
     * 下落逻辑，简单加上一个倍数
     */
    @Override
    public void move() {
        posX+=finalDx;
        // posY is an int, so the compound add truncates: posY 100, dx 10, opt 1.25 gives 112.5,
        // stored as 112.
        posY+=dx*opt;

        // Only posY is tested here; posX gets a new value only when loopInit runs.
        if(posY>height){
            loopInit();
        }
    }
}
