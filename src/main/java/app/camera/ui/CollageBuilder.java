/*
 * Builds one square collage from several camera shots. setCollageMode sets how many shots the
 * layout needs and clears any partial set. addBitmap stores each shot until the last one arrives,
 * then crops every stored shot to a strip or square, draws them onto a new bitmap, writes it as a
 * JPEG and gives the activity the file path and a 100-pixel-wide thumbnail. resetCollage empties
 * the list and, while pendingState is STATE_PROCESSING, cancels timerTask; both other methods call
 * it, so each new set starts empty.
 */
package app.camera.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;

import app.callback.PathUtils;
import app.camera.render.RenderUtils;
import app.util.Clock;
import com.base.common.utils.SaveBitmapUtils;
import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.ui.module.CollageIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings({"deprecation", "unchecked"})
public final class CollageBuilder {
    // Layout selector, 1 to 6; the default 0 matches no layout, so addBitmap produces no picture
    // until setCollageMode picks one.
    public int collageMode = 0;

    // Shots the current layout needs; while it is 0 the first addBitmap call already takes the
    // compose path.
    public int targetCount = 0;
    public final ArrayList bitmaps;
    public final Timer timer;
    public TimerTask timerTask;
    public final CollageIndicatorView indicatorView;
    // Only STATE_PROCESSING lets a reset cancel timerTask; volatile so every thread sees the
    // latest value.
    public volatile int pendingState;
    // Same file for every collage, so on API 29 and later each new collage overwrites the previous
    // one here.
    public final String tempPath;
    public final CameraActivity activity;

    public File savedFile = null;

    private static final int STATE_PROCESSING = 1;
    private static final int STATE_IDLE = 0;

    public CollageBuilder(final CameraActivity activity, final CollageIndicatorView indicatorView) {
        this.pendingState = STATE_IDLE;
        this.indicatorView = indicatorView;
        this.bitmaps = new ArrayList();
        this.timer = new Timer();
        this.tempPath = PathUtils.concat(new StringBuilder().append(CameraApplication.instance.getFilesDir().getAbsolutePath()), File.separator, "temp.jpg");
        this.activity = activity;
    }

    // Drops the collected shots without recycling them; the timer task is cancelled and cleared
    // only when pendingState says processing, otherwise the state is left as is.
    public final void resetCollage() {
        this.bitmaps.clear();
        if (this.pendingState == STATE_PROCESSING && this.pendingState == STATE_PROCESSING) {
            if (this.timerTask != null) {
                this.timerTask.cancel();
                this.timerTask = null;
            }
            this.pendingState = STATE_IDLE;
        }
    }

    // Choosing the mode already in use does nothing, so shots collected for it are kept. A real
    // change clears the set and sets targetCount, e.g. 4 for mode 3 and 9 for mode 6; a mode
    // outside 1 to 6 keeps the previous count.
    public final void setCollageMode(final int newMode) {
        if (this.collageMode != newMode) {
            this.collageMode = newMode;
            resetCollage();
            // number of shots the layout needs
            switch (this.collageMode) {
                case 1:
                case 2:
                    targetCount = 2;
                    break;
                case 3:
                    targetCount = 4;
                    break;
                case 4:
                case 5:
                    targetCount = 3;
                    break;
                case 6:
                    targetCount = 9;
                    break;
            }
            indicatorView.setCollageFlag(newMode);
        }
    }

    // Every shot but the last is only stored. With mode 3 (targetCount 4), calls at list sizes 0,
    // 1 and 2 append and return; the fourth call finds size 3, not below 3, and builds the
    // collage.
    public final void addBitmap(final Bitmap bitmap) {
        if (bitmaps.size() < targetCount - 1) {
            bitmaps.add(bitmap);
            // runOnUiThread makes the runnable run on the main thread whatever thread called
            // addBitmap.
            activity.runOnUiThread(new IndexResetRunnable(this, 0));
            return;
        }

        // last shot: stop the timer but keep the collected bitmaps
        if (this.pendingState == STATE_PROCESSING && this.pendingState == STATE_PROCESSING) {
            if (this.timerTask != null) {
                this.timerTask.cancel();
                this.timerTask = null;
            }
            this.pendingState = STATE_IDLE;
        }

        bitmaps.add(bitmap);
        activity.runOnUiThread(new IndexResetRunnable(this, 1));

        // Stays null for a mode outside 1 to 6, which skips saving below.
        Bitmap result = null;

        // Mode 1: two tall strips side by side. A 1080x1920 shot gives a centred 960x1920 strip
        // from x 60; the output is 1920x1920 with the second strip at x 960.
        if (collageMode == 1) {
            // In every mode the crop size and offsets come from the first shot and are applied
            // unchanged to the other shots.
            int w = ((Bitmap) this.bitmaps.get(0)).getWidth();
            int h = ((Bitmap) this.bitmaps.get(0)).getHeight();

            Bitmap newImage = Bitmap.createBitmap(h, h, Bitmap.Config.ARGB_8888);

            Bitmap b1 = Bitmap.createBitmap((Bitmap) this.bitmaps.get(0), (w - h / 2) / 2, 0, h / 2, h);
            Bitmap b2 = Bitmap.createBitmap((Bitmap) this.bitmaps.get(1), (w - h / 2) / 2, 0, h / 2, h);

            Canvas canvas = new Canvas(newImage);
            canvas.drawBitmap(b1, (float) 0, (float) 0, new Paint());
            canvas.drawBitmap(b2, (float) (h / 2), (float) 0, new Paint());

            // Only the crops are recycled; the original shots stay in the list.
            b1.recycle();
            b2.recycle();

            result = newImage;
        } else if (collageMode == 2) {
            int w = ((Bitmap) this.bitmaps.get(0)).getWidth();
            int h = ((Bitmap) this.bitmaps.get(0)).getHeight();

            Bitmap newImage = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);

            Bitmap b1 = Bitmap.createBitmap((Bitmap) this.bitmaps.get(0), 0, (h - w / 2) / 2, w, w / 2);
            Bitmap b2 = Bitmap.createBitmap((Bitmap) this.bitmaps.get(1), 0, (h - w / 2) / 2, w, w / 2);

            Canvas canvas = new Canvas(newImage);
            canvas.drawBitmap(b1, (float) 0, (float) 0, new Paint());
            canvas.drawBitmap(b2, (float) 0, (float) (w / 2), new Paint());

            b1.recycle();
            b2.recycle();

            result = newImage;
        } else if (collageMode == 3) {
            int w = ((Bitmap) this.bitmaps.get(0)).getWidth();
            int h = ((Bitmap) this.bitmaps.get(0)).getHeight();

            // A landscape shot (wider than tall) gives its left h x h square.
            w = Math.min(w, h);
            Bitmap newImage = Bitmap.createBitmap(w * 2, w * 2, Bitmap.Config.ARGB_8888);

            Bitmap b1 = Bitmap.createBitmap((Bitmap) this.bitmaps.get(0), 0, (h - w) / 2, w, w);
            Bitmap b2 = Bitmap.createBitmap((Bitmap) this.bitmaps.get(1), 0, (h - w) / 2, w, w);
            Bitmap b3 = Bitmap.createBitmap((Bitmap) this.bitmaps.get(2), 0, (h - w) / 2, w, w);
            Bitmap b4 = Bitmap.createBitmap((Bitmap) this.bitmaps.get(3), 0, (h - w) / 2, w, w);

            Canvas canvas = new Canvas(newImage);
            canvas.drawBitmap(b1, (float) 0, (float) 0, new Paint());
            canvas.drawBitmap(b2, (float) w, (float) 0, new Paint());
            canvas.drawBitmap(b3, (float) 0, (float) w, new Paint());
            canvas.drawBitmap(b4, (float) w, (float) w, new Paint());

            b1.recycle();
            b2.recycle();
            b3.recycle();
            b4.recycle();

            result = newImage;
        } else if (collageMode == 4) {
            int w = ((Bitmap) this.bitmaps.get(0)).getWidth();
            int h = ((Bitmap) this.bitmaps.get(0)).getHeight();

            Bitmap newImage = Bitmap.createBitmap(h, h, Bitmap.Config.ARGB_8888);

            Bitmap b1 = Bitmap.createBitmap((Bitmap) this.bitmaps.get(0), (w - h / 3) / 2, 0, h / 3, h);
            Bitmap b2 = Bitmap.createBitmap((Bitmap) this.bitmaps.get(1), (w - h / 3) / 2, 0, h / 3, h);
            Bitmap b3 = Bitmap.createBitmap((Bitmap) this.bitmaps.get(2), (w - h / 3) / 2, 0, h / 3, h);

            Canvas canvas = new Canvas(newImage);
            canvas.drawBitmap(b1, (float) 0, (float) 0, new Paint());
            canvas.drawBitmap(b2, (float) (h / 3), (float) 0, new Paint());
            canvas.drawBitmap(b3, (float) (h * 2 / 3), (float) 0, new Paint());

            b1.recycle();
            b2.recycle();
            b3.recycle();

            result = newImage;
        } else if (collageMode == 5) {
            int w = ((Bitmap) this.bitmaps.get(0)).getWidth();
            int h = ((Bitmap) this.bitmaps.get(0)).getHeight();

            Bitmap newImage = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);

            Bitmap b1 = Bitmap.createBitmap((Bitmap) this.bitmaps.get(0), 0, (h - w / 3) / 2, w, w / 3);
            Bitmap b2 = Bitmap.createBitmap((Bitmap) this.bitmaps.get(1), 0, (h - w / 3) / 2, w, w / 3);
            Bitmap b3 = Bitmap.createBitmap((Bitmap) this.bitmaps.get(2), 0, (h - w / 3) / 2, w, w / 3);

            Canvas canvas = new Canvas(newImage);
            canvas.drawBitmap(b1, (float) 0, (float) 0, new Paint());
            canvas.drawBitmap(b2, (float) 0, (float) (w / 3), new Paint());
            canvas.drawBitmap(b3, (float) 0, (float) (w * 2 / 3), new Paint());

            b1.recycle();
            b2.recycle();
            b3.recycle();

            result = newImage;
        } else if (collageMode == 6) {
            int w = ((Bitmap) this.bitmaps.get(0)).getWidth();
            int h = ((Bitmap) this.bitmaps.get(0)).getHeight();

            // A landscape shot (wider than tall) gives its left h x h square.
            w = Math.min(w, h);
            Bitmap newImage = Bitmap.createBitmap(w * 3, w * 3, Bitmap.Config.ARGB_8888);

            Bitmap b1 = Bitmap.createBitmap((Bitmap) this.bitmaps.get(0), 0, (h - w) / 2, w, w);
            Bitmap b2 = Bitmap.createBitmap((Bitmap) this.bitmaps.get(1), 0, (h - w) / 2, w, w);
            Bitmap b3 = Bitmap.createBitmap((Bitmap) this.bitmaps.get(2), 0, (h - w) / 2, w, w);
            Bitmap b4 = Bitmap.createBitmap((Bitmap) this.bitmaps.get(3), 0, (h - w) / 2, w, w);
            Bitmap b5 = Bitmap.createBitmap((Bitmap) this.bitmaps.get(4), 0, (h - w) / 2, w, w);
            Bitmap b6 = Bitmap.createBitmap((Bitmap) this.bitmaps.get(5), 0, (h - w) / 2, w, w);
            Bitmap b7 = Bitmap.createBitmap((Bitmap) this.bitmaps.get(6), 0, (h - w) / 2, w, w);
            Bitmap b8 = Bitmap.createBitmap((Bitmap) this.bitmaps.get(7), 0, (h - w) / 2, w, w);
            Bitmap b9 = Bitmap.createBitmap((Bitmap) this.bitmaps.get(8), 0, (h - w) / 2, w, w);

            Canvas canvas = new Canvas(newImage);
            canvas.drawBitmap(b1, (float) 0, (float) 0, new Paint());
            canvas.drawBitmap(b2, (float) w, (float) 0, new Paint());
            canvas.drawBitmap(b3, (float) (w * 2), (float) 0, new Paint());

            canvas.drawBitmap(b4, (float) 0, (float) w, new Paint());
            canvas.drawBitmap(b5, (float) w, (float) w, new Paint());
            canvas.drawBitmap(b6, (float) (w * 2), (float) w, new Paint());

            canvas.drawBitmap(b7, (float) 0, (float) (w * 2), new Paint());
            canvas.drawBitmap(b8, (float) w, (float) (w * 2), new Paint());
            canvas.drawBitmap(b9, (float) (w * 2), (float) (w * 2), new Paint());

            b1.recycle();
            b2.recycle();
            b3.recycle();
            b4.recycle();
            b5.recycle();
            b6.recycle();
            b7.recycle();
            b8.recycle();
            b9.recycle();

            result = newImage;
        }

        // Emptied before saving, so the next shot starts a new collage even if saving stops below;
        // pendingState is already idle here.
        resetCollage();

        if (result != null) {
            final String absolutePath = tempPath;
            int sdkVersion;
            try {
                sdkVersion = Build.VERSION.SDK_INT;
                // API 29 and later write to the private tempPath and copy into DCIM afterwards;
                // older versions write straight to a newly named file from mediaRepository.
                if (sdkVersion >= 29) {
                    savedFile = new File(absolutePath);
                } else {
                    savedFile = activity.mediaRepository.getFileInDir(RenderUtils.createPhotoFileName());
                }
            } catch (Exception e) {
                // the output file could not be prepared
                return;
            }

            Clock galleryClock = new Clock(7);
            RenderUtils.saveBitmapAsJpeg(result, savedFile.getAbsolutePath(), galleryClock);

            // From 29 the temp file is private: its copy into DCIM below makes the picture's one row.
            if (sdkVersion < 29) {
                // Below 29 the file already sits at its final path, so it goes to
                // renderer.scanFile right away.
                activity.renderer.scanFile(savedFile);
            }

            // Keeps the aspect ratio at a 100-pixel width: a 1920x1920 collage gives a factor of
            // about 0.052 and a 100x100 thumbnail.
            float scaleFactor = 100.0F / result.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleFactor, scaleFactor);
            activity.hasSavedPhoto = true;
            Bitmap thumbnail = Bitmap.createBitmap(result, 0, 0,
                    result.getWidth(), result.getHeight(), matrix, true);

            activity.renderer.onImageSaved(savedFile.getAbsolutePath(), thumbnail);

            activity.onPhotoSaved(false);

            // The copy reads the private file written above, so it must come after saving; any
            // exception from it is caught and ends the method.
            if (sdkVersion >= 29) {
                try {
                    String origUrl = RenderUtils.createPhotoFileName();
                    String newUrl = activity.mediaRepository.getSaveLocationPref();
                    activity.mediaRepository.getFileInDir(RenderUtils.createPhotoFileName()).getAbsolutePath();
                    SaveBitmapUtils.copyImageFromPrivateToDCIM(activity, absolutePath, origUrl, newUrl);
                } catch (Exception e) {
                }
            }
        }
    }
}
