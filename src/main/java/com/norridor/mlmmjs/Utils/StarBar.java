/*
 * Custom view that draws five five-pointed stars in a row and paints the first ones, counted by
 * rounding the mark, in the highlight color and the rest in gray. setStarMark calls invalidate, so
 * each change leads to a fresh onDraw, and onMeasure sizes the row from the height so that the
 * geometry in onDraw fits.
 */
package com.norridor.mlmmjs.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.norridor.mlmmjs.R;

/**
 * 五角星评分条：画5颗星，前 starMark 颗为选中色
 */
public class StarBar extends View {

    private float starMark = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarMark(float mark) {
        // The mark is clamped to 0..5, so 7 becomes 5 and -1 becomes 0.
        starMark = Math.max(0, Math.min(5, mark));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        int h = resolveSize(size, heightMeasureSpec);
        // The width is five star cells of side h plus four gaps of h/4. At density 2 with no
        // height limit, h is 32, so the width is 160 + 32 = 192.
        setMeasuredDimension(resolveSize(h * 5 + h / 4 * 4, widthMeasureSpec), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), r = h / 2, gap = (int) h / 4;
        for (int i = 0; i < 5; i++) {
            float cx = i * (h + gap) + r;
            path.reset();
            for (int k = 0; k < 10; k++) {
                double a = Math.PI / 5 * k - Math.PI / 2;
                // Even vertices sit on the outer radius and odd ones on 0.4 r, which gives ten
                // points 36 degrees apart starting from the top.
                float rr = k % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (rr * Math.cos(a)), y = r + (float) (rr * Math.sin(a));
                if (k == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            path.close();
            // Math.round makes a mark of 3.5 light four stars and a mark of 3.4 light three.
            paint.setColor(getResources().getColor(i < Math.round(starMark) ? R.color.default_color : R.color.text_gray));
            canvas.drawPath(path, paint);
        }
    }
}
