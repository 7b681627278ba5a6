/*
 * Turns clicks on the photo-adjust screen into tab switches, curve edits, cancel and save. Each
 * instance holds the screen and one action code, and onClick dispatches on that code. Every edit
 * builds on the static AdjustPhotoActivity.currentBitmap. Leaving a tab bakes its pending result
 * into that bitmap before the next tab's filter or view receives it, so effects stack in the order
 * the tabs are visited. a.mode records the open tab and decides how bakeCurrentMode applies it; in
 * mode 0 it applies nothing.
 */
package adjust;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.adjust.AdjustPhotoActivity;
import com.cuji.cam.camera.R;

import java.io.File;
import java.io.FileOutputStream;

import filter.HighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * The adjust screen's buttons, told apart by action:
 * 0 white balance tab (mode 6), 1 cancel, 2 done, 3-6 contrast / saturation / exposure / tone
 * (mode 1, the colour-matrix preview), 7-10 the curve's RGB / red / green / blue channel,
 * 11 reset curve, 12 hide / show the curve, 13 delete the chosen curve point, 14 back,
 * 15 HSL tab (mode 7), 16 hue tab (mode 2), 17 curve tab (mode 3), 18 sharpness tab (mode 4),
 * 19 highlight / shadow tab (mode 5).
 * Opening a tab first keeps the previous tab's result in currentBitmap; done keeps the open tab's
 * result too, saves currentBitmap and hands its path to the editor under adjust_result_file_path.
 */
public final class ActivityContainer implements View.OnClickListener {
    /**
     * The screen whose fields every branch reads and changes; all instances made for one screen
     * share them.
     */
    public final AdjustPhotoActivity activity;
    /**
     * Picks the branch of onClick; any value not matched, 19 included, falls to the highlight /
     * shadow branch.
     */
    public final int action;

    public ActivityContainer(AdjustPhotoActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        AdjustPhotoActivity a = this.activity;
        switch (this.action) {
            case 0:
                openTab(6, a.whiteBalanceBar, a.whiteBalanceImage);
                // The white-balance filter is made once and kept in saturationHandler, so
                // reopening the tab reuses it; both values are reset on every open so it starts as
                // a new one would.
                if (a.saturationHandler == null) {
                    a.saturationHandler = new ColorAdjustFilter(2, GPUImageFilter.NO_FILTER_VERTEX_SHADER, GPUImageWhiteBalanceFilter.WHITE_BALANCE_FRAGMENT_SHADER);
                }
                a.saturationHandler.primaryValue = 5000.0f;
                a.saturationHandler.secondaryValue = 0.0f;
                // A fresh AdjustParam over -50..50 with the filter attached; both seek bars start
                // at 0, the middle of that range.
                a.effectProcessor = new AdjustParam(-50.0f, 50.0f, 2);
                a.effectProcessor.filter = a.saturationHandler;
                a.temperatureSeekBar.setRange(-50.0f, 50.0f);
                a.tintSeekBar.setRange(-50.0f, 50.0f);
                a.temperatureSeekBar.setProgress(0);
                a.tintSeekBar.setProgress(0);
                showGpu(a.saturationHandler);
                break;
            case 1:
            case 14:
                // Cancel and back leave without baking or saving; setPackage limits the broadcast
                // to this app's own receivers.
                Intent intent = new Intent("finish_adjustphoto_view");
                intent.setPackage(a.getPackageName());
                a.sendBroadcast(intent);
                a.finish();
                a.overridePendingTransition(0, R.anim.anim_adjust_out);
                break;
            case 2:
                done();
                break;
            case 3:
                // Each of these four opens the shared colour-matrix panel, then enables only its
                // own adjustment; the flag must be set after openColorMatrix, which clears all
                // four.
                openColorMatrix(a.contrastImage);
                a.contrastEnabled = true;
                break;
            case 4:
                openColorMatrix(a.saturationImage);
                a.saturationEnabled = true;
                break;
            case 5:
                openColorMatrix(a.brightnessImage);
                a.brightnessEnabled = true;
                break;
            case 6:
                openColorMatrix(a.toneImage);
                a.toneEnabled = true;
                break;
            case 7:
            case 8:
            case 9:
            case 10:
                // Channel index 0..3 from the action: action 9 gives 2, the green curve, so only
                // the green marker below is made visible.
                int channel = this.action - 7;
                a.curveView.setCurrentMode(channel);
                a.curveBarRgbSelected.setVisibility(channel == 0 ? View.VISIBLE : View.INVISIBLE);
                a.curveBarRedSelected.setVisibility(channel == 1 ? View.VISIBLE : View.INVISIBLE);
                a.curveBarGreenSelected.setVisibility(channel == 2 ? View.VISIBLE : View.INVISIBLE);
                a.curveBarBlueSelected.setVisibility(channel == 3 ? View.VISIBLE : View.INVISIBLE);
                break;
            case 11:
                a.curveView.clearCurve();
                // A cleared curve has no point to delete, so its button is hidden.
                a.curveDeleteButton.setVisibility(View.GONE);
                break;
            case 12:
                a.curveView.setHideView(!a.curveView.getIsHideView());
                break;
            case 13:
                deleteCurvePoint();
                break;
            case 15:
                openTab(7, a.hslBar, a.hslImage);
                // HSL works in its own view instead of the image or GPU views; it receives
                // currentBitmap after openTab has baked the previous tab into it.
                a.mainImage.setVisibility(View.GONE);
                a.gpuImageView.setVisibility(View.GONE);
                a.hslView.setVisibility(View.VISIBLE);
                a.hslView.setHslSpinKitView(a.loadingView);
                a.hslView.setBitmap(AdjustPhotoActivity.currentBitmap);
                a.absorbColorView.setAbsorbBitmap(AdjustPhotoActivity.currentBitmap);
                // Values left from an earlier HSL session are dropped, then the red chooser's own
                // click handler runs so red starts selected.
                a.pendingValues.clear();
                a.hslChooseRed.performClick();
                break;
            case 16:
                openTab(2, a.hueBar, a.hueImage);
                // A new hue filter on every open, so an earlier hue setting never carries over;
                // the chroma bar starts at 1, matching secondaryValue.
                a.hueProcessor = new ColorAdjustFilter(0, GPUImageFilter.NO_FILTER_VERTEX_SHADER, GPUImageHueFilter.HUE_FRAGMENT_SHADER);
                a.hueProcessor.secondaryValue = 1.0f;
                a.hueSeekBar.setRange(0.0f, 360.0f);
                a.hueSeekBar.setProgress(0);
                a.chromaSeekBar.setRange(0.0f, 2.0f);
                a.chromaSeekBar.setProgress(1);
                showGpu(a.hueProcessor);
                break;
            case 17:
                openTab(3, a.curveRgbBar, a.curveImage);
                // The filter goes on the GPU view first, then the curve view gets the filter and
                // the GPU view so its edits can update and re-render them; clearing and clicking
                // the RGB button start from a cleared curve.
                a.curveFilter = new CurveFilter();
                showGpu(a.curveFilter);
                a.curveView.setCurveFilter(a.curveFilter);
                a.curveView.setGpuImageView(a.gpuImageView);
                a.curveView.setVisibility(View.VISIBLE);
                a.curveView.clearCurve();
                a.curveBarRgb.performClick();
                break;
            case 18:
                openTab(4, a.sharpnessLayout, a.sharpnessImage);
                // The sharpness tab runs a HighlightShadowFilter built with both values 0, with an
                // AdjustParam over 0..50, and resets zoomLevel and the bar to 0.
                a.brightnessController = new HighlightShadowFilter(0.0f, 0.0f);
                a.effectProcessor = new AdjustParam(0.0f, 50.0f, 1);
                a.effectProcessor.filter = a.brightnessController;
                a.zoomLevel = 0.0f;
                a.sharpnessSeekBar.setProgress(0);
                showGpu(a.brightnessController);
                break;
            default:
                openTab(5, a.brightnessLayout, a.brightnessImage);
                // Highlight / shadow: a new filter with secondaryValue 1 and primaryValue 0, an
                // AdjustParam over 0..100 and both bars at 0.
                a.colorAdjustFilter = new ColorAdjustFilter(1, GPUImageFilter.NO_FILTER_VERTEX_SHADER, GPUImageHighlightShadowFilter.HIGHLIGHT_SHADOW_FRAGMENT_SHADER);
                a.colorAdjustFilter.secondaryValue = 1.0f;
                a.colorAdjustFilter.primaryValue = 0.0f;
                a.effectProcessor = new AdjustParam(0.0f, 100.0f, 0);
                a.effectProcessor.filter = a.colorAdjustFilter;
                a.highlightSeekBar.setProgress(0);
                a.shadowSeekBar.setProgress(0);
                showGpu(a.colorAdjustFilter);
                break;
        }
    }

    /** Keeps the open tab's result, then shows only the panel of the new mode. */
    private void openTab(int mode, View panel, View tabIcon) {
        AdjustPhotoActivity a = this.activity;
        // Must run before mode changes: bakeCurrentMode reads a.mode to know which tab's result to
        // apply, so swapping these lines would bake the wrong tab or none.
        bakeCurrentMode();
        a.mode = mode;
        // Every panel and tab view is hidden, the delete-point button included, before the chosen
        // panel is shown, so only that one stays visible whichever tab was open.
        a.adjustSeekBar.setVisibility(View.GONE);
        a.hueBar.setVisibility(View.GONE);
        a.curveRgbBar.setVisibility(View.GONE);
        a.sharpnessLayout.setVisibility(View.GONE);
        a.brightnessLayout.setVisibility(View.GONE);
        a.whiteBalanceBar.setVisibility(View.GONE);
        a.hslBar.setVisibility(View.GONE);
        a.absorbColorView.setVisibility(View.GONE);
        a.curveView.setVisibility(View.GONE);
        a.hslView.setVisibility(View.GONE);
        a.adjustView.setVisibility(View.GONE);
        a.curveDeleteButton.setVisibility(View.GONE);
        panel.setVisibility(View.VISIBLE);
        AdjustPhotoActivity.updateTabSelection(a, tabIcon);
    }

    /** The contrast, saturation, exposure and tone tabs: a CPU colour matrix over adjustView. */
    private void openColorMatrix(View tabIcon) {
        AdjustPhotoActivity a = this.activity;
        openTab(1, a.adjustSeekBar, tabIcon);
        // openTab has already baked any earlier matrix; all four flags go off so the caller can
        // turn on just its own.
        a.brightnessEnabled = false;
        a.saturationEnabled = false;
        a.contrastEnabled = false;
        a.toneEnabled = false;
        // A 0..100 bar resting at 50, its midpoint.
        a.adjustSeekBar.setMax(100);
        a.adjustSeekBar.setProgress(50);
        a.mainImage.setVisibility(View.GONE);
        a.gpuImageView.setVisibility(View.GONE);
        // adjustView is bound only when the image view reports where the bitmap lies; without that
        // rect it is shown without being rebound.
        if (a.mainImage.getBitmapRect() != null) {
            a.adjustView.bindBitmap(AdjustPhotoActivity.currentBitmap, a.mainImage.getBitmapRect());
        }
        a.adjustView.setVisibility(View.VISIBLE);
    }

    private void showGpu(GPUImageFilter filter) {
        AdjustPhotoActivity a = this.activity;
        // The filter is set before the image, and the image is always currentBitmap, so each GPU
        // tab starts from the result of the tabs before it.
        a.mainImage.setVisibility(View.GONE);
        a.gpuImageView.setVisibility(View.VISIBLE);
        a.gpuImageView.setFilter(filter);
        a.gpuImageView.setImage(AdjustPhotoActivity.currentBitmap);
    }

    /**
     * The open tab's result into currentBitmap: the colour matrix is drawn here on the CPU (the
     * screen's ImageTask does the same work in the background); the GPU and HSL tabs go through
     * applyCurrentModeAlt.
     */
    private void bakeCurrentMode() {
        AdjustPhotoActivity a = this.activity;
        // Mode 1 is drawn here, mode 0 has nothing to apply, and every other mode goes to
        // applyCurrentModeAlt.
        if (a.mode == 1) {
            // A null combinedMatrix means the colour tabs made no change, so currentBitmap is kept
            // as is.
            if (a.combinedMatrix != null) {
                Bitmap source = AdjustPhotoActivity.currentBitmap;
                // The source is drawn through the matrix into a new ARGB_8888 bitmap of the same
                // size, which becomes both currentBitmap and the shown image.
                Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                paint.setColorFilter(new ColorMatrixColorFilter(a.combinedMatrix));
                new Canvas(result).drawBitmap(source, 0, 0, paint);
                AdjustPhotoActivity.currentBitmap = result;
                a.mainImage.setImageBitmap(result);
                // The matrices are dropped so a later bake in mode 1 does not apply them again to
                // a bitmap that already holds them.
                a.combinedMatrix = null;
                a.toneMatrix = null;
                a.contrastMatrix = null;
                a.saturationMatrix = null;
                a.brightnessMatrix = null;
            }
        } else if (a.mode != 0) {
            AdjustPhotoActivity.applyCurrentModeAlt(a);
        }
    }

    private void done() {
        AdjustPhotoActivity a = this.activity;
        try {
            // The open tab is baked, then mode is set to 0 so no later bake applies it again.
            bakeCurrentMode();
            a.mode = 0;
            // One fixed file in the root of the app's external files folder, overwritten on each
            // save, written as JPEG at quality 100.
            File file = new File(a.getExternalFilesDir(null), "adjust_result.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                AdjustPhotoActivity.currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            // The editor finds the result through this preference key; apply writes it
            // asynchronously.
            PreferenceManager.getDefaultSharedPreferences(a).edit().putString("adjust_result_file_path", file.getAbsolutePath()).apply();
            a.finish();
            a.overridePendingTransition(0, R.anim.anim_adjust_out);
        } catch (Exception | OutOfMemoryError e) {
            Toast.makeText(a, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteCurvePoint() {
        AdjustPhotoActivity a = this.activity;
        com.adjust.CurveView curve = a.curveView;
        int index = curve.selectedIndex;
        // Only interior knots can go: the two end knots stay, and an unselected curve (index -1)
        // fails the first test. With 5 knots, only indices 1..3 can be removed.
        if (index > 0 && index < curve.currentPoints.size() - 1) {
            curve.currentPoints.remove(index);
            // The segment at the same index is removed as well, keeping one segment per knot.
            curve.segments.remove(index);
            curve.selectedIndex = -1;
            // The control points are rebuilt and the four channel curves pushed to the filter;
            // then the GPU view re-renders and the curve view redraws.
            curve.computeControlPoints(true);
            curve.curveFilter.updateCurves(curve.rgbPoints, curve.redPoints, curve.greenPoints, curve.bluePoints, curve.curveRect);
            a.gpuImageView.requestRender();
            curve.invalidate();
        }
        // Runs even when nothing was deleted: the button hides once four or fewer knots remain.
        // For example, 5 knots less one leaves 4, and 4 - 1 = 3.
        if (curve.currentPoints.size() - 1 <= 3) {
            a.curveDeleteButton.setVisibility(View.GONE);
        }
    }
}
