package com.dalrafen.smartkitchen.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * fileDescription : RoundCornerTransformation

 */
public class RoundCornerTransformation implements com.squareup.picasso.Transformation {

    /**
     * Draws the source into a new same-sized bitmap with rounded corners and recycles the source,
     * as Picasso requires of a transformation that returns a new bitmap. Radii are a fifth of each
     * side, so a 100x60 bitmap gets 20 by 12 px corners.
     */
    @Override
    public Bitmap transform(Bitmap source){
        // Null input passes through as null.
        if (source == null)
            return null;
        //新建一个相同大小的Bitmap对象
        Bitmap target = Bitmap.createBitmap(source.getWidth(),source.getHeight(),Bitmap.Config.ARGB_8888);
        //构造一个绘制在target上的Canvas
        Canvas canvas = new Canvas(target);
        final Paint paint = new Paint();
        // CLAMP never repeats because the drawn rectangle matches the source size.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        //新建RectF，其实除去四个圆角外面的4个矩形区域，剩下矩形区域即为新建RectF的大小，其实就是原矩形Rect
        RectF rectF = new RectF(0f,0f,source.getWidth(),source.getHeight());
        //绘制
        canvas.drawRoundRect(rectF,source.getWidth()/5,source.getHeight()/5,paint);
        source.recycle();
        return target;
    }

    @Override
    public String key() {
        return this.getClass().getName();
    }
}
