/*
 * Runs a full-screen doodle editor over a bitmap that a caller places in the static sharedBitmap
 * before the activity starts. onCreate picks a layout and status bar color for each app variant,
 * binds every view, and gives the drawing view and the size preview their own copies of that
 * bitmap. It then wires the seek bars, the color and thumbnail lists, and the undo and redo
 * buttons. One onClick method routes nearly every tap by view id: brush and pattern buttons set a
 * paint type on the drawing view, undo and redo move items between its two history lists, and the
 * two tabs switch between solid colors and effect thumbnails. Confirm either hands the picture to
 * AppVariant.onLockedConfirm while the lock flags are set, or writes it as doodle.png on a worker
 * thread, stores the path in default shared preferences and closes; the close and back buttons,
 * the back key and a successful save all send the package-scoped "finish_doodle_view" broadcast
 * before finishing.
 */
package com.example.doodle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.app.common.core.util.AppVariant;

import com.base.common.loading.RotateLoading;
import com.cuji.cam.camera.R;
import com.doodle.gesture.views.GestureFrameLayout;

import shared.base.common.theme.ThemeUtil;
import app.common.util.toast.ToastUtil;
import shared.model.draw.DoodleItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the brush, pattern, undo, redo, paint, eraser, open, tab,
 * confirm, close and back views and for sideLayout, all registered in bindViews. The four
 * shape-style buttons get their own listeners there instead. Most fields are public and are filled
 * by bindViews, so they stay null until onCreate has set the content view and called it.
 */
public class MappingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Input picture handed over through a static field rather than the Intent. It must be set
     * before onCreate runs, because loadSharedBitmap reads it only once. Each view takes a mutable
     * copy, and onDestroy clears the field, so a later launch needs it set again.
     */
    public static Bitmap sharedBitmap = null;
    /**
     * Drawing surface bound from R.id.MyView. This class reads and writes its paint type, color,
     * size, radii, source and pattern bitmaps, and its undoList and redoList. On confirm it asks
     * the view for the finished picture.
     */
    public MyView paintView;
    /**
     * Handed to paintView.setPaintColor each time a solid brush button, the paint button in the
     * base tab or the base tab itself is chosen; starts as opaque white. Pattern buttons do not
     * pass it.
     */
    public int paintColor = Color.WHITE;
    /**
     * Copied into paintView.effectMode just before applyEffect each time paint type 7 is entered,
     * from either the paint button or the special tab.
     */
    public int paintMode = 1;
    public LinearLayout seekbarLayout;
    public SeekBar sizeSeekBar;
    public SeekBar alphaSeekBar;
    public SeekBar hardSeekBar;
    public GestureFrameLayout gestureLayout;
    public ImageView undoButton;
    public ImageView redoButton;
    public ImageView paintButton;
    public ImageView eraserButton;
    public ImageView openButton;
    public ImageView p1Button;
    public ImageView p3Button;
    public ImageView p4Button;
    public ImageView p5Button;
    public ImageView p6Button;
    public ImageView p7Button;
    public ImageView p8Button;
    public ImageView p9Button;
    public ImageView p10Button;
    public ImageView p11Button;
    public ImageView p12Button;
    public ImageView p13Button;
    public ImageView p14Button;
    /**
     * Highlight images behind the brush buttons. Selecting a brush calls hideButtonBackgrounds and
     * then shows the matching one, so exactly one is visible after a brush selection. The eraser
     * leaves all of them hidden.
     */
    public ImageView p1BtnBg;
    public ImageView p3BtnBg;
    public ImageView p4BtnBg;
    public ImageView p5BtnBg;
    public ImageView p6BtnBg;
    public ImageView p7BtnBg;
    public ImageView p8BtnBg;
    public ImageView p9BtnBg;
    public ImageView p10BtnBg;
    public ImageView p11BtnBg;
    public ImageView p12BtnBg;
    public ImageView p13BtnBg;
    public ImageView p14BtnBg;
    /**
     * Badges on the brushes P3 to P14. bindViews shows them only when the variant uses the prime
     * lock and neither the is_remove_ad nor the is_prime_month preference is true.
     */
    public ImageView p3PrimeIcon;
    public ImageView p4PrimeIcon;
    public ImageView p5PrimeIcon;
    public ImageView p6PrimeIcon;
    public ImageView p7PrimeIcon;
    public ImageView p8PrimeIcon;
    public ImageView p9PrimeIcon;
    public ImageView p10PrimeIcon;
    public ImageView p11PrimeIcon;
    public ImageView p12PrimeIcon;
    public ImageView p13PrimeIcon;
    public ImageView p14PrimeIcon;
    /**
     * Tab labels for the solid-color tab and the special tab, each with a companion text view. The
     * selected tab's label takes the variant accent color and its companion becomes visible, while
     * the other label turns white and its companion becomes invisible.
     */
    public TextView basePaintTab;
    public TextView baseTextView;
    public TextView scPaintTab;
    public TextView scTextView;
    public ImageView closeButton;
    public ImageView confirmButton;
    public ImageView backButton;
    public LinearLayout paintHardLayout;
    public LinearLayout sideLayout;
    /**
     * colorRecycler and paintScroll belong to the base tab, and imageRecycler to the special tab.
     * The visibility of imageRecycler also records which tab is open: the paint button reads it to
     * choose between effect painting and solid painting.
     */
    public RecyclerView colorRecycler;
    public RecyclerView imageRecycler;
    /**
     * Parsed palette with one ARGB int per entry of colorHexes, in the same order, so an adapter
     * position indexes both lists alike.
     */
    public List<Integer> colorList;
    public RvColorBtnAdapter colorAdapter;
    public RvSCImageAdapter imageAdapter;
    /**
     * Drawable ids for the special tab, filled by fillThumbnails. The adapter is given this list,
     * so it must be filled before setupRecyclers runs.
     */
    public List<Integer> thumbnailList;
    public HorizontalScrollView paintScroll;
    /**
     * Size preview bound from R.id.circleView. It is fed the same radius, alpha and source bitmap
     * as paintView, so it mirrors the current brush settings.
     */
    public CircleView circleView;
    public float lastScale;
    public float lastX;
    public float lastY;
    /**
     * Last value of the alpha seek bar. It starts at 255, the fully opaque value for a Paint
     * alpha.
     */
    public int paintAlpha = 255;
    /**
     * Copied into circleView.scale before every preview redraw, both from a size change and from
     * onCreate.
     */
    public float circleScale = 1.0f;
    // Hides the brush size preview
    public Handler hideHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only displayRadius is zeroed, never radius, so radius keeps its value and the alpha
            // listener can bring the ring back by copying radius into displayRadius. The Handler
            // is built with the no-argument constructor while the activity is created on the main
            // thread, so this runs there and may touch views. The message's what value is not
            // checked, so any message posted here clears both previews.
            paintView.displayRadius = 0;
            paintView.invalidate();
            circleView.displayRadius = 0;
            circleView.invalidate();
        }
    };

    /**
     * Fifty palette entries, each written as six hex digits without a leading '#'. buildColorList
     * adds the '#' before calling Color.parseColor, so each entry must be six or eight hex digits.
     * Anything else makes parseColor throw, which drops onCreate into its catch and closes the
     * editor.
     */
    public String[] colorHexes = {
            "ffffff", "000000", "7f7f7f", "cccccc", "a91718", "fceff9", "ffe1f1", "ff58a3", "ff9899", "ff6766",
            "c12534", "fe653c", "fe9900", "fdcd0b", "fdd45f", "fedfa6", "fceec9", "ffff01", "fbffc2", "c2d1b4",
            "aaff03", "c6c569", "9bab52", "24c752", "55cfb6", "689902", "688d6c", "9bc4ca", "b4d1d7", "84d6fe",
            "cde9ff", "e4f0ff", "dcd7eb", "b6bbd8", "adaad9", "85a0cb", "7f97d7", "414dce", "8e71ff", "c969f7",
            "8b2d9d", "3f0068", "473f34", "56361f", "69311a", "3b1e32", "461519", "223931", "18231d", "172a30"
    };
    /**
     * Set by choosing any of the brushes P3 to P14 and cleared by P1; the paint button, the eraser
     * and the tabs leave it unchanged. On confirm, a true value that the prime-lock check does not
     * clear sends the picture to AppVariant.onLockedConfirm instead of saving it.
     */
    public boolean locked = false;
    /**
     * Read together with locked on confirm, and cleared in the same places as locked.
     */
    public boolean unlockPending = false;
    /**
     * Row of four shape buttons. Each listener passes its style mode, 0 to 3, to
     * paintView.setPaintStyleMode, turns all four buttons white and tints only the chosen one. The
     * row is shown for solid and pattern brushes and hidden for the eraser and the effect mode.
     */
    public LinearLayout paintStyleLayout;
    public ImageView paintStyleCurve;
    public ImageView paintStyleLine;
    public ImageView paintStyleCircle;
    public ImageView paintStyleRect;
    public TextView sizeText;

    /**
     * Treats a GONE open button as the sign that the eraser collapsed the panel, and only then
     * shows the panel and the button again. If the button is already visible, the panel keeps
     * whatever expanded or collapsed state the open button last set.
     */
    public final void showSeekbarPanel() {
        if (openButton.getVisibility() == View.GONE) {
            seekbarLayout.setVisibility(View.VISIBLE);
            openButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the paint tool as active: the paint button gets the variant accent tint and its
     * selected icon, and the eraser gets white and its normal icon. The eraser branch of onClick
     * applies the mirror image of this.
     */
    public final void updatePaintButtons() {
        if (AppVariant.isVideoEditor(getPackageName())) {
            ThemeUtil.tintImage(MappingActivity.this, R.color.video_accent_color, paintButton);
            ThemeUtil.tintImage(MappingActivity.this, R.color.white_text_color, eraserButton);
        } else if (AppVariant.isNiceVideoEditor(getPackageName())) {
            ThemeUtil.tintImage(MappingActivity.this, R.color.nice_video_accent_color, paintButton);
            ThemeUtil.tintImage(MappingActivity.this, R.color.white_text_color, eraserButton);
        } else if (AppVariant.isPosterMaker(getPackageName())) {
            ThemeUtil.tintImage(MappingActivity.this, R.color.poster_maker_accent_color, paintButton);
            ThemeUtil.tintImage(MappingActivity.this, R.color.white_text_color, eraserButton);
        } else {
            ThemeUtil.tintImage(MappingActivity.this, R.color.accent_color, paintButton);
            ThemeUtil.tintImage(MappingActivity.this, R.color.white_text_color, eraserButton);
        }
        paintButton.setImageResource(R.drawable.ic_doodle_paint_selected);
        eraserButton.setImageResource(R.drawable.ic_doodle_eraser_normal);
    }

    /**
     * Must run after bindViews and loadSharedBitmap, because each listener writes straight into
     * paintView, circleView and sizeText.
     */
    public final void setupSeekBars() {
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // Progress below 6 is clamped to a size of 6 with radius 3. Above that, the
                    // size equals the progress and both radii are progress / 2 in integer
                    // division. For example, progress 3 gives size 6, radius 3 and label "6";
                    // progress 7 gives size 7 and radius 3; progress 20 gives size 20 and radius
                    // 10.
                    if (progress < 6) {
                        paintView.setPaintSize(6);
                        paintView.applyPaintSize();
                        // Both radius and displayRadius are set, so the preview ring is drawn at
                        // the new size while the thumb is dragged. hideHandler later zeroes only
                        // displayRadius.
                        paintView.radius = paintView.displayRadius = 3;
                        paintView.refreshRadius();
                        circleView.scale = circleScale;
                        circleView.radius = circleView.displayRadius = 3;
                        circleView.redraw();
                        sizeText.setText("6");
                    } else {
                        paintView.setPaintSize(progress);
                        paintView.applyPaintSize();
                        paintView.radius = paintView.displayRadius = progress / 2;
                        paintView.refreshRadius();
                        circleView.scale = circleScale;
                        circleView.radius = circleView.displayRadius = progress / 2;
                        circleView.redraw();
                        sizeText.setText(progress+"");
                    }
                } catch (Exception ignored) { }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The size label is visible only while the thumb is held. The null checks cover a
                // layout without R.id.size_text, where findViewById returns null.
                if (sizeText != null) sizeText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (sizeText != null) sizeText.setVisibility(View.GONE);
                // Queues the message that clears the preview rings one second after release. It
                // does not remove messages queued earlier.
                hideHandler.sendEmptyMessageDelayed(1, 1000);
            }
        });

        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // Applies the alpha to the brush, then restores displayRadius from radius on
                    // both views so the ring reappears while the alpha changes. The value is
                    // mirrored into circleView's paintAlpha and, when present, its Paint before
                    // the preview is redrawn.
                    paintView.setPaintAlpha(progress);
                    paintView.displayRadius = paintView.radius;
                    paintAlpha = progress;
                    circleView.paintAlpha = progress;
                    if (circleView.paint != null) {
                        circleView.paint.setAlpha(progress);
                    }
                    circleView.displayRadius = circleView.radius;
                    circleView.redraw();
                    paintAlpha = progress;
                } catch (Exception ignored) {}
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Same one-second hide as the size bar, which clears the ring that the alpha
                // listener just made visible.
                hideHandler.sendEmptyMessageDelayed(1, 1000);
            }
        });

        hardSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // The bar is inverted into softness: progress 30 gives softness 70, and
                    // progress 0 gives 100. Every branch of onClick that touches paintHardLayout
                    // hides it.
                    paintView.softness = 100 - progress;
                } catch (Exception ignored) { }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    /**
     * Hides all thirteen highlights, P1 and P3 to P14. Callers show the chosen highlight right
     * after; the eraser calls this alone to leave none visible.
     */
    public final void hideButtonBackgrounds() {
        p1BtnBg.setVisibility(View.GONE);
        p3BtnBg.setVisibility(View.GONE);
        p4BtnBg.setVisibility(View.GONE);
        p5BtnBg.setVisibility(View.GONE);
        p6BtnBg.setVisibility(View.GONE);
        p7BtnBg.setVisibility(View.GONE);
        p8BtnBg.setVisibility(View.GONE);
        p9BtnBg.setVisibility(View.GONE);
        p10BtnBg.setVisibility(View.GONE);
        p11BtnBg.setVisibility(View.GONE);
        p12BtnBg.setVisibility(View.GONE);
        p13BtnBg.setVisibility(View.GONE);
        p14BtnBg.setVisibility(View.GONE);
    }

    /**
     * Builds the palette in colorHexes order by prefixing '#' to each entry. For example, "000000"
     * becomes "#000000", which parseColor reads as opaque black because a six-digit form gets
     * alpha 0xFF. Must run before setupRecyclers, which hands colorList to the adapter.
     */
    public final void buildColorList() {
        colorList = new ArrayList<>();
        for (int i = 0; i < colorHexes.length; i++) {
            colorList.add(Color.parseColor(ThemeUtil.stringBuilder("#").append(colorHexes[i]).toString()));
        }
    }

    public final void setupRecyclers() {
        // Both lists scroll horizontally. The color list keeps up to 500 off-screen item views in
        // its cache, more than the fifty palette entries, so swatches scrolled away and back are
        // reused without rebinding.
        LinearLayoutManager horizontal = new LinearLayoutManager(this);
        horizontal.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(horizontal);
        colorAdapter = new RvColorBtnAdapter(this, colorList);
        colorRecycler.setItemViewCacheSize(500);
        colorRecycler.setAdapter(colorAdapter);
        // The item click listener is installed through post, so it is set on a later pass of the
        // main message queue, after the adapter is attached. The anonymous listener overrides no
        // methods.
        colorRecycler.post(new Runnable() {
            @Override
            public void run() {
                colorAdapter.setOnRecyclerItemClickListener(new RvColorBtnAdapter.OnRecyclerItemClickListener() {});
            }
        });

        LinearLayoutManager imageHorizontal = new LinearLayoutManager(this);
        imageHorizontal.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecycler.setLayoutManager(imageHorizontal);
        // thumbnailList must already be filled by fillThumbnails; onCreate calls that method just
        // before this one.
        imageAdapter = new RvSCImageAdapter(this, thumbnailList);
        imageRecycler.setAdapter(imageAdapter);
        imageRecycler.post(new Runnable() {
            @Override
            public void run() {
                imageAdapter.setOnRecyclerItemClickListener(new RvSCImageAdapter.OnRecyclerItemClickListener() {});
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids are compared in an if-else chain, and an id that matches no branch, such as
        // sideLayout's, does nothing. Having this listener still makes that layout clickable, so
        // its taps go no further.
        int id = v.getId();
        // The solid brushes P3, P4 and P6 share one sequence. Each shows the shape row, sets
        // locked, passes paint type 3, 4 or 6 with the current paintColor, and hides the hardness
        // row. It then marks the paint tool, reopens the panel if the eraser collapsed it, and
        // highlights only this button.
        if (id == R.id.P3Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            locked = true;
            paintView.setPaintType(3);
            paintView.setPaintColor(paintColor);
            paintHardLayout.setVisibility(View.GONE);
            updatePaintButtons();
            showSeekbarPanel();
            hideButtonBackgrounds();
            p3BtnBg.setVisibility(View.VISIBLE);

        } else if (id == R.id.IvUndo) {
            // Undo moves entries from the end of undoList to redoList, so redoList holds them in
            // reverse order. With one entry, that entry moves. With two or more, the last one
            // moves; if the entry beneath it had type 4, that entry goes too. Then, if at least
            // two remain and the new top has type 62, the top and the entry under it also move.
            // Example: undoList [X, Y, Z(62), Q] gives undo [X] and redo [Q, Z, Y].
            List<DoodleItem> undoList = paintView.undoList;
            if (undoList != null && undoList.size() >= 1) {
                DoodleItem last = undoList.get(undoList.size() - 1);
                if (undoList.size() >= 2) {
                    DoodleItem previous = undoList.get(undoList.size() - 2);
                    paintView.redoList.add(last);
                    undoList.remove(undoList.size() - 1);
                    // items of type 4 and 62 are moved together with the item next to them
                    if (previous.type == 4) {
                        paintView.redoList.add(previous);
                        undoList.remove(undoList.size() - 1);
                    }
                    if (undoList.size() >= 2) {
                        DoodleItem top = undoList.get(undoList.size() - 1);
                        DoodleItem below = undoList.get(undoList.size() - 2);
                        if (top.type == 62) {
                            paintView.redoList.add(top);
                            undoList.remove(undoList.size() - 1);
                            paintView.redoList.add(below);
                            undoList.remove(undoList.size() - 1);
                        }
                    }
                } else {
                    paintView.redoList.add(last);
                    undoList.remove(undoList.size() - 1);
                }
                // The view rebuilds its picture from the remaining history and then refreshes. The
                // buttons are re-tinted afterwards even when there was nothing to undo.
                paintView.redrawHistory();
                paintView.refresh();
            }
            updateUndoRedo();

        } else if (id == R.id.P4Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            locked = true;

            paintView.setPaintType(4);
            paintView.setPaintColor(paintColor);
            paintHardLayout.setVisibility(View.GONE);
            updatePaintButtons();
            showSeekbarPanel();
            hideButtonBackgrounds();
            p4BtnBg.setVisibility(View.VISIBLE);
        } else if (id == R.id.IvRedo) {
            // Redo pops from the end of redoList back onto undoList. With two or more entries, the
            // popped entry moves; if it had type 4, the next entry moves too. Then, if at least
            // two remain and the top has type 62, the top and the entry under it follow. Tracing
            // redo [Q, Z(62), Y] from the undo example: Y moves, Z is now on top with type 62, so
            // Z and then Q move, restoring undo [X, Y, Z, Q].
            List<DoodleItem> redoList = paintView.redoList;
            if (redoList != null && !redoList.isEmpty()) {
                DoodleItem last = redoList.get(redoList.size() - 1);
                if (redoList.size() >= 2) {
                    paintView.undoList.add(last);
                    redoList.remove(redoList.size() - 1);
                    // This branch needs two or more entries, so at least one remains after the
                    // first removal and reading the new top is always in range.
                    DoodleItem next = redoList.get(redoList.size() - 1);
                    if (last.type == 4) {
                        paintView.undoList.add(next);
                        redoList.remove(redoList.size() - 1);
                    }
                    if (redoList.size() >= 2) {
                        DoodleItem top = redoList.get(redoList.size() - 1);
                        DoodleItem below = redoList.get(redoList.size() - 2);
                        if (top.type == 62) {
                            paintView.undoList.add(top);
                            redoList.remove(redoList.size() - 1);
                            paintView.undoList.add(below);
                            redoList.remove(redoList.size() - 1);
                        }
                    }
                } else {
                    paintView.undoList.add(last);
                    redoList.remove(redoList.size() - 1);
                }
                paintView.redrawHistory();
                paintView.refresh();
            }
            updateUndoRedo();
        } else if (id == R.id.P6Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            locked = true;

            paintView.setPaintType(6);
            paintView.setPaintColor(paintColor);
            paintHardLayout.setVisibility(View.GONE);
            updatePaintButtons();
            showSeekbarPanel();
            hideButtonBackgrounds();
            p6BtnBg.setVisibility(View.VISIBLE);
        } else if (id == R.id.P5Btn) {
            // The pattern brushes P5 and P7 to P14 each load their own drawable, pattern_1 to
            // pattern_9. Each copies it as mutable ARGB_8888 and stretches it to the exact size of
            // paintView.sourceBitmap before switching to paint type 5. They do not pass
            // paintColor.
            paintStyleLayout.setVisibility(View.VISIBLE);
            locked = true;

                try {
                    // If decoding, copying or scaling fails, for example with no source bitmap or
                    // when memory runs out, the error is swallowed. Paint type and patternBitmap
                    // keep their previous values, and the button is still highlighted below.
                    Bitmap pattern = BitmapFactory.decodeResource(paintView.getResources(), R.drawable.pattern_1);
                    pattern = pattern.copy(Bitmap.Config.ARGB_8888, true);
                    paintView.patternBitmap = Bitmap.createScaledBitmap(pattern,
                            paintView.sourceBitmap.getWidth(), paintView.sourceBitmap.getHeight(), true);
                    paintView.setPaintType(5);
                } catch (Exception | OutOfMemoryError ignored) {}
                paintHardLayout.setVisibility(View.GONE);
                updatePaintButtons();
                showSeekbarPanel();
                hideButtonBackgrounds();
                p5BtnBg.setVisibility(View.VISIBLE);

        } else if (id == R.id.P7Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            // Like every pattern button, this sets locked, so confirming afterwards goes through
            // the lock check.
            locked = true;

                try {
                    Bitmap pattern = BitmapFactory.decodeResource(paintView.getResources(), R.drawable.pattern_2);
                    pattern = pattern.copy(Bitmap.Config.ARGB_8888, true);
                    paintView.patternBitmap = Bitmap.createScaledBitmap(pattern,
                            paintView.sourceBitmap.getWidth(), paintView.sourceBitmap.getHeight(), true);
                    paintView.setPaintType(5);
                } catch (Exception | OutOfMemoryError ignored) {}
                paintHardLayout.setVisibility(View.GONE);
                updatePaintButtons();
                showSeekbarPanel();
                hideButtonBackgrounds();
                p7BtnBg.setVisibility(View.VISIBLE);

        } else if (id == R.id.P8Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            locked = true;

                try {
                    Bitmap pattern = BitmapFactory.decodeResource(paintView.getResources(), R.drawable.pattern_3);
                    pattern = pattern.copy(Bitmap.Config.ARGB_8888, true);
                    paintView.patternBitmap = Bitmap.createScaledBitmap(pattern,
                            paintView.sourceBitmap.getWidth(), paintView.sourceBitmap.getHeight(), true);
                    paintView.setPaintType(5);
                } catch (Exception | OutOfMemoryError ignored) {}
                paintHardLayout.setVisibility(View.GONE);
                updatePaintButtons();
                showSeekbarPanel();
                hideButtonBackgrounds();
                p8BtnBg.setVisibility(View.VISIBLE);

        } else if (id == R.id.P9Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            locked = true;

                try {
                    Bitmap pattern = BitmapFactory.decodeResource(paintView.getResources(), R.drawable.pattern_4);
                    pattern = pattern.copy(Bitmap.Config.ARGB_8888, true);
                    paintView.patternBitmap = Bitmap.createScaledBitmap(pattern,
                            paintView.sourceBitmap.getWidth(), paintView.sourceBitmap.getHeight(), true);
                    paintView.setPaintType(5);
                } catch (Exception | OutOfMemoryError ignored) {}
                paintHardLayout.setVisibility(View.GONE);
                updatePaintButtons();
                showSeekbarPanel();
                hideButtonBackgrounds();
                p9BtnBg.setVisibility(View.VISIBLE);

        } else if (id == R.id.P10Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            locked = true;

                try {
                    Bitmap pattern = BitmapFactory.decodeResource(paintView.getResources(), R.drawable.pattern_5);
                    pattern = pattern.copy(Bitmap.Config.ARGB_8888, true);
                    paintView.patternBitmap = Bitmap.createScaledBitmap(pattern,
                            paintView.sourceBitmap.getWidth(), paintView.sourceBitmap.getHeight(), true);
                    paintView.setPaintType(5);
                } catch (Exception | OutOfMemoryError ignored) {}
                paintHardLayout.setVisibility(View.GONE);
                updatePaintButtons();
                showSeekbarPanel();
                hideButtonBackgrounds();
                p10BtnBg.setVisibility(View.VISIBLE);

        } else if (id == R.id.P11Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            locked = true;

                try {
                    Bitmap pattern = BitmapFactory.decodeResource(paintView.getResources(), R.drawable.pattern_6);
                    pattern = pattern.copy(Bitmap.Config.ARGB_8888, true);
                    paintView.patternBitmap = Bitmap.createScaledBitmap(pattern,
                            paintView.sourceBitmap.getWidth(), paintView.sourceBitmap.getHeight(), true);
                    paintView.setPaintType(5);
                } catch (Exception | OutOfMemoryError ignored) {}
                paintHardLayout.setVisibility(View.GONE);
                updatePaintButtons();
                showSeekbarPanel();
                hideButtonBackgrounds();
                p11BtnBg.setVisibility(View.VISIBLE);

        } else if (id == R.id.P12Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            locked = true;

                try {
                    Bitmap pattern = BitmapFactory.decodeResource(paintView.getResources(), R.drawable.pattern_7);
                    pattern = pattern.copy(Bitmap.Config.ARGB_8888, true);
                    paintView.patternBitmap = Bitmap.createScaledBitmap(pattern,
                            paintView.sourceBitmap.getWidth(), paintView.sourceBitmap.getHeight(), true);
                    paintView.setPaintType(5);
                } catch (Exception | OutOfMemoryError ignored) {}
                paintHardLayout.setVisibility(View.GONE);
                updatePaintButtons();
                showSeekbarPanel();
                hideButtonBackgrounds();
                p12BtnBg.setVisibility(View.VISIBLE);

        } else if (id == R.id.P13Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            locked = true;

                try {
                    Bitmap pattern = BitmapFactory.decodeResource(paintView.getResources(), R.drawable.pattern_8);
                    pattern = pattern.copy(Bitmap.Config.ARGB_8888, true);
                    paintView.patternBitmap = Bitmap.createScaledBitmap(pattern,
                            paintView.sourceBitmap.getWidth(), paintView.sourceBitmap.getHeight(), true);
                    paintView.setPaintType(5);
                } catch (Exception | OutOfMemoryError ignored) {}
                paintHardLayout.setVisibility(View.GONE);
                updatePaintButtons();
                showSeekbarPanel();
                hideButtonBackgrounds();
                p13BtnBg.setVisibility(View.VISIBLE);

        } else if (id == R.id.P14Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            locked = true;

                try {
                    Bitmap pattern = BitmapFactory.decodeResource(paintView.getResources(), R.drawable.pattern_9);
                    pattern = pattern.copy(Bitmap.Config.ARGB_8888, true);
                    paintView.patternBitmap = Bitmap.createScaledBitmap(pattern,
                            paintView.sourceBitmap.getWidth(), paintView.sourceBitmap.getHeight(), true);
                    paintView.setPaintType(5);
                } catch (Exception | OutOfMemoryError ignored) {}
                paintHardLayout.setVisibility(View.GONE);
                updatePaintButtons();
                showSeekbarPanel();
                hideButtonBackgrounds();
                p14BtnBg.setVisibility(View.VISIBLE);

        } else if (id == R.id.IvOpen) {
            // Toggles the seek bar panel. The arrow shows ic_doodle_down while the panel is open
            // and ic_doodle_up while it is closed.
            if (seekbarLayout.getVisibility() == View.GONE) {
                openButton.setImageResource(R.drawable.ic_doodle_down);
                seekbarLayout.setVisibility(View.VISIBLE);
            } else {
                openButton.setImageResource(R.drawable.ic_doodle_up);
                seekbarLayout.setVisibility(View.GONE);
            }

        } else if (id == R.id.IvPaint) {
            updatePaintButtons();
            showSeekbarPanel();
            // The paint mode this restores depends on the open tab, read from imageRecycler's
            // visibility. In the special tab it hides the shape row, clicks the curve button to
            // reset style mode 0 and its tint, then enters paint type 7 with effectMode taken from
            // paintMode. Otherwise it returns to solid paint type 1 with the P1 highlight, without
            // touching locked.
            if (imageRecycler.getVisibility() == View.VISIBLE) {
                paintStyleLayout.setVisibility(View.GONE);
                paintStyleCurve.performClick();
                paintView.setPaintType(7);
                paintView.effectMode = paintMode;
                paintView.applyEffect();
            } else {
                paintStyleLayout.setVisibility(View.VISIBLE);
                paintView.setPaintType(1);
                paintView.setPaintColor(paintColor);
                paintHardLayout.setVisibility(View.GONE);
                showSeekbarPanel();
                hideButtonBackgrounds();
                p1BtnBg.setVisibility(View.VISIBLE);
            }
            // Keeps the arrow in step with the panel, which showSeekbarPanel may have just
            // expanded.
            if (seekbarLayout.getVisibility() == View.GONE) {
                openButton.setImageResource(R.drawable.ic_doodle_up);
            } else {
                openButton.setImageResource(R.drawable.ic_doodle_down);
            }

        } else if (id == R.id.P1Btn) {
            paintStyleLayout.setVisibility(View.VISIBLE);
            // P1 is the only brush button that clears locked, so switching back to it after a
            // locked brush lets confirm save normally.
            locked = false;
            updatePaintButtons();
                paintView.setPaintType(1);
                paintView.setPaintColor(paintColor);
                paintHardLayout.setVisibility(View.GONE);
                showSeekbarPanel();
                hideButtonBackgrounds();
                p1BtnBg.setVisibility(View.VISIBLE);

        } else if (id == R.id.IvEraser) {
            // Mirror of updatePaintButtons: the eraser takes the accent tint and its selected
            // icon, and the paint button turns white.
            if (AppVariant.isVideoEditor(getPackageName())) {
                ThemeUtil.tintImage(MappingActivity.this, R.color.video_accent_color, eraserButton);
                ThemeUtil.tintImage(MappingActivity.this, R.color.white_text_color, paintButton);
            } else if (AppVariant.isNiceVideoEditor(getPackageName())) {
                ThemeUtil.tintImage(MappingActivity.this, R.color.nice_video_accent_color, eraserButton);
                ThemeUtil.tintImage(MappingActivity.this, R.color.white_text_color, paintButton);
            } else if (AppVariant.isPosterMaker(getPackageName())) {
                ThemeUtil.tintImage(MappingActivity.this, R.color.poster_maker_accent_color, eraserButton);
                ThemeUtil.tintImage(MappingActivity.this, R.color.white_text_color, paintButton);
            } else {
                ThemeUtil.tintImage(MappingActivity.this, R.color.accent_color, eraserButton);
                ThemeUtil.tintImage(MappingActivity.this, R.color.white_text_color, paintButton);
            }
            eraserButton.setImageResource(R.drawable.ic_doodle_eraser_selected);
            paintButton.setImageResource(R.drawable.ic_doodle_paint_normal);
            // Collapses the panel and hides the arrow. That GONE arrow is the marker
            // showSeekbarPanel looks for to restore both when a paint tool is chosen again.
            if (openButton.getVisibility() == View.VISIBLE) {
                seekbarLayout.setVisibility(View.GONE);
                openButton.setVisibility(View.GONE);
            }
            paintStyleLayout.setVisibility(View.GONE);
            // Clicking the curve button first resets the style to mode 0, so the eraser always
            // starts in the curve style before paint type 2 is set. The cleared highlights then
            // leave no brush marked.
            paintStyleCurve.performClick();
            paintView.setPaintType(2);
            paintHardLayout.setVisibility(View.GONE);
            hideButtonBackgrounds();

        } else if (id == R.id.BasePaint) {
            // Opens the solid-color tab: shows the brush scroll and the color list, hides the
            // thumbnails and colors the tab labels. It re-marks the paint tool inline with the
            // same tints as updatePaintButtons, then selects solid paint type 1 with the P1
            // highlight. Unlike P1, it does not clear locked.
            paintScroll.setVisibility(View.VISIBLE);
            paintHardLayout.setVisibility(View.GONE);
            colorRecycler.setVisibility(View.VISIBLE);
            imageRecycler.setVisibility(View.GONE);
            if (AppVariant.isVideoEditor(getPackageName())) {
                basePaintTab.setTextColor(Color.parseColor("#3d89fb"));
            } else if (AppVariant.isNiceVideoEditor(getPackageName())) {
                basePaintTab.setTextColor(Color.parseColor("#55BEB0"));
            } else if (AppVariant.isPosterMaker(getPackageName())) {
                basePaintTab.setTextColor(Color.parseColor("#1359F1"));
            } else if (AppVariant.isCyanAccentApp(getPackageName())) {
                basePaintTab.setTextColor(Color.parseColor("#67efff"));
            } else {
                basePaintTab.setTextColor(Color.parseColor("#f7b935"));
            }
            baseTextView.setVisibility(View.VISIBLE);
            scPaintTab.setTextColor(Color.WHITE);
            scTextView.setVisibility(View.INVISIBLE);
            showSeekbarPanel();
            if (AppVariant.isVideoEditor(getPackageName())) {
                ThemeUtil.tintImage(MappingActivity.this, R.color.video_accent_color, paintButton);
                ThemeUtil.tintImage(MappingActivity.this, R.color.white_text_color, eraserButton);
            } else if (AppVariant.isNiceVideoEditor(getPackageName())) {
                ThemeUtil.tintImage(MappingActivity.this, R.color.nice_video_accent_color, paintButton);
                ThemeUtil.tintImage(MappingActivity.this, R.color.white_text_color, eraserButton);
            } else if (AppVariant.isPosterMaker(getPackageName())) {
                ThemeUtil.tintImage(MappingActivity.this, R.color.poster_maker_accent_color, paintButton);
                ThemeUtil.tintImage(MappingActivity.this, R.color.white_text_color, eraserButton);
            } else {
                ThemeUtil.tintImage(MappingActivity.this, R.color.accent_color, paintButton);
                ThemeUtil.tintImage(MappingActivity.this, R.color.white_text_color, eraserButton);
            }
            paintButton.setImageResource(R.drawable.ic_doodle_paint_selected);
            eraserButton.setImageResource(R.drawable.ic_doodle_eraser_normal);
            paintStyleLayout.setVisibility(View.VISIBLE);
            paintView.setPaintType(1);
            paintView.setPaintColor(paintColor);
            hideButtonBackgrounds();
            p1BtnBg.setVisibility(View.VISIBLE);

        } else if (id == R.id.SCPaint) {
            // Opens the special tab: hides the brush scroll and the color list, shows the
            // thumbnails and swaps the label colors. It hides the shape row, resets the style to
            // mode 0 through the curve button, and enters paint type 7 with effectMode taken from
            // paintMode before calling applyEffect.
            paintScroll.setVisibility(View.GONE);
            paintHardLayout.setVisibility(View.GONE);
            colorRecycler.setVisibility(View.GONE);
            imageRecycler.setVisibility(View.VISIBLE);
            if (AppVariant.isVideoEditor(getPackageName())) {
                scPaintTab.setTextColor(Color.parseColor("#3d89fb"));
            } else if (AppVariant.isNiceVideoEditor(getPackageName())) {
                scPaintTab.setTextColor(Color.parseColor("#55BEB0"));
            } else if (AppVariant.isPosterMaker(getPackageName())) {
                scPaintTab.setTextColor(Color.parseColor("#1359F1"));
            } else if (AppVariant.isCyanAccentApp(getPackageName())) {
                scPaintTab.setTextColor(Color.parseColor("#67efff"));
            } else {
                scPaintTab.setTextColor(Color.parseColor("#f7b935"));
            }
            scTextView.setVisibility(View.VISIBLE);
            basePaintTab.setTextColor(Color.WHITE);
            baseTextView.setVisibility(View.INVISIBLE);
            updatePaintButtons();
            showSeekbarPanel();
            paintStyleLayout.setVisibility(View.GONE);
            paintStyleCurve.performClick();
            paintView.setPaintType(7);
            paintView.effectMode = paintMode;
            paintView.applyEffect();

        } else if (id == R.id.ic_close) {
            // Leaves without saving. setPackage limits the "finish_doodle_view" broadcast to
            // receivers in this app. The exit animation is set right after finish.
            closeButton.setImageResource(R.drawable.btn_exit);
            Intent broadcastIntent = new Intent("finish_doodle_view");
            broadcastIntent.setPackage(getPackageName());
            this.sendBroadcast(broadcastIntent);
            finish();
            overridePendingTransition(0, R.anim.doodle_out);

        } else if (id == R.id.back_btn) {
            Intent broadcastIntent = new Intent("finish_doodle_view");
            broadcastIntent.setPackage(getPackageName());
            this.sendBroadcast(broadcastIntent);
            finish();
            overridePendingTransition(0, R.anim.doodle_out);

        } else if (id == R.id.ic_confirm) {
            // Under the prime lock, both flags are cleared only if is_remove_ad, is_prime_month or
            // watch_ad_success is true. watch_ad_success is then reset to false, so a true value
            // unlocks only this confirm. Without the prime lock, both flags are always cleared.
            // Example: with the prime lock on, no preference set and P3 chosen, locked stays true
            // and the picture goes to onLockedConfirm.
            if (AppVariant.usesPrimeLock(this.getPackageName())) {
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                        || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)
                        || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("watch_ad_success", false)) {
                    locked = false;
                    unlockPending = false;
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("watch_ad_success", false).apply();
                }
            } else {
                locked = false;
                unlockPending = false;
            }
            // A locked picture is passed to AppVariant.onLockedConfirm with the current result
            // bitmap; in that case this method neither saves nor finishes.
            if (locked || unlockPending) {
                AppVariant.onLockedConfirm(MappingActivity.this, this.paintView.getResultBitmap());
            } else {
                confirmButton.setImageResource(R.drawable.btn_commit);
                try {
                    // The spinner is started on the UI thread before the worker thread begins. The
                    // surrounding catch keeps a failure to show the spinner or start the thread
                    // from reaching the caller.
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.start();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean saved = false;
                            try {
                                // Runs off the main thread. A null result skips writing but still
                                // counts as success, so the editor closes without updating the
                                // stored path. Otherwise the PNG goes to doodle.png in
                                // getFilesDir, replacing any earlier file. compress returning
                                // false is turned into an IOException so it counts as a failure,
                                // and the stream is closed in finally either way.
                                Bitmap result = paintView.getResultBitmap();
                                if (result != null) {
                                    // Both variant branches write the same file and store its
                                    // absolute path under "doodle_result_file_path" with apply,
                                    // which updates the preference in memory at once and writes it
                                    // to disk asynchronously.
                                    if (AppVariant.isVideoEditor(getPackageName()) || AppVariant.isNiceVideoEditor(getPackageName())) {
                                        File output = new File(MappingActivity.this.getFilesDir(), "doodle.png");
                                        FileOutputStream out = new FileOutputStream(output);
                                        try {
                                            // PNG is lossless, so the quality value 100 does not
                                            // change the output.
                                            if (!result.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException();
                                            out.flush();
                                        } finally {
                                            out.close();
                                        }
                                        PreferenceManager.getDefaultSharedPreferences(MappingActivity.this).edit().putString("doodle_result_file_path", output.getAbsolutePath()).apply();
                                    } else {
                                        File output = new File(MappingActivity.this.getFilesDir(), "doodle.png");
                                        FileOutputStream out = new FileOutputStream(output);
                                        try {
                                            if (!result.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException();
                                            out.flush();
                                        } finally {
                                            out.close();
                                        }
                                        PreferenceManager.getDefaultSharedPreferences(MappingActivity.this).edit().putString("doodle_result_file_path", output.getAbsolutePath()).apply();
                                    }
                                }
                                saved = true;
                            } catch (Exception | OutOfMemoryError ignored) {}
                            final boolean success = saved;
                            runOnUiThread(new Runnable() {
                                // Back on the UI thread, the spinner is hidden first in either
                                // case. A failed save shows the error toast and keeps the editor
                                // open; a successful one takes the same exit as the close button.
                                public void run() {
                                    try {
                                        loadingView.setVisibility(View.GONE);
                                        loadingView.stop();
                                        if (!success) {
                                            ToastUtil.makeText(MappingActivity.this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        Intent broadcastIntent = new Intent("finish_doodle_view");
                                        broadcastIntent.setPackage(getPackageName());
                                        MappingActivity.this.sendBroadcast(broadcastIntent);
                                        finish();
                                        overridePendingTransition(0, R.anim.doodle_out);
                                    } catch (Exception ignored) {}
                                }
                            });
                        }
                    }).start();
                } catch (Exception ignored) { }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The whole setup is guarded: any exception or OutOfMemoryError, including a missing view
        // or a bad palette entry, finishes the activity and shows the error toast.
        try {
            super.onCreate(savedInstanceState);
            // One layout per app variant, chosen by package name. The numeric status bar colors
            // are passed as raw ARGB ints.
            if (AppVariant.isCutBackground(getPackageName())) {
                AppVariant.setStatusBarColor(this, Color.BLACK);
                setContentView(R.layout.activity_map_for_cutbg);
            } else if (AppVariant.isVideoEditor(getPackageName())) {
                AppVariant.setStatusBarColor(this, -14803426);
                setContentView(R.layout.activity_map_for_videoeditor);
            } else if (AppVariant.isNiceVideoEditor(getPackageName())) {
                AppVariant.setStatusBarColor(this, -15198184);
                setContentView(R.layout.activity_map_for_nicevideoeditor);
            } else if (AppVariant.isPosterMaker(getPackageName())) {
                setContentView(R.layout.activity_map_for_poster);
                // On API 23 and later the status bar color is set directly; below that, the window
                // goes fullscreen instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().setStatusBarColor(-16053493);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } else {
                AppVariant.setStatusBarColor(this, Color.BLACK);
                setContentView(R.layout.activity_map);
            }
            // Order matters here. Views are bound before anything touches them, the shared bitmap
            // is copied before the pattern brushes need its size, and both lists are built before
            // setupRecyclers hands them to the adapters.
            bindViews();
            loadSharedBitmap();
            setupSeekBars();
            // Clears the preview ring one second after start-up, because the initial size set
            // below also sets displayRadius.
            hideHandler.sendEmptyMessageDelayed(1, 1000);
            buildColorList();
            fillThumbnails();
            setupRecyclers();
            updateUndoRedo();
            // Connects the gesture container to the drawing view.
            paintView.setPaintGestureView(gestureLayout);
            try {
                // Starting size 12 with radius 6, the same values the size bar would produce for
                // progress 12 (12 / 2 = 6).
                paintView.setPaintSize(12);
                paintView.applyPaintSize();
                paintView.radius = paintView.displayRadius = 6;
                paintView.refreshRadius();
                circleView.scale = circleScale;

                circleView.radius = circleView.displayRadius = 6;
                circleView.redraw();
            } catch (Exception ignored) {}
            // Removing the window background leaves only the layout to draw behind the canvas.
            getWindow().setBackgroundDrawable(null);
            // FLAG_SECURE makes the system block screenshots and screen recording of this window
            // and hide its content in the recent-apps view.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception | OutOfMemoryError ignored) {
            // On failure the activity is finished first, and the error toast is then shown through
            // ToastUtil.
            finish();
            int toastState = ToastUtil.style;
            ToastUtil.makeText(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the handed-over bitmap can be collected, while the views
        // keep their own copies. Every destroyed instance clears it, including one destroyed by a
        // configuration change, so a recreated instance starts without it.
        if (sharedBitmap != null) sharedBitmap = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same exit as the close button, without saving. It returns true so
        // the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent broadcastIntent = new Intent("finish_doodle_view");
            broadcastIntent.setPackage(getPackageName());
            this.sendBroadcast(broadcastIntent);
            finish();
            overridePendingTransition(0, R.anim.doodle_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Thumbnails shown in the special paint list
    public final void fillThumbnails(){
        // Twenty-four drawable ids in display order; each one's list position is the position the
        // thumbnail adapter sees.
        thumbnailList = new ArrayList<>();
        thumbnailList.add(R.drawable.thumbnail_1);
        thumbnailList.add(R.drawable.thumbnail_2);
        thumbnailList.add(R.drawable.thumbnail_3);
        thumbnailList.add(R.drawable.thumbnail_4);
        thumbnailList.add(R.drawable.thumbnail_5);
        thumbnailList.add(R.drawable.thumbnail_6);
        thumbnailList.add(R.drawable.thumbnail_7);
        thumbnailList.add(R.drawable.thumbnail_8);
        thumbnailList.add(R.drawable.thumbnail_9);
        thumbnailList.add(R.drawable.thumbnail_10);
        thumbnailList.add(R.drawable.thumbnail_11);
        thumbnailList.add(R.drawable.thumbnail_12);
        thumbnailList.add(R.drawable.thumbnail_13);
        thumbnailList.add(R.drawable.thumbnail_14);
        thumbnailList.add(R.drawable.thumbnail_15);
        thumbnailList.add(R.drawable.thumbnail_16);
        thumbnailList.add(R.drawable.thumbnail_17);
        thumbnailList.add(R.drawable.thumbnail_18);
        thumbnailList.add(R.drawable.thumbnail_19);
        thumbnailList.add(R.drawable.thumbnail_20);
        thumbnailList.add(R.drawable.thumbnail_21);
        thumbnailList.add(R.drawable.thumbnail_22);
        thumbnailList.add(R.drawable.thumbnail_23);
        thumbnailList.add(R.drawable.thumbnail_24);
    }

    /**
     * Picks one of the four combinations of canUndo and canRedo. An available action gets the
     * variant accent tint and its active icon; an unavailable one gets white and its inactive
     * icon. Example: when only redo is possible, the third branch runs. It is called from onCreate
     * and after every undo or redo tap.
     */
    public void updateUndoRedo() {
        if (paintView.canUndo() && paintView.canRedo()) {
            if (AppVariant.isVideoEditor(getPackageName())) {
                ThemeUtil.tintImage(MappingActivity.this, R.color.video_accent_color, undoButton);
                ThemeUtil.tintImage(MappingActivity.this, R.color.video_accent_color, redoButton);
            } else if (AppVariant.isNiceVideoEditor(getPackageName())) {
                ThemeUtil.tintImage(MappingActivity.this, R.color.nice_video_accent_color, undoButton);
                ThemeUtil.tintImage(MappingActivity.this, R.color.nice_video_accent_color, redoButton);
            } else if (AppVariant.isPosterMaker(getPackageName())) {
                ThemeUtil.tintImage(MappingActivity.this, R.color.poster_maker_accent_color, undoButton);
                ThemeUtil.tintImage(MappingActivity.this, R.color.poster_maker_accent_color, redoButton);
            } else {
                ThemeUtil.tintImage(MappingActivity.this, R.color.accent_color, undoButton);
                ThemeUtil.tintImage(MappingActivity.this, R.color.accent_color, redoButton);
            }
            undoButton.setImageResource(R.drawable.doodle_undo_active);
            redoButton.setImageResource(R.drawable.doodle_redo_active);

        } else if (paintView.canUndo() && !paintView.canRedo()) {
            if (AppVariant.isVideoEditor(getPackageName())) {
                ThemeUtil.tintImage(MappingActivity.this, R.color.video_accent_color, undoButton);
                ThemeUtil.tintImage(MappingActivity.this, R.color.white_text_color, redoButton);
            } else if (AppVariant.isNiceVideoEditor(getPackageName())) {
                ThemeUtil.tintImage(MappingActivity.this, R.color.nice_video_accent_color, undoButton);
                ThemeUtil.tintImage(MappingActivity.this, R.color.white_text_color, redoButton);
            } else if (AppVariant.isPosterMaker(getPackageName())) {
                ThemeUtil.tintImage(MappingActivity.this, R.color.poster_maker_accent_color, undoButton);
                ThemeUtil.tintImage(MappingActivity.this, R.color.white_text_color, redoButton);
            } else {
                ThemeUtil.tintImage(MappingActivity.this, R.color.accent_color, undoButton);
                ThemeUtil.tintImage(MappingActivity.this, R.color.white_text_color, redoButton);
            }
            undoButton.setImageResource(R.drawable.doodle_undo_active);
            redoButton.setImageResource(R.drawable.doodle_redo_inactive);

        } else if (paintView.canRedo() && !paintView.canUndo()) {
            undoButton.setImageResource(R.drawable.doodle_undo_inactive);
            redoButton.setImageResource(R.drawable.doodle_redo_active);
            if (AppVariant.isVideoEditor(getPackageName())) {
                ThemeUtil.tintImage(MappingActivity.this, R.color.white_text_color, undoButton);
                ThemeUtil.tintImage(MappingActivity.this, R.color.video_accent_color, redoButton);
            } else if (AppVariant.isNiceVideoEditor(getPackageName())) {
                ThemeUtil.tintImage(MappingActivity.this, R.color.white_text_color, undoButton);
                ThemeUtil.tintImage(MappingActivity.this, R.color.nice_video_accent_color, redoButton);
            } else if (AppVariant.isPosterMaker(getPackageName())) {
                ThemeUtil.tintImage(MappingActivity.this, R.color.white_text_color, undoButton);
                ThemeUtil.tintImage(MappingActivity.this, R.color.poster_maker_accent_color, redoButton);
            } else {
                ThemeUtil.tintImage(MappingActivity.this, R.color.white_text_color, undoButton);
                ThemeUtil.tintImage(MappingActivity.this, R.color.accent_color, redoButton);
            }
        } else if (!paintView.canRedo() && !paintView.canUndo()) {
            undoButton.setImageResource(R.drawable.doodle_undo_inactive);
            redoButton.setImageResource(R.drawable.doodle_redo_inactive);
            ThemeUtil.tintImage(MappingActivity.this, R.color.white_text_color, undoButton);
            ThemeUtil.tintImage(MappingActivity.this, R.color.white_text_color, redoButton);
        }
    }

    public final void bindViews() {
        // Every id must exist in whichever layout onCreate chose. findViewById returns null for a
        // missing id, the first call on that view throws, and the catch in onCreate then closes
        // the editor.
        paintView = findViewById(R.id.MyView);
        circleView = findViewById(R.id.circleView);
        p1Button = findViewById(R.id.P1Btn);
        p3Button = findViewById(R.id.P3Btn);
        p4Button = findViewById(R.id.P4Btn);
        p5Button = findViewById(R.id.P5Btn);
        p6Button = findViewById(R.id.P6Btn);
        p7Button = findViewById(R.id.P7Btn);
        p8Button = findViewById(R.id.P8Btn);
        p9Button = findViewById(R.id.P9Btn);
        p10Button = findViewById(R.id.P10Btn);
        p11Button = findViewById(R.id.P11Btn);
        p12Button = findViewById(R.id.P12Btn);
        p13Button = findViewById(R.id.P13Btn);
        p14Button = findViewById(R.id.P14Btn);
        p1BtnBg = findViewById(R.id.P1BtnBG);
        p3BtnBg = findViewById(R.id.P3BtnBG);
        p4BtnBg = findViewById(R.id.P4BtnBG);
        p5BtnBg = findViewById(R.id.P5BtnBG);
        p6BtnBg = findViewById(R.id.P6BtnBG);
        p7BtnBg = findViewById(R.id.P7BtnBG);
        p8BtnBg = findViewById(R.id.P8BtnBG);
        p9BtnBg = findViewById(R.id.P9BtnBG);
        p10BtnBg = findViewById(R.id.P10BtnBG);
        p11BtnBg = findViewById(R.id.P11BtnBG);
        p12BtnBg = findViewById(R.id.P12BtnBG);
        p13BtnBg = findViewById(R.id.P13BtnBG);
        p14BtnBg = findViewById(R.id.P14BtnBG);
        p3PrimeIcon = findViewById(R.id.P3Btn_prime_icon);
        p4PrimeIcon = findViewById(R.id.P4Btn_prime_icon);
        p5PrimeIcon = findViewById(R.id.P5Btn_prime_icon);
        p6PrimeIcon = findViewById(R.id.P6Btn_prime_icon);
        p7PrimeIcon = findViewById(R.id.P7Btn_prime_icon);
        p8PrimeIcon = findViewById(R.id.P8Btn_prime_icon);
        p9PrimeIcon = findViewById(R.id.P9Btn_prime_icon);
        p10PrimeIcon = findViewById(R.id.P10Btn_prime_icon);
        p11PrimeIcon = findViewById(R.id.P11Btn_prime_icon);
        p12PrimeIcon = findViewById(R.id.P12Btn_prime_icon);
        p13PrimeIcon = findViewById(R.id.P13Btn_prime_icon);
        p14PrimeIcon = findViewById(R.id.P14Btn_prime_icon);
        colorRecycler = findViewById(R.id.RvColorBtn);
        closeButton = findViewById(R.id.ic_close);
        confirmButton = findViewById(R.id.ic_confirm);
        backButton = findViewById(R.id.back_btn);
        sizeSeekBar = findViewById(R.id.SeekbarPaintSize);
        alphaSeekBar = findViewById(R.id.SeekbarPaintAlpha);
        hardSeekBar = findViewById(R.id.SeekbarPaintHard);
        seekbarLayout = findViewById(R.id.SeekbarL);
        paintHardLayout = findViewById(R.id.PaintHardLL);
        sideLayout = findViewById(R.id.sideLL);
        gestureLayout = findViewById(R.id.myViewL);
        undoButton = findViewById(R.id.IvUndo);
        redoButton = findViewById(R.id.IvRedo);
        paintButton = findViewById(R.id.IvPaint);
        eraserButton = findViewById(R.id.IvEraser);
        openButton = findViewById(R.id.IvOpen);
        basePaintTab = findViewById(R.id.BasePaint);
        baseTextView = findViewById(R.id.BaseText);
        scPaintTab = findViewById(R.id.SCPaint);
        scTextView = findViewById(R.id.SCText);
        paintScroll = findViewById(R.id.HSL1);
        imageRecycler = findViewById(R.id.RvSC);
        loadingView = findViewById(R.id.loading_view);
        // The brush buttons, history buttons, tools, tabs and exit buttons all share this activity
        // as their listener; sideLayout is registered too.
        p1Button.setOnClickListener(this);
        p3Button.setOnClickListener(this);
        p4Button.setOnClickListener(this);
        p5Button.setOnClickListener(this);
        p6Button.setOnClickListener(this);
        p7Button.setOnClickListener(this);
        p8Button.setOnClickListener(this);
        p9Button.setOnClickListener(this);
        p10Button.setOnClickListener(this);
        p11Button.setOnClickListener(this);
        p12Button.setOnClickListener(this);
        p13Button.setOnClickListener(this);
        p14Button.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        paintButton.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        basePaintTab.setOnClickListener(this);
        scPaintTab.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        sideLayout.setOnClickListener(this);
        // Initial tool and tab coloring, matching the state the base tab sets when tapped.
        if (AppVariant.isVideoEditor(getPackageName())) {
            ThemeUtil.tintImage(MappingActivity.this, R.color.video_accent_color, paintButton);
            ThemeUtil.tintImage(MappingActivity.this, R.color.text_color_white, eraserButton);
            basePaintTab.setTextColor(Color.parseColor("#3d89fb"));
        } else  if (AppVariant.isNiceVideoEditor(getPackageName())) {
            ThemeUtil.tintImage(MappingActivity.this, R.color.nice_video_accent_color, paintButton);
            ThemeUtil.tintImage(MappingActivity.this, R.color.text_color_white, eraserButton);
            basePaintTab.setTextColor(Color.parseColor("#55BEB0"));
        } else if (AppVariant.isPosterMaker(getPackageName())) {
            ThemeUtil.tintImage(MappingActivity.this, R.color.poster_maker_accent_color, paintButton);
            ThemeUtil.tintImage(MappingActivity.this, R.color.text_color_white, eraserButton);
            basePaintTab.setTextColor(Color.parseColor("#1359F1"));

        } else if (AppVariant.isCyanAccentApp(getPackageName())) {
            ThemeUtil.tintImage(MappingActivity.this, R.color.accent_color, paintButton);
            ThemeUtil.tintImage(MappingActivity.this, R.color.text_color_white, eraserButton);
            basePaintTab.setTextColor(Color.parseColor("#67efff"));
        } else {
            ThemeUtil.tintImage(MappingActivity.this, R.color.accent_color, paintButton);
            ThemeUtil.tintImage(MappingActivity.this, R.color.text_color_white, eraserButton);
            basePaintTab.setTextColor(Color.parseColor("#f7b935"));
        }
        // The prime badges follow the same preferences as the confirm check, except
        // watch_ad_success, which only unlocks a confirm and never hides the badges.
        if (AppVariant.usesPrimeLock(this.getPackageName())) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
                    || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
                p3PrimeIcon.setVisibility(View.GONE);
                p4PrimeIcon.setVisibility(View.GONE);
                p5PrimeIcon.setVisibility(View.GONE);
                p6PrimeIcon.setVisibility(View.GONE);
                p7PrimeIcon.setVisibility(View.GONE);
                p8PrimeIcon.setVisibility(View.GONE);
                p9PrimeIcon.setVisibility(View.GONE);
                p10PrimeIcon.setVisibility(View.GONE);
                p11PrimeIcon.setVisibility(View.GONE);
                p12PrimeIcon.setVisibility(View.GONE);
                p13PrimeIcon.setVisibility(View.GONE);
                p14PrimeIcon.setVisibility(View.GONE);
            } else {
                p3PrimeIcon.setVisibility(View.VISIBLE);
                p4PrimeIcon.setVisibility(View.VISIBLE);
                p5PrimeIcon.setVisibility(View.VISIBLE);
                p6PrimeIcon.setVisibility(View.VISIBLE);
                p7PrimeIcon.setVisibility(View.VISIBLE);
                p8PrimeIcon.setVisibility(View.VISIBLE);
                p9PrimeIcon.setVisibility(View.VISIBLE);
                p10PrimeIcon.setVisibility(View.VISIBLE);
                p11PrimeIcon.setVisibility(View.VISIBLE);
                p12PrimeIcon.setVisibility(View.VISIBLE);
                p13PrimeIcon.setVisibility(View.VISIBLE);
                p14PrimeIcon.setVisibility(View.VISIBLE);
            }
        } else {
            p3PrimeIcon.setVisibility(View.GONE);
            p4PrimeIcon.setVisibility(View.GONE);
            p5PrimeIcon.setVisibility(View.GONE);
            p6PrimeIcon.setVisibility(View.GONE);
            p7PrimeIcon.setVisibility(View.GONE);
            p8PrimeIcon.setVisibility(View.GONE);
            p9PrimeIcon.setVisibility(View.GONE);
            p10PrimeIcon.setVisibility(View.GONE);
            p11PrimeIcon.setVisibility(View.GONE);
            p12PrimeIcon.setVisibility(View.GONE);
            p13PrimeIcon.setVisibility(View.GONE);
            p14PrimeIcon.setVisibility(View.GONE);
        }

        // The shape-row views are bound after the main views. The curve button is tinted first, so
        // the row opens with curve marked.
        paintStyleLayout = findViewById(R.id.paint_style_layout);
        paintStyleCurve = findViewById(R.id.paint_style_curve);
        paintStyleLine = findViewById(R.id.paint_style_line);
        paintStyleCircle = findViewById(R.id.paint_style_circle);
        paintStyleRect = findViewById(R.id.paint_style_rect);
        if (AppVariant.isVideoEditor(getPackageName())) {
            ThemeUtil.tintImage(MappingActivity.this, R.color.video_accent_color, paintStyleCurve);
        } else if (AppVariant.isNiceVideoEditor(getPackageName())) {
            ThemeUtil.tintImage(MappingActivity.this, R.color.nice_video_accent_color, paintStyleCurve);
        } else if (AppVariant.isPosterMaker(getPackageName())) {
            ThemeUtil.tintImage(MappingActivity.this, R.color.poster_maker_accent_color, paintStyleCurve);
        } else if (AppVariant.isCyanAccentApp(getPackageName())) {
            ThemeUtil.tintImage(MappingActivity.this, R.color.accent_color, paintStyleCurve);
        } else {
            ThemeUtil.tintImage(MappingActivity.this, R.color.accent_color, paintStyleCurve);
        }
        // Besides user taps, the eraser, the paint button in the special tab and the special tab
        // itself call performClick on this button to reset the style to mode 0.
        paintStyleCurve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.setPaintStyleMode(0);
                paintStyleCurve.setColorFilter(Color.WHITE);
                paintStyleLine.setColorFilter(Color.WHITE);
                paintStyleCircle.setColorFilter(Color.WHITE);
                paintStyleRect.setColorFilter(Color.WHITE);
                if (AppVariant.isVideoEditor(getPackageName())) {
                    ThemeUtil.tintImage(MappingActivity.this, R.color.video_accent_color, paintStyleCurve);
                } else if (AppVariant.isNiceVideoEditor(getPackageName())) {
                    ThemeUtil.tintImage(MappingActivity.this, R.color.nice_video_accent_color, paintStyleCurve);
                } else if (AppVariant.isPosterMaker(getPackageName())) {
                    ThemeUtil.tintImage(MappingActivity.this, R.color.poster_maker_accent_color, paintStyleCurve);
                } else if (AppVariant.isCyanAccentApp(getPackageName())) {
                    ThemeUtil.tintImage(MappingActivity.this, R.color.accent_color, paintStyleCurve);
                } else {
                    ThemeUtil.tintImage(MappingActivity.this, R.color.accent_color, paintStyleCurve);
                }
            }
        });
        // Same sequence for style mode 1: all four buttons are reset to white and only this one is
        // tinted.
        paintStyleLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.setPaintStyleMode(1);
                paintStyleCurve.setColorFilter(Color.WHITE);
                paintStyleLine.setColorFilter(Color.WHITE);
                paintStyleCircle.setColorFilter(Color.WHITE);
                paintStyleRect.setColorFilter(Color.WHITE);
                if (AppVariant.isVideoEditor(getPackageName())) {
                    ThemeUtil.tintImage(MappingActivity.this, R.color.video_accent_color, paintStyleLine);
                }  else if (AppVariant.isNiceVideoEditor(getPackageName())) {
                    ThemeUtil.tintImage(MappingActivity.this, R.color.nice_video_accent_color, paintStyleLine);
                } else if (AppVariant.isPosterMaker(getPackageName())) {
                    ThemeUtil.tintImage(MappingActivity.this, R.color.poster_maker_accent_color, paintStyleLine);
                } else if (AppVariant.isCyanAccentApp(getPackageName())) {
                    ThemeUtil.tintImage(MappingActivity.this, R.color.accent_color, paintStyleLine);
                } else {
                    ThemeUtil.tintImage(MappingActivity.this, R.color.accent_color, paintStyleLine);
                }
            }
        });
        // Style mode 2, with the same reset-then-tint sequence, so exactly one shape button
        // carries the accent after a tap.
        paintStyleCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.setPaintStyleMode(2);
                paintStyleCurve.setColorFilter(Color.WHITE);
                paintStyleLine.setColorFilter(Color.WHITE);
                paintStyleCircle.setColorFilter(Color.WHITE);
                paintStyleRect.setColorFilter(Color.WHITE);
                if (AppVariant.isVideoEditor(getPackageName())) {
                    ThemeUtil.tintImage(MappingActivity.this, R.color.video_accent_color, paintStyleCircle);
                } else if (AppVariant.isNiceVideoEditor(getPackageName())) {
                    ThemeUtil.tintImage(MappingActivity.this, R.color.nice_video_accent_color, paintStyleCircle);
                } else if (AppVariant.isPosterMaker(getPackageName())) {
                    ThemeUtil.tintImage(MappingActivity.this, R.color.poster_maker_accent_color, paintStyleCircle);
                } else if (AppVariant.isCyanAccentApp(getPackageName())) {
                    ThemeUtil.tintImage(MappingActivity.this, R.color.accent_color, paintStyleCircle);
                } else {
                    ThemeUtil.tintImage(MappingActivity.this, R.color.accent_color, paintStyleCircle);
                }
            }
        });
        // Style mode 3, the last of the four; the accent resource follows the same variant checks
        // as the other shape buttons.
        paintStyleRect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.setPaintStyleMode(3);
                paintStyleCurve.setColorFilter(Color.WHITE);
                paintStyleLine.setColorFilter(Color.WHITE);
                paintStyleCircle.setColorFilter(Color.WHITE);
                paintStyleRect.setColorFilter(Color.WHITE);
                if (AppVariant.isVideoEditor(getPackageName())) {
                    ThemeUtil.tintImage(MappingActivity.this, R.color.video_accent_color, paintStyleRect);
                } else if (AppVariant.isNiceVideoEditor(getPackageName())) {
                    ThemeUtil.tintImage(MappingActivity.this, R.color.nice_video_accent_color, paintStyleRect);
                } else if (AppVariant.isPosterMaker(getPackageName())) {
                    ThemeUtil.tintImage(MappingActivity.this, R.color.poster_maker_accent_color, paintStyleRect);
                } else if (AppVariant.isCyanAccentApp(getPackageName())) {
                    ThemeUtil.tintImage(MappingActivity.this, R.color.accent_color, paintStyleRect);
                } else {
                    ThemeUtil.tintImage(MappingActivity.this, R.color.accent_color, paintStyleRect);
                }
            }
        });

        // sizeText is bound last, after all the listeners above. setupSeekBars runs later, so its
        // listeners always see the bound value.
        sizeText = findViewById(R.id.size_text);
    }

    public final void loadSharedBitmap() {
        // The canvas background is set to black before any bitmap is copied.
        paintView.setBackgroundColor(Color.parseColor("#000000"));
        if (sharedBitmap != null) {
            // Each view gets its own mutable copy in the source's config, so strokes on one never
            // touch the other or sharedBitmap. If sharedBitmap is null, both views keep whatever
            // sourceBitmap they already have.
            paintView.sourceBitmap = sharedBitmap.copy(sharedBitmap.getConfig(), true);
        }
        if (sharedBitmap != null) {
            circleView.sourceBitmap = sharedBitmap.copy(sharedBitmap.getConfig(), true);
        }
    }

    /**
     * Spinner shown while the picture is saved on confirm; it is bound in bindViews with the other
     * views.
     */
    public RotateLoading loadingView;
}
