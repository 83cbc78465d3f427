/*
 * Robolectric tests for the number selection grid and the tracing screen. Frame replaces a real
 * canvas and records every stroke paint and where the number bitmap was drawn. open(index) starts
 * TracingActivity and picks out its TracingGameView. stroke() sends one drag and waits until that
 * stroke is kept. Together these check colours, brush sizes, the eraser, the shader and the
 * image's centring. The same helpers cover the leave-confirmation dialog and saving the drawing as
 * a JPEG after storage permission is granted.
 */
package com.meldano.kidsnumbergames.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meldano.kidsnumbergames.AppHost;
import com.meldano.kidsnumbergames.AppUtil;
import com.meldano.kidsnumbergames.GameUtil;
import com.meldano.kidsnumbergames.R;
import com.meldano.kidsnumbergames.customviews.TracingGameView;
import com.meldano.kidsnumbergames.gameassets.TraceNumber;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TracingActivityTest {
    /**
     * Shared by the helpers: open sets screen and canvasView, and frame and stroke draw from
     * canvasView, so one of them must be set first.
     */
    private Resources res;
    private TracingActivity screen;
    private TracingGameView canvasView;

    /** One frame of the drawing: the strokes' paints, and where the number image went. */
    private static class Frame extends Canvas {
        /**
         * Each Paint is copied, so colour, width and shader stay as they were at draw time even if
         * the view later changes the same object.
         */
        final List<Paint> strokes = new ArrayList<>();
        Bitmap image;
        float imageX, imageY;

        Frame() {
            // A Canvas needs a backing bitmap, and a tiny one is enough because the overrides
            // below draw nothing.
            super(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            // Records the paint instead of drawing, so a frame lists strokes in the order the view
            // draws them.
            strokes.add(new Paint(paint));
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            // Keeps only the last bitmap drawn and its top-left corner.
            image = bitmap;
            imageX = left;
            imageY = top;
        }
    }

    @Before
    public void loadTracingNumbers() {
        // Runs before every test. The tracing numbers are loaded so that
        // GameUtil.getTraceNumbers() returns them later.
        AppHost.start();
        res = RuntimeEnvironment.getApplication().getResources();
        GameUtil.initTracingGame(RuntimeEnvironment.getApplication(), 1);
    }

    @After
    public void stopSound() {
        AppUtil.stopASong();
    }

    /**
     * setup() takes the activity to resumed. The tracing view is child 0 of the container.
     */
    private ActivityController<TracingActivity> open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TracingActivity.class).putExtra("index", index);
        ActivityController<TracingActivity> controller = Robolectric.buildActivity(TracingActivity.class, intent).setup();
        screen = controller.get();
        canvasView = (TracingGameView) ((FrameLayout) screen.findViewById(R.id.tracing_game_container)).getChildAt(0);
        return controller;
    }

    private Frame frame() {
        Frame frame = new Frame();
        // Each call draws the view afresh into a new Frame.
        canvasView.draw(frame);
        return frame;
    }

    /** A finger stroke; waits until it is kept in the history, drawn before the live stroke. */
    private Paint stroke() {
        // Sets the wait target. On an empty view before is 0, and a finished stroke shows 2 paths:
        // the kept stroke plus the live one. With one stroke already kept, before is 2 and the
        // target becomes 3.
        int before = frame().strokes.size();
        // Drags from (20, 20) to (60, 80), lifting at the end point.
        AppHost.touch(canvasView, MotionEvent.ACTION_DOWN, 20, 20);
        AppHost.touch(canvasView, MotionEvent.ACTION_MOVE, 60, 80);
        AppHost.touch(canvasView, MotionEvent.ACTION_UP, 60, 80);
        AppHost.waitUntil(() -> frame().strokes.size() == Math.max(before, 1) + 1);
        List<Paint> strokes = frame().strokes;
        // The last path is the live stroke, so the one before it is the stroke just kept; with
        // [kept1, kept2, live] this returns kept2.
        return strokes.get(strokes.size() - 2);
    }

    private int color(int array, int index) {
        // Returns 0 when the entry is missing or not a colour.
        return res.obtainTypedArray(array).getColor(index, 0);
    }

    private int panelColor(int id) {
        // Throws ClassCastException if the panel background is not a plain colour.
        return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void selectionGridOpensTracingForTheTappedNumber() {
        TracingNumbersSelectionActivity selection = Robolectric.buildActivity(TracingNumbersSelectionActivity.class).setup().get();
        RecyclerView grid = selection.findViewById(R.id.numbers_recycler_view);
        // Two columns, one cell per entry of tracing_numbers_images.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(res.obtainTypedArray(R.array.tracing_numbers_images).length(), grid.getAdapter().getItemCount());
        ImageView second = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tracing_img);
        assertEquals("trace_2", AppHost.shownImage(second));
        second.performClick();
        // Adapter position 1 shows trace_2 and passes index 1, so the index is zero-based while
        // image names count from 1.
        assertEquals(1, shadowOf(selection).peekNextStartedActivity().getIntExtra("index", -1));
        AppHost.follow(selection, TracingActivity.class);
    }

    @Test
    public void strokesDrawInTheCheckedColourOverTheCentredNumberAndStay() {
        open(2);
        assertTrue(AppHost.adRequested("banner"));
        TraceNumber number = GameUtil.getTraceNumbers().get(2);
        Frame empty = frame();
        assertEquals(number.getNumberBitmap(), empty.image);
        // Centring: for a 1080-pixel-wide screen, a 400-pixel bitmap and a 100-pixel side offset,
        // x = 540 - 200 - 100 = 240. All operands are ints, so the halves round down.
        assertEquals(GameUtil.getScreenWidth() / 2 - number.getNumberBitmap().getWidth() / 2
                - res.getDimensionPixelOffset(R.dimen.drawing_canvas_side_options), empty.imageX, 0);
        assertEquals(GameUtil.getScreenHeight() / 2 - number.getNumberBitmap().getHeight() / 2, empty.imageY, 0);
        assertTrue(empty.strokes.isEmpty());

        RadioGroup colours = screen.findViewById(R.id.normal_colors_radio_group);
        // One radio button per paint colour. The button at index 1 starts checked, and both side
        // panels and the first stroke take its colour.
        assertEquals(res.obtainTypedArray(R.array.paint_colors).length(), colours.getChildCount());
        assertTrue(((RadioButton) colours.getChildAt(1)).isChecked());
        assertEquals(color(R.array.paint_colors, 1), panelColor(R.id.left_scrollview));
        assertEquals(color(R.array.paint_colors, 1), panelColor(R.id.right_scrollview));
        assertEquals(color(R.array.paint_colors, 1), stroke().getColor());

        ((RadioButton) colours.getChildAt(3)).setChecked(true);
        // Checking button 3 recolours both panels and later strokes.
        assertEquals(color(R.array.paint_colors, 3), panelColor(R.id.left_scrollview));
        assertEquals(color(R.array.paint_colors, 3), panelColor(R.id.right_scrollview));
        assertEquals(color(R.array.paint_colors, 3), stroke().getColor());
        List<Paint> strokes = frame().strokes;
        // The earlier kept stroke keeps colour 1, so each stroke in the history holds its own
        // paint.
        assertEquals("both strokes and the live one", 3, strokes.size());
        assertEquals(color(R.array.paint_colors, 1), strokes.get(0).getColor());
    }

    @Test
    public void sizesEraserAndShaderChangeTheBrush() {
        open(0);
        View chooser = screen.findViewById(R.id.pencil_chooser);
        // The pencil button toggles the chooser: the first tap slides it to
        // pencil_chooser_translation, the second back to 0. Idling 500 ms lets each slide finish.
        screen.findViewById(R.id.pencil_btn).performClick();
        AppHost.idle(500);
        assertEquals(res.getDimensionPixelOffset(R.dimen.pencil_chooser_translation), chooser.getTranslationX(), 0);
        screen.findViewById(R.id.pencil_btn).performClick();
        AppHost.idle(500);
        assertEquals(0, chooser.getTranslationX(), 0);

        int[] sizes = {R.id.brush_size_one, R.id.brush_size_two, R.id.brush_size_three, R.id.brush_size_four};
        int[] widths = {R.dimen.paint_brush_size_one, R.dimen.paint_brush_size_two, R.dimen.paint_brush_size_three,
                R.dimen.paint_brush_size_four};
        // Picking a size also closes the chooser. The stroke width must match
        // getDimensionPixelSize, the rounded pixel value of that dimension.
        for (int i = 0; i < 4; i++) {
            screen.findViewById(R.id.pencil_btn).performClick();
            AppHost.idle(500);
            screen.findViewById(sizes[i]).performClick();
            AppHost.idle(500);
            assertEquals(0, chooser.getTranslationX(), 0);
            assertEquals(res.getDimensionPixelSize(widths[i]), stroke().getStrokeWidth(), 0);
        }

        screen.findViewById(R.id.eraser).performClick();
        // The eraser draws in opaque white.
        assertEquals(0xFFFFFFFF, stroke().getColor());

        screen.findViewById(R.id.add_shader).performClick();
        // add_shader sets a shader on new strokes and remove_shader clears it again.
        assertNotNull(stroke().getShader());
        screen.findViewById(R.id.remove_shader).performClick();
        assertNull(stroke().getShader());
    }

    @Test
    public void aTracingViewInflatedFromALayoutTakesStrokes() {
        // Builds the view through the constructor that takes attributes, outside any activity. Its
        // first stroke uses colorPrimary.
        canvasView = new TracingGameView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        assertEquals(res.getColor(R.color.colorPrimary), stroke().getColor());
    }

    private void answer(int button) {
        // The newest dialog must be showing before one of its buttons is tapped; idle(0) then runs
        // whatever the tap posted.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        AppHost.idle(0);
    }

    @Test
    public void homeAndBackLeaveAtOnceUntilSomethingIsDrawnThenAsk() {
        // With nothing drawn, home finishes at once and opens MainActivity.
        open(0).get().findViewById(R.id.home_btn).performClick();
        assertTrue(screen.isFinishing());
        AppHost.follow(screen, MainActivity.class);

        // Back, with nothing drawn, only finishes.
        open(0).get().findViewById(R.id.back_btn).performClick();
        assertTrue(screen.isFinishing());

        // After one stroke both buttons ask first. The negative answer keeps the screen open and
        // starts nothing.
        open(0);
        stroke();
        screen.findViewById(R.id.back_btn).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.home_btn).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.back_btn).performClick();
        // A positive answer to back finishes without opening another screen.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        open(0);
        stroke();
        screen.findViewById(R.id.home_btn).performClick();
        // A positive answer to home finishes and opens MainActivity.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        AppHost.follow(screen, MainActivity.class);
    }

    @Test
    public void cameraAsksForStorageThenSavesAJpegOfTheDrawing() throws IOException {
        open(0);
        stroke();
        screen.findViewById(R.id.camera_btn).performClick();
        // The first camera tap asks for WRITE_EXTERNAL_STORAGE. A denied result shows the
        // permission_denied toast.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(screen.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());

        // Once the permission is granted, the camera tap shows a dialog instead. Confirming it
        // saves the drawing, shows screenshot_taken and plays the camera sound.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.camera_btn).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        AppHost.waitUntil(() -> screen.getString(R.string.screenshot_taken).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppHost.smallSounds().wasResourcePlayed(R.raw.camera));
        // Exactly one .jpeg must land in external storage.
        File[] saved = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".jpeg"));
        assertEquals(1, saved.length);
        byte[] start = new byte[2];
        try (FileInputStream in = new FileInputStream(saved[0])) {
            assertEquals(2, in.read(start));
        }
        // Masking with 0xFF turns each signed byte into 0 to 255, so byte -1 reads 255. The first
        // two bytes must be 0xFF and 0xD8, the marker every JPEG file starts with.
        assertEquals("JPEG", 0xFFD8, ((start[0] & 0xFF) << 8) | (start[1] & 0xFF));
    }
}
