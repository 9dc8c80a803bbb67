// Stand-in for the MaterialDesign library's widget (outside code that can't be had here): an arc
// that turns while the view is shown.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class ProgressBarCircularIndeterminate extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour is fixed in this stub, while the library's widget takes its colour from the
        // view's background attribute.
        paint.setColor(0xFF1E88E5);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000;
        canvas.drawArc(bounds, start, 270, false, paint);
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(16);
        }
    }
}
