/*
 * Runs the number tracing screen: it reads the number index from the launching intent, builds a
 * TracingGameView for that number inside a frame container, and sends taps on the palette, brush
 * sizes, eraser, shader buttons, navigation and camera to that view. The chosen color is kept as
 * an index into GameUtil's paint arrays and the brush size as an index into paintBrushes, and both
 * are pushed to the view whenever they change. Leaving with a drawn canvas goes through a
 * confirmation dialog first. The camera button goes through the storage write permission before a
 * dialog asks to call the view's takeAScreenshot.
 */
package com.meldano.kidsnumbergames.activities;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.ads.AdView;
import com.meldano.kidsnumbergames.AppUtil;
import com.meldano.kidsnumbergames.GameUtil;
import com.meldano.kidsnumbergames.R;
import com.meldano.kidsnumbergames.customviews.TracingGameView;

import de.hdodenhof.circleimageview.CircleImageView;

public class TracingActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "TracingActivity";
    /**
     * Request code sent with the WRITE_EXTERNAL_STORAGE request in checkPermissions.
     */
    private static final int WRITE_PERMISSION_REQUEST_CODE = 120;

    // Widgets
    private AppCompatImageView closeBtn;
    private CircleImageView pencilBtn;
    private LinearLayout pencilChooser;
    /**
     * Says whether the chooser sits at its shifted position; it changes only when a slide
     * animation ends, so a tap during the 400 ms slide still sees the old value.
     */
    private boolean chooserIsShown = false;
    private LinearLayout sizeOne;
    private LinearLayout sizeTwo;
    private LinearLayout sizeThree;
    private LinearLayout sizeFour;

    /**
     * Dimension resources for the four brush sizes, indexed by currentPencilSize from 0 to 3; each
     * is turned into pixels at the moment it is applied.
     */
    private int[] paintBrushes = new int[]{
            R.dimen.paint_brush_size_one,
            R.dimen.paint_brush_size_two,
            R.dimen.paint_brush_size_three,
            R.dimen.paint_brush_size_four
    };

    private CircleImageView eraser;
    private RadioGroup normalColorsRadioGroup;
    private NestedScrollView leftScrollView;
    private NestedScrollView rightScrollView;
    private TracingGameView tracingGameView;
    private CircleImageView homeBtn;
    private CircleImageView cameraBtn;
    private Button addShader;
    private Button removeShader;
    private CircleImageView backBtn;

    /**
     * Index used in both GameUtil.getAllPaintsColors() and getAllPaintsDrawables(), so swatch i
     * and color i are expected to line up; starts at 1, the second paint.
     */
    private int currentColorIndex = 1;
    /**
     * Starts at 3, the last and largest entry of paintBrushes.
     */
    private int currentPencilSize = 3;
    /**
     * Number the tracing view is built for, taken from the "index" extra.
     */
    private int currentNumberImgIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracing);

        if (getIntent() != null)
        {
            // Falls back to 0 when the extra is absent.
            currentNumberImgIndex = getIntent().getIntExtra("index", 0);
        }
        // Get the widgets
        closeBtn = findViewById(R.id.close_btn);
        backBtn = findViewById(R.id.back_btn);
        eraser = findViewById(R.id.eraser);
        pencilBtn = findViewById(R.id.pencil_btn);
        pencilChooser = findViewById(R.id.pencil_chooser);
        normalColorsRadioGroup = findViewById(R.id.normal_colors_radio_group);
        leftScrollView = findViewById(R.id.left_scrollview);
        rightScrollView = findViewById(R.id.right_scrollview);
        homeBtn = findViewById(R.id.home_btn);
        cameraBtn = findViewById(R.id.camera_btn);

        // Load the ad banner
        AdView bannerAd = findViewById(R.id.adView);
        AppUtil.loadBottomBanner(bannerAd);

        // Set the backgrounds of the scrollviews
        leftScrollView.setBackgroundColor(GameUtil.getAllPaintsColors()[currentColorIndex]);
        rightScrollView.setBackgroundColor(GameUtil.getAllPaintsColors()[currentColorIndex]);

        // Get the widgets
        sizeOne = findViewById(R.id.brush_size_one);
        sizeTwo = findViewById(R.id.brush_size_two);
        sizeThree = findViewById(R.id.brush_size_three);
        sizeFour = findViewById(R.id.brush_size_four);
        addShader = findViewById(R.id.add_shader);
        removeShader = findViewById(R.id.remove_shader);

        // Generate the colors radio buttons
        for (int i = 0; i < GameUtil.getAllPaintsDrawables().length; i++)
        {
            // Get the basic margin
            int margin = getResources().getDimensionPixelOffset(R.dimen.radio_btn_margin);
            int size = getResources().getDimensionPixelOffset(R.dimen.color_radio_btn_dimen);
            // Generate the paints
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(0, margin, 0, margin);

            RadioButton radioButton = new RadioButton(getApplicationContext());
            radioButton.setBackground(GameUtil.getAllPaintsDrawables()[i]);
            radioButton.setWidth(getResources().getDimensionPixelOffset(R.dimen.color_radio_btn_dimen));
            radioButton.setHeight(getResources().getDimensionPixelOffset(R.dimen.color_radio_btn_dimen));
            // With the default radio circle removed, the paint drawable is the only visual, so the
            // swatch itself acts as the button.
            radioButton.setButtonDrawable(null);
            radioButton.setLayoutParams(lp);
            // Each generated button needs a unique id, because RadioGroup tracks and reports the
            // checked child by id.
            radioButton.setId(View.generateViewId());
            // The starting swatch is checked before the listener is attached, so no listener call
            // runs while tracingGameView is still null.
            radioButton.setChecked(i == currentColorIndex);

            // add to the radio group
            normalColorsRadioGroup.addView(radioButton);
        }

        // Listen to the color change
        normalColorsRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked id back to a child position, e.g. tapping the third swatch
                // gives index 2, and then color 2 is applied to the brush and both side panels.
                currentColorIndex = group.indexOfChild(findViewById(checkedId));
                tracingGameView.setBrushColor(GameUtil.getAllPaintsColors()[currentColorIndex]);
                leftScrollView.setBackgroundColor(GameUtil.getAllPaintsColors()[currentColorIndex]);
                rightScrollView.setBackgroundColor(GameUtil.getAllPaintsColors()[currentColorIndex]);
                AppUtil.playTapSound();
            }
        });

        // Generate the tracing game view
        FrameLayout frameLayout = findViewById(R.id.tracing_game_container);
        // The number index goes in at construction; with the defaults the brush then gets paint 1
        // and the paint_brush_size_four size.
        tracingGameView = new TracingGameView(getApplicationContext(), currentNumberImgIndex);
        tracingGameView.setBrushColor(GameUtil.getAllPaintsColors()[currentColorIndex]);
        tracingGameView.setBrushSize(getApplicationContext().getResources().getDimensionPixelSize(paintBrushes[currentPencilSize]));
        frameLayout.addView(tracingGameView);

        // Add the listeners
        backBtn.setOnClickListener(this);
        eraser.setOnClickListener(this);
        sizeOne.setOnClickListener(this);
        sizeTwo.setOnClickListener(this);
        sizeThree.setOnClickListener(this);
        sizeFour.setOnClickListener(this);
        pencilBtn.setOnClickListener(this);
        homeBtn.setOnClickListener(this);
        cameraBtn.setOnClickListener(this);
        addShader.setOnClickListener(this);
        removeShader.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the system bars are hidden again after returning from another
        // screen.
        AppUtil.hideSystemUI(this);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Fade animations replace the default closing transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        // The tap sound plays before dispatch, for every click, including ids that match no case.
        AppUtil.playTapSound();
        switch (v.getId())
        {
            case R.id.pencil_btn:{
                // Reapplies the selected paint to the brush on each pencil tap, whatever else last
                // changed the view.
                tracingGameView.setBrushColor(GameUtil.getAllPaintsColors()[currentColorIndex]);
                if (chooserIsShown)
                {
                    hidePencilChooser();
                }
                else
                {
                    // The toggle reads chooserIsShown, which changes only after an animation ends.
                    showPencilChooser();
                }
                break;
            }
            case R.id.brush_size_one:{
                // Each size case stores its index and applies the matching dimension in pixels.
                currentPencilSize  = 0;
                tracingGameView.setBrushSize(getApplicationContext().getResources().getDimensionPixelSize(paintBrushes[currentPencilSize]));
                // Choosing a size always runs the hide animation from the offset to 0, even when
                // the chooser is not shown, so the chooser can jump out before sliding back.
                hidePencilChooser();
                break;
            }
            case R.id.brush_size_two:{
                currentPencilSize  = 1;
                tracingGameView.setBrushSize(getApplicationContext().getResources().getDimensionPixelSize(paintBrushes[currentPencilSize]));
                hidePencilChooser();
                break;
            }
            case R.id.brush_size_three:{
                currentPencilSize  = 2;
                tracingGameView.setBrushSize(getApplicationContext().getResources().getDimensionPixelSize(paintBrushes[currentPencilSize]));
                hidePencilChooser();
                break;
            }
            case R.id.brush_size_four:{
                currentPencilSize  = 3;
                tracingGameView.setBrushSize(getApplicationContext().getResources().getDimensionPixelSize(paintBrushes[currentPencilSize]));
                hidePencilChooser();
                break;
            }
            case R.id.eraser:{
                tracingGameView.eraseContent();
                break;
            }
            case R.id.home_btn:{
                // Only a drawn canvas brings up the warning; an untouched one goes home at once.
                if (tracingGameView.isCanvasDrawn())
                {
                    confirmGoingHome();
                }
                else {
                    goHome();
                }
                break;
            }
            case R.id.back_btn:{
                // Same check as home, but a confirmed or untouched exit goes back one screen.
                if (tracingGameView.isCanvasDrawn())
                {
                    confirmGoingBack();
                }
                else {
                    onBackPressed();
                }
                break;
            }
            case R.id.camera_btn:{
                // The camera path always starts with the permission check; the screenshot itself
                // happens only after the confirmation dialog.
                checkPermissions();
                break;
            }
            case  R.id.add_shader:{
                // The shader always uses the same fixed drawable.
                tracingGameView.setBitmapShader(R.drawable.bg_forest_2);
                break;
            }
            case R.id.remove_shader:{
                tracingGameView.removeBitmapShader();
                break;
            }
        }
    }

    /**
     * Both buttons dismiss the dialog and then run hideSystemUI again; only yes navigates home. It
     * is cancelable, so back or an outside touch closes it without either handler.
     */
    private void confirmGoingHome()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.confirmation))
                .setCancelable(true)
                .setMessage(getString(R.string.drawing_not_saved))
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AppUtil.hideSystemUI(TracingActivity.this);
                    }
                })
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        goHome();

                        // Runs after goHome has already started MainActivity and called
                        // finishAffinity.
                        AppUtil.hideSystemUI(TracingActivity.this);
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Same dialog as confirmGoingHome, but yes runs onBackPressed, which closes this screen with
     * the fade transition.
     */
    private void confirmGoingBack()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.confirmation))
                .setCancelable(true)
                .setMessage(getString(R.string.drawing_not_saved))
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AppUtil.hideSystemUI(TracingActivity.this);
                    }
                })
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onBackPressed();

                        AppUtil.hideSystemUI(TracingActivity.this);
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Starts MainActivity and finishes this activity along with those below it in the task that
     * share its affinity, so back from the main screen does not return to tracing or selection.
     */
    private void goHome()
    {
        startActivity(new Intent(TracingActivity.this, MainActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finishAffinity();
    }

    /**
     * If WRITE_EXTERNAL_STORAGE is already granted the screenshot dialog shows at once; otherwise
     * the permission is requested, and onRequestPermissionsResult shows the dialog on a grant.
     */
    private void checkPermissions()
    {
        if ((ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_PERMISSION_REQUEST_CODE);
            }
            else
            {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_PERMISSION_REQUEST_CODE);
            }
        }
        else
        {
            // Permission is granted
            showConfirmScreenshotTakingDialog();
        }
    }

    /**
     * Cancelable; only yes calls takeAScreenshot, and both buttons run hideSystemUI after
     * dismissing.
     */
    private void showConfirmScreenshotTakingDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.confirmation))
                .setCancelable(true)
                .setMessage(getString(R.string.screenshot_confirmation))
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AppUtil.hideSystemUI(TracingActivity.this);
                    }
                })
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        tracingGameView.takeAScreenshot();
                        AppUtil.hideSystemUI(TracingActivity.this);
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Slides the chooser from translationX 0 to the pencil_chooser_translation offset over 400 ms;
     * each call starts the slide from 0, wherever the chooser currently is.
     */
    private void showPencilChooser()
    {
        int translation = getResources().getDimensionPixelOffset(R.dimen.pencil_chooser_translation);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(pencilChooser, "translationX",
                0, translation);
        objectAnimator.setDuration(400);
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                chooserIsShown = true;
            }
        });
    }
    /**
     * Slides from the offset back to 0 over 400 ms and clears chooserIsShown when the slide ends.
     */
    private void hidePencilChooser()
    {
        int translation = getResources().getDimensionPixelOffset(R.dimen.pencil_chooser_translation);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(pencilChooser, "translationX",
                translation, 0);
        objectAnimator.setDuration(400);
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                chooserIsShown = false;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, which matches the single permission this activity
        // requests. requestCode is not checked.
        if (permissions.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            // A grant continues to the same confirmation the granted path in checkPermissions
            // shows.
            showConfirmScreenshotTakingDialog();
        }
        else {
            // A denial only shows a toast; the camera button asks again next time.
            AppUtil.showToast(getApplicationContext(), getString(R.string.permission_denied));
        }
    }
}
