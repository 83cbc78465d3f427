/*
 * Rebuilds one finished stroke for redrawing. From the recorded points, color, stroke width and
 * optional shader image, the constructor builds a Paint and a Path once, and the getters return
 * those same objects on every call. The points list is stored as the reference passed in.
 */
package com.meldano.kidsnumbergames.gameassets;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the list of traced lines the user has drawn all through the TracingGame.
 */

public class TraceHistory {

    private List<PointF> points = new ArrayList<>();
    private int color;
    private float strokeWidth;
    private BitmapShader bitmapShader;
    private Paint paint;
    private Path path;

    public TraceHistory(List<PointF> points, int color, float strokeWidth, @Nullable Bitmap shaderImg) {
        this.points = points;
        this.color = color;
        this.strokeWidth = strokeWidth;
        if (shaderImg != null) {
            // Tiles with REPEAT in both directions, whatever tile modes the caller's own brush
            // shader used.
            bitmapShader = new BitmapShader(shaderImg, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        generatePaint();
        generatePath();
    }

    private void generatePaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);

        // With no shader image the stroke is drawn in the plain color.
        if (bitmapShader != null) {
            paint.setShader(bitmapShader);
        }
    }

    private void generatePath() {
        path = new Path();
        boolean firstTouch = true;
        for (PointF point : points) {
            // The first point opens the path with a zero-length segment, so with the round cap a
            // single tap still draws a dot; an empty list gives an empty path.
            if (firstTouch) {
                firstTouch = false;
                path.moveTo(point.x, point.y);
                path.lineTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
    }

    public Paint getPaint() {
        return paint;
    }

    public Path getPath() {
        return path;
    }


}
