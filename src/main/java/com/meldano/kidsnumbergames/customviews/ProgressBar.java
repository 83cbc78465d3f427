/*
 * Draws a filled, rounded bar in the accent colour whose width is a percentage of the view's
 * width. setProgress stores the value and requests a redraw through postInvalidate, which can be
 * called from any thread. onDraw then sizes the reused rectangle to the stored percentage and
 * paints it.
 */
package com.meldano.kidsnumbergames.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.meldano.kidsnumbergames.R;

public class ProgressBar extends View {

    private Paint paint;
    /**
     * Read as a percentage; onDraw applies no clamp, so 0 draws no width and 100 fills the view.
     */
    private float progress;
    private RectF rectangle;
    private int borderRadius = 0;
    private static final String TAG = ProgressBar.class.getSimpleName();

    public ProgressBar(Context context) {
        super(context);
        init(context);
    }

    public ProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setProgress(float progress){
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: progress 40 on a 500 px wide view gives a bar 200 px wide at full height.
        float newWidth = progress * getWidth() / 100f;
        rectangle.set(0,0,newWidth, getHeight());
        canvas.drawRoundRect(rectangle, borderRadius, borderRadius, paint);
    }

    private void init(Context ctx){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(ctx, R.color.colorAccent));
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.FILL);
        // Allocated once and reused by every draw, so onDraw creates no new objects.
        rectangle = new RectF();
        // Corner radius taken from a dimension resource as whole pixels; the same value is used
        // for both corner axes.
        borderRadius = ctx.getResources().getDimensionPixelSize(R.dimen.progress_bar_border_radius);
    }
}
