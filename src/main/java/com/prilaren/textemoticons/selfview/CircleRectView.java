package com.prilaren.textemoticons.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleRectView extends View {

    private Paint outSidePaint;

    public CircleRectView(Context context) {
        super(context);
    }

    public CircleRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleRectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Call this before the view is drawn, or it stays blank.
     */
    public void init(int color) {
        outSidePaint = new Paint();
        outSidePaint.setAntiAlias(true);
        outSidePaint.setColor(color);
    }

    /**
     * Fills the whole view with a rounded rectangle once init has set the color.
     *
     * @param canvas the canvas to draw on
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // Until init is called there is no paint, so the view draws nothing rather than failing.
        if (outSidePaint != null) {

            RectF rect = new RectF(0, 0, getWidth(), getHeight());
            // Corner radius 20 is in pixels on both axes, so a view under 40 pixels on a side gets
            // corners that cover the whole edge.
            canvas.drawRoundRect(rect, 20, 20, outSidePaint);
        }

    }
}
