/*
 * Full-screen image viewer: onCreate reads an image path from the intent, shows it in a
 * PinchImageView and posts a deferred action carrying the source rect and scale type. Images of
 * 3500 px or more on either side are decoded straight to a bitmap at a quarter of each side, while
 * smaller ones are loaded through Glide. finish() fades the background to transparent over 200 ms
 * and animates the image toward startRect and startMatrix, while finishWithoutAnimation and
 * superFinish close without that. Any exception or out-of-memory error in onCreate leads to
 * finish().
 */
package com.base.common.imageanim;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import ui.ActionAnimatorListener;
import app.camera.ui.ActionClickListener;
import app.effect.DeferredAction;

import app.gif.GifOptions;

import com.base.common.utils.ConfigUtils;
import com.base.common.utils.SaveBitmapUtils;
import com.base.common.utils.StatusBarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.c_2;
import com.cuji.cam.camera.R;


import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class PicViewActivity extends AppCompatActivity{
    public PinchImageView imageView;
    public View backgroundView;
    public RectF startRect;
    public Matrix startMatrix;
    /**
     * Kept so finish() can tell whether a fade is already running.
     */
    public ObjectAnimator fadeAnimator;

    // closes the activity without running the exit animation
    public static void finishWithoutAnimation(PicViewActivity activity) {
        activity.superFinish();
    }

    @Override
    public final void finish(){
        // Starts a 200 ms background fade only when none is running. Repeated calls during the
        // fade return at once. Without a background view the activity closes at once.
        if (backgroundView == null) {
            superFinish();
            return;
        }
        if (fadeAnimator == null || !fadeAnimator.isRunning()) {
            fadeAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha", backgroundView.getAlpha(), 0.0f);
            fadeAnimator.setDuration(200);
            fadeAnimator.addListener(new ActionAnimatorListener(this, 3));
            fadeAnimator.start();
        } else {
            return;
        } if (imageView != null) {
            imageView.animateRect(startRect, 200);
            imageView.animateMatrix(startMatrix, 200);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            StatusBarUtils.setBarColor(this, Integer.MIN_VALUE);
            // The rect and scale type read from the intent are only handed on to the deferred
            // action below.
            String imagePath = getIntent().getStringExtra("image_file");
            final Rect rect = getIntent().getParcelableExtra("rect");
            final ImageView.ScaleType scaleType = (ImageView.ScaleType) getIntent().getSerializableExtra("scaleType");
            setContentView(R.layout.activity_pic_view);
            imageView = (PinchImageView) findViewById(R.id.pic);
            backgroundView = findViewById(R.id.background);
            try {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // First pass reads only the dimensions into outWidth and outHeight, without
                // allocating pixels.
                options.inJustDecodeBounds = true;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    SaveBitmapUtils.readBitmapFromPathOptionsByQ(this, imagePath, options);
                else
                    BitmapFactory.decodeFile(imagePath, options);
                // Example: a 4000x3000 photo crosses the 3500 limit and is decoded at 1000x750,
                // since inSampleSize 4 divides each side by four.
                if(options.outWidth >= 3500 || options.outHeight >= 3500){
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = 4;
                    Bitmap bitmap;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        bitmap = SaveBitmapUtils.readBitmapFromPathOptionsByQ(this, imagePath, options);
                    else
                        bitmap = BitmapFactory.decodeFile(imagePath, options);
                    imageView.setImageBitmap(bitmap);
                }else {
                    RequestOptions opts = new RequestOptions();
                    // These calls change and return the same options object, so opts carries the
                    // DATA disk cache strategy and the GifOptions.disableAnimation flag before
                    // lock freezes it.
                    RequestOptions o = opts.diskCacheStrategy(DiskCacheStrategy.DATA);
                    o.set(GifOptions.disableAnimation, true).lock();
                    // On Android 10 and later the image goes through a content URI and replaces
                    // the manager's default options; earlier versions load the path as a Drawable
                    // after merging opts into the defaults.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                        Glide glide = Glide.get(this);
                        com.bumptech.glide.RequestManager rm = glide.getRequestManagerRetriever().get(this);
                        synchronized (rm) {
                            rm.setDefaultRequestOptions(opts);
                        }
                        rm.load(SaveBitmapUtils.getImageContentUri(this, imagePath)).into(this.imageView);
                    }
                    else {
                        Glide glide = Glide.get(this);
                        com.bumptech.glide.RequestManager rm = glide.getRequestManagerRetriever().get(this);
                        rm.applyDefaultRequestOptions(opts);
                        rm.as(Drawable.class).load(imagePath).into(this.imageView);
                    }
                }
            } catch (Exception e){
            }
            // Posted to the view's queue, so it runs after onCreate returns, and it is queued even
            // when the decode or load above failed.
            imageView.post(new DeferredAction(this, rect, scaleType, 4));
            if (imageView != null) {
                imageView.setOnClickListener(new ActionClickListener(this, 4));
            }
            c_2.D(getWindow(), Integer.MIN_VALUE);
        } catch (Exception e) {
            // finish() closes at once when the failure came before backgroundView was found,
            // otherwise it runs the fade.
            finish();
        } catch (OutOfMemoryError e){
            // OutOfMemoryError is not an Exception, so the large decode needs this separate catch
            // to close the activity.
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                // Clearing the callback stops the drawable from invalidating the view once the
                // activity is destroyed.
                drawable.setCallback(null);
            }
            imageView.setBackground(null);
            imageView = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        ConfigUtils.countPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ConfigUtils.countResume(this);
    }

    /**
     * Calls the platform finish directly, skipping the fade in the finish override.
     */
    private void superFinish() {
        super.finish();
    }
}
