package com.meldano.kidsnumbergames.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meldano.kidsnumbergames.AppUtil;
import com.meldano.kidsnumbergames.GameUtil;
import com.meldano.kidsnumbergames.R;
import com.meldano.kidsnumbergames.gameassets.TraceHistory;
import com.meldano.kidsnumbergames.gameassets.TraceNumber;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A free-hand drawing surface for tracing a number: finished strokes are kept as TraceHistory
 * entries and redrawn on every frame, and the number image is painted last so it sits above the
 * strokes.
 */
public class TracingGameView extends View {

    private static final String TAG = "TracingGameView";
    private Paint currentPaint;
    private Paint rubberPaint;
    private boolean isInEraseMode = false;
    private boolean isErasing = false;
    private int currentNumberImgIndex = 0;
    private Point rubberPoints;
    private float rubberRadius;
    private Path currentPath;
    private boolean isCanvasDrawn = false;
    private List<PointF> tracedPoints;
    private List<TraceHistory> traceHistories = new CopyOnWriteArrayList<>();
    private Bitmap shaderImg;

    /**
     * Constructor used by the framework when inflating the view from XML layout file
     *
     * @param context Context of the view
     * @param attrs   attributes for the view
     */
    public TracingGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Constructor used by the framework when inflating the view with an overridden default style
     *
     * @param context      Context of the view
     * @param attrs        attributes for the view
     * @param defStyleAttr style resource used as a default for the view
     */
    public TracingGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Constructor used by the framework when inflating the view with an overridden default style and theme style
     *
     * @param context      Context of the view
     * @param attrs        attributes for the view
     * @param defStyleAttr style resource used as a default for the view
     * @param defStyleRes  theme style resource used as a default for the view
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TracingGameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Constructor for the view, required when instantiating a view by code
     *
     * @param context Context of the view
     */
    public TracingGameView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Constructor to instantiate the view with a specific current number index
     *
     * @param context             Context of the view
     * @param currentNumberImgIndex current number index
     */
    public TracingGameView(Context context, int currentNumberImgIndex) {
        super(context);
        this.currentNumberImgIndex = currentNumberImgIndex;
        initView(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Filling with opaque white first clears the previous frame, which is why erasing can
        // simply paint white strokes over the old ones.
        canvas.drawARGB(255, 255, 255, 255);
        // draw traced lines
        for (TraceHistory trace : traceHistories) {
            canvas.drawPath(trace.getPath(), trace.getPaint());
        }
        // currentPath is null until the first ACTION_DOWN, so nothing is stroked before the user
        // touches the view.
        if (currentPath != null) {
            canvas.drawPath(currentPath, currentPaint);
            if (isInEraseMode && isErasing) {
                // draw the circle to simulate the rubber
                canvas.drawCircle(rubberPoints.x, rubberPoints.y, rubberRadius, rubberPaint);
            }
        }

        // draw the number image
        TraceNumber currentNumber = GameUtil.getTraceNumbers().get(currentNumberImgIndex);
        if (currentNumber != null) {
            // Drawn after the strokes, so white erase strokes never cover the number outline.
            canvas.drawBitmap(currentNumber.getNumberBitmap(), currentNumber.getPosX(), currentNumber.getPosY(), null);
        }
    }

    /**
     * Captures the paint's color, width and shader at the moment this runs; it runs on a separate
     * thread after ACTION_UP, so a brush change made just after lifting the finger may be recorded
     * instead. onDraw reads traceHistories on the UI thread meanwhile, so it is a copy-on-write list.
     */
    private void addTraceInHistory(List<PointF> points) {
        // The stroke's points list is handed over as it is; the next ACTION_DOWN assigns a new
        // list rather than clearing this one, so the stored history keeps its points.
        TraceHistory trace = new TraceHistory(points, currentPaint.getColor(), currentPaint.getStrokeWidth(), shaderImg);
        traceHistories.add(trace);
    }

    /**
     * Handles Initialization of the view
     */
    private void initView(Context context) {
        currentPaint = new Paint();
        currentPaint.setStyle(Paint.Style.STROKE);
        currentPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        currentPaint.setAntiAlias(true);
        // getDimensionPixelOffset truncates the dimension to whole pixels.
        currentPaint.setStrokeWidth(context.getResources().getDimensionPixelOffset(R.dimen.paint_brush_size_one));
        currentPaint.setStrokeJoin(Paint.Join.ROUND);
        currentPaint.setStrokeCap(Paint.Cap.ROUND);

        rubberPaint = new Paint();
        rubberPaint.setStyle(Paint.Style.STROKE);
        rubberPaint.setColor(ContextCompat.getColor(context, R.color.black));
        rubberPaint.setAntiAlias(true);
        rubberPaint.setStrokeWidth(context.getResources().getDimensionPixelOffset(R.dimen.paint_eraser_border));
        rubberPaint.setStrokeJoin(Paint.Join.ROUND);
        rubberPaint.setStrokeCap(Paint.Cap.ROUND);

        rubberPoints = new Point();
    }

    /**
     * Changes the color of the brush
     *
     * @param colorInt Color of the brush
     */
    public void setBrushColor(int colorInt) {
        // Choosing a color leaves erase mode, so the rubber circle stops being drawn.
        isInEraseMode = false;
        currentPaint.setColor(colorInt);
    }

    /**
     * Erases the drawn content on the screen
     */
    public void eraseContent() {
        // Erasing is drawing in white over the white background, not removing pixels. Any shader
        // set on currentPaint is left in place.
        isInEraseMode = true;
        currentPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    /**
     * Takes a simple screenshot of the drawn content
     */
    public void takeAScreenshot() {
        // The Handler binds to the calling thread's looper, so this method must be called from a
        // looper thread (normally the UI thread). The drawing itself is posted back there because
        // draw() is a View method.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // play the camera snippet sound
                AppUtil.playScreenshotSound();

                // getWidth() and getHeight() are 0 before layout, and createBitmap throws for a
                // zero size.
                final Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(bitmap);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        draw(canvas);
                        // The file name is the current time in milliseconds, so two shots in the
                        // same millisecond would overwrite each other. Writing to external storage
                        // needs the storage permission on the platforms that require it.
                        String mPath = Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + ".jpeg";
                        File imageFile = new File(mPath);

                        try (OutputStream outputStream = new FileOutputStream(imageFile)) {
                            // Quality 100 is the highest JPEG quality. JPEG has no alpha channel,
                            // which the opaque white background makes harmless.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.flush();
                            // If compress or flush throws, the try still closes the stream.
                            outputStream.close();

                            // display a toast to prompt for a screenshot
                            AppUtil.showToast(getContext(), getContext().getString(R.string.screenshot_taken));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Sets the size of the brush
     *
     * @param size Size of the brush
     */
    public void setBrushSize(float size) {
        currentPaint.setStrokeWidth(size);
        // The rubber circle's radius equals the full stroke width, so the circle drawn around the
        // touch point is twice as wide as the actual white stroke.
        rubberRadius = size;
    }

    /**
     * Sets a drawable resource as the shader of the brush
     */
    public void setBitmapShader(int drawableResId) {
        // decodeResource returns null for resources it cannot decode as a bitmap (a vector
        // drawable, for example); the shader is then left unchanged, but shaderImg is now null, so
        // new history entries are stored without a shader.
        shaderImg = BitmapFactory.decodeResource(getContext().getResources(), drawableResId);
        if (shaderImg != null) {
            // The live brush uses MIRROR horizontally, while TraceHistory rebuilds the shader with
            // REPEAT on both axes, so a finished stroke can tile differently from how it looked
            // while it was being drawn.
            BitmapShader bitmapShader = new BitmapShader(shaderImg, Shader.TileMode.MIRROR, Shader.TileMode.REPEAT);
            currentPaint.setShader(bitmapShader);
        }
    }

    /**
     * Sets the current number image index
     *
     * @param currentNumberImgIndex image index identifier at GameUtil.getTraceNumbers()
     */
    public void setCurrentNumberImgIndex(int currentNumberImgIndex) {
        // No redraw is requested here; the new number only appears on the next invalidate.
        this.currentNumberImgIndex = currentNumberImgIndex;
    }


    /**
     * Removes the shader of the brush
     */
    public void removeBitmapShader() {
        shaderImg = null;
        currentPaint.setShader(null);
    }

    public boolean isCanvasDrawn() {
        return isCanvasDrawn;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Set on the first touch and never reset in this class.
                isCanvasDrawn = true;
                tracedPoints = new ArrayList<>();
                PointF point = new PointF();
                // Coordinates are truncated to whole pixels for the stored history, while
                // currentPath uses the exact floats, so the saved stroke can shift by under a
                // pixel.
                point.x = (int) event.getX();
                point.y = (int) event.getY();

                tracedPoints.add(point);

                currentPath = new Path();
                currentPath.moveTo(event.getX(), event.getY());
                // The zero-length segment lets a single tap leave a dot, drawn through the round
                // cap.
                currentPath.lineTo(event.getX(), event.getY());
                return true;

            case MotionEvent.ACTION_MOVE:
                // Assumes an ACTION_DOWN came first; otherwise currentPath and tracedPoints are
                // null.
                currentPath.lineTo(event.getX(), event.getY());
                PointF point2 = new PointF();
                point2.x = (int) event.getX();
                point2.y = (int) event.getY();

                // The rubber circle follows only moves, so it is not shown at the point of the
                // initial press.
                rubberPoints.x = (int) event.getX();
                rubberPoints.y = (int) event.getY();
                isErasing = true;
                tracedPoints.add(point2);
                break;

            case MotionEvent.ACTION_UP:
                // Calling performClick keeps the click and accessibility behavior working for a
                // view that consumes touch events itself.
                performClick();
                // store the traced path in the history; its points are taken here, before a new
                // stroke can replace the list
                final List<PointF> points = tracedPoints;
                Thread traceInHistoryThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        addTraceInHistory(points);
                    }
                });
                traceInHistoryThread.start();

                // play the drawing sound
                AppUtil.playWaterDropSound();
                // currentPath is kept after lifting, so it is still drawn over the history it was
                // just added to.
                isErasing = false;
                break;
            default:
                return false;
        }

        // postInvalidate works from any thread; it is called here on the UI thread.
        postInvalidate();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
