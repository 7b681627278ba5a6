/*
 * Carries one deferred job whose inputs sit in the untyped owner, value and payload fields, with
 * their meaning set by kind. Kind 0, queued by TextureFilter.queueBitmap, swaps a decoded bitmap
 * into a filter's image slot. Kind 3 shows or refreshes a CameraFocusManager's indicator toast,
 * and the fallback case animates a PicViewActivity opening from a thumbnail.
 */
package app.effect;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.widget.ImageView;
import android.widget.Toast;

import app.camera.focus.CameraFocusManager;
import app.camera.focus.IndicatorView2;
import app.util.TypeDispatcher;


import com.base.common.imageanim.PicViewActivity;
import com.camera.function.main.ui.CameraApplication;

import pinchanim.MatrixPool;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public final class DeferredAction implements Runnable {
    // 0 swaps in a decoded texture, 3 shows a text toast,
    // any other value runs the opening animation of a picture
    public final int kind;
    /**
     * Kind 0 holds the TextureFilter, kind 3 a TypeDispatcher whose delegate holds the last toast
     * (possibly null), and the fallback the thumbnail Rect.
     */
    public Object owner;
    public Object value;
    public Object payload;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Every slot whose path equals value is updated, so a path added twice shares the
                // bitmap; the GLES20 calls need the GL thread that drains pendingTasks.
                for (int i = 0; i < ((TextureFilter) this.owner).imagePaths.size(); i++) {
                    if (((String) ((TextureFilter) this.owner).imagePaths.get(i)).equals((String) this.value)) {
                        ArrayList<Object> arrayList = ((TextureFilter) this.owner).cachedBitmaps;
                        Bitmap bitmap = (Bitmap) this.payload;
                        // A null bitmap is still wrapped, and its get() returns null, so the next
                        // loadTextures decodes the slot again while the current texture stays.
                        arrayList.set(i, new SoftReference(bitmap));
                        if (bitmap != null) {
                            // The old texture is deleted before its id is overwritten, so it is
                            // not left allocated with no reference.
                            GLES20.glDeleteTextures(1, ((TextureFilter) this.owner).textureIds, i);
                            ((TextureFilter) this.owner).textureIds[i] = com.bumptech.glide.c_2.v(bitmap, -1, false);
                        }
                    }
                }
                return;
            // Kinds 1 and 2 forwarded billing-library internals that R8 merged in here; the billing
            // library itself runs them, and nothing in the app creates them.
            case 3:
                final String str = (String) this.value;
                CameraFocusManager cameraFocusManager = (CameraFocusManager) this.payload;
                final TypeDispatcher typeDispatcher = (TypeDispatcher) this.owner;
                Toast toast;
                // The toast is reused only if the dispatcher's toast is still the one the manager
                // last showed; a null dispatcher always gets a new toast.
                if (typeDispatcher != null && (toast = (Toast) typeDispatcher.delegate) != null && toast == cameraFocusManager.focusToast) {
                    // the toast is still the current one, only its text changes
                    final IndicatorView2 indicatorView2 = (IndicatorView2) toast.getView();
                    // Each newline starts a new entry, so a text with one newline gives two lines;
                    // str must be non-null here.
                    indicatorView2.lines = str.split("\n");
                    indicatorView2.invalidate();
                    toast.setView(indicatorView2);
                } else {
                    if (typeDispatcher != null) {
                        Toast previousToast = (Toast) typeDispatcher.delegate;
                        if (previousToast != null) {
                            previousToast.cancel();
                        }
                    }
                    // The activity is preferred as context, and the application instance covers a
                    // manager without one.
                    if (cameraFocusManager.activity != null) {
                        toast = new Toast(cameraFocusManager.activity);
                    } else {
                        toast = new Toast(CameraApplication.instance);
                    }
                    if (typeDispatcher != null) {
                        typeDispatcher.delegate = toast;
                    }
                    if (cameraFocusManager.activity != null) {
                        toast.setView(new IndicatorView2(cameraFocusManager, str, cameraFocusManager.activity));
                    } else {
                        toast.setView(new IndicatorView2(cameraFocusManager, str, CameraApplication.instance));
                    }
                }
                toast.setDuration(0);
                toast.show();
                // Stored so that a later call can take the in-place update path.
                cameraFocusManager.focusToast = toast;
                return;
            default:
                final Rect rect = (Rect) this.owner;
                final PicViewActivity picViewActivity = (PicViewActivity) this.payload;
                try {
                    picViewActivity.imageView.setAlpha(1.0f);
                    (picViewActivity.fadeAnimator = ObjectAnimator.ofFloat(picViewActivity.backgroundView, "alpha", new float[]{0.0f, 1.0f})).setDuration(200L);
                    picViewActivity.fadeAnimator.start();
                    picViewActivity.startRect = new RectF(rect);
                    final RectF rectF = new RectF(0.0f, 0.0f, picViewActivity.imageView.getWidth(), picViewActivity.imageView.getHeight());
                    // A zero duration snaps the view's rect to the thumbnail, and the second call
                    // grows it to the full view in 200 ms.
                    picViewActivity.imageView.animateRect(picViewActivity.startRect, 0L);
                    picViewActivity.imageView.animateRect(rectF, 200L);
                    final RectF rectF2 = new RectF();
                    // rectF2 gets the picture's area inside the thumbnail under its scale type,
                    // and rectF3 gets its area in the full view under FIT_CENTER.
                    MatrixPool.applyScaleType(new RectF(rect), (ImageView.ScaleType) this.value, rectF2);
                    final RectF rectF3 = new RectF();
                    MatrixPool.applyScaleType(new RectF(0.0f, 0.0f, picViewActivity.imageView.getWidth(), picViewActivity.imageView.getHeight()), ImageView.ScaleType.FIT_CENTER, rectF3);
                    Matrix matrix = new Matrix();
                    picViewActivity.startMatrix = matrix;
                    // map the full-size image back onto the thumbnail bounds, then animate to identity
                    if (rectF3.width() != 0.0f && rectF3.height() != 0.0f) {
                        matrix.reset();
                        matrix.postTranslate(-rectF3.left, -rectF3.top);
                        // Example: rectF3 (0,100)-(1080,1700) and rectF2 (10,20)-(118,180) give a
                        // scale of 0.1 on both axes. Corner (0,100) moves to (0,0), stays there
                        // when scaled, and lands on (10,20).
                        matrix.postScale(rectF2.width() / rectF3.width(), rectF2.height() / rectF3.height());
                        matrix.postTranslate(rectF2.left, rectF2.top);
                    }
                    picViewActivity.imageView.animateMatrix(picViewActivity.startMatrix, 0L);
                    picViewActivity.imageView.animateMatrix(new Matrix(), 200L);
                } catch (Exception ex) {
                }
                return;
        }
    }

    /**
     * The argument order differs from the field order: o is payload, o2 is owner and o3 is value.
     */
    public DeferredAction(Object o, Object o2, Object o3, int n) {
        this.kind = n;
        this.payload = o;
        this.owner = o2;
        this.value = o3;
    }

    public DeferredAction() {
        this.kind = 0;
    }
}
