/*
 * Renders the photo with one effect chosen by effectType. setBitmap must come first, because
 * onDraw draws nothing until a source is set. onDraw scales the source to fit the view, caches
 * that preview and re-renders the effect on it for every frame, while getResultBitmap runs the
 * same render on the full-size source. Render reads the public effect fields that the screens
 * write, uses initTexture to load a texture once per type, and uses updateParticles for seeded
 * particle positions. saveState stacks the progress values for undo and redo.
 */
package com.example.effectlibrary;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.cuji.cam.camera.R;
import com.photoeffect.gesture.views.GestureFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import photo.effect.data.EffectItem;
import photo.effect.data.EffectState;

/**
 * The photo-effect canvas: the photo with the effect of effectType drawn on it, fitted in the
 * view; getResultBitmap renders it at the photo's size. Families by type: 1 none, 11 magnifier,
 * 12 vignette, 13 phantom (a shifted ghost), 21-28 and 32-37 halos (a coloured glow; 26-28 and
 * the store's 90 are placed by size, vertical and level), 31 atmosphere particles (setSCNum picks
 * the look), 51-53 glitch (shifted slices), 54-56 chromatic split, 60-73 textures laid over the
 * photo (DV and material), 80 the store texture. The sliders' values are the public fields; each
 * finished change is an EffectState on undoStack (the last one is the state shown).
 */
public class EffectView extends View {
    /**
     * Null when the context wraps no EffectActivity; createEffectItem then skips the id lists.
     */
    public EffectActivity activity;
    /**
     * Type 1 matches no branch in render, so the photo comes back unchanged.
     */
    public int effectType = 1;
    /**
     * These are what saveState records; render reads the named effect fields below instead.
     */
    public int firstProgress, secondProgress, thirdProgress, fourthProgress, fifthProgress;
    public int imageWidth, imageHeight;
    public final List<EffectState> undoStack = new ArrayList<>();
    public final List<EffectState> redoStack = new ArrayList<>();

    public int magnifierSize = 50, magnifierVertical = 50, magnifierLevel = 50, magnifierStrength = 50, magnifierFilter = 100;
    public int vignetteStrength = 6;
    public int phantomDistance = 100, phantomStrength = 50;
    public int haloStrength = 100, haloFilter = 60, haloSize = 16, haloVertical = 60, haloLevel = 60;
    public int particleSize, particleCount = 25, particleStrength = 82, particleFilter = 60;
    public int glitchVertical, glitchLevel = 10, glitchTexture = 50, glitchTwist = 50;
    public int glitch3Vertical, glitch3Level = 10, glitch3Twist = 50;
    public int chromaSize = 50, chromaVertical = 50, chromaLevel = 50, chromaRotate = 50, chromaFilter = 60;
    public int chroma2Size = 50, chroma2Vertical = 50, chroma2Level = 50, chroma2Deviation = 45, chroma2Filter = 60;
    public int chroma3Size = 50, chroma3Vertical = 50, chroma3Level = 50, chroma3Rotate = 50, chroma3Filter = 60;
    /**
     * textureChanged makes initTexture reload even when the type is unchanged.
     */
    public boolean sizeChanging, quantityChanging, textureChanged, glitch3TwistChanged;

    private Bitmap source;
    private Bitmap preview;
    private Bitmap texture;
    /**
     * The type that texture was decoded for, so initTexture can skip a repeat load.
     */
    private int textureType;
    private int scNum = 1;
    private int lightValue = 40;
    /**
     * Each entry is {x fraction, y fraction, scale 0.4 to 1}; the array is empty until
     * updateParticles runs.
     */
    private float[][] particles = new float[0][];
    private GestureFrameLayout gestureView;
    /**
     * Render copies this paint, so per-effect alpha, shaders and transfer modes do not carry over
     * into onDraw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public EffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = findActivity(context, EffectActivity.class);
    }

    /** The screen of the given type that the view's context wraps, or null. */
    static <T> T findActivity(Context context, Class<T> type) {
        Context c = context;
        // Unwraps wrapper contexts until it reaches an instance of the type or a context that is
        // not a wrapper.
        while (c instanceof ContextWrapper && !type.isInstance(c)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return type.isInstance(c) ? type.cast(c) : null;
    }

    /** A grid entry; its type and kind are also listed in the screen's effectIds and effectKinds. */
    public EffectItem createEffectItem(int type, int kind, String name, int iconRes) {
        if (activity != null) {
            activity.effectIds.add(type);
            activity.effectKinds.add(kind);
        }
        return new EffectItem(type, kind, name, iconRes);
    }

    public void setBitmap(Bitmap bitmap) {
        source = bitmap;
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        // Dropping the preview makes onDraw rescale the new photo.
        preview = null;
        if (particleSize == 0) {
            // Worked example: a 4000x3000 photo gives 4000/10 = 400, and 400*36/100 = 144. The
            // size is only set while it is still zero.
            particleSize = Math.max(imageWidth, imageHeight) / 10 * 36 / 100;
        }
        invalidate();
    }

    public void setPaintGestureView(GestureFrameLayout view) {
        gestureView = view;
    }

    public void setLightValue(int value) {
        lightValue = value;
    }

    public void setSCNum(int num) {
        scNum = num;
    }

    /** Loads the texture of a texture effect (DV, material, store) when the type changed. */
    public void initTexture() {
        // Nothing is reloaded when a texture for this type is already held.
        if (textureType == effectType && texture != null && !textureChanged) {
            return;
        }
        textureType = effectType;
        textureChanged = false;
        // Cleared first, so types with no texture leave it null and the texture branch of render
        // draws nothing.
        texture = null;
        int res = 0;
        if (effectType >= 60 && effectType <= 65) {
            // Subtracting 60 maps types 60 to 65 onto the six DV drawables; the range check keeps
            // the index within 0 to 5.
            res = new int[]{R.drawable.dv_1_t, R.drawable.dv_2_t, R.drawable.dv_3_t, R.drawable.dv_4_t, R.drawable.dv_5_t, R.drawable.dv_6_t}[effectType - 60];
        } else if (effectType >= 66 && effectType <= 73) {
            res = new int[]{R.drawable.material_1_t, R.drawable.material_2_t, R.drawable.material_3_t, R.drawable.material_4_t,
                    R.drawable.material_5_t, R.drawable.material_6_t, R.drawable.material_7_t, R.drawable.material_8_t}[effectType - 66];
        }
        if (res != 0) {
            texture = BitmapFactory.decodeResource(getResources(), res);
        } else if ((effectType == 80 || effectType == 90) && EffectActivity.storePath != null) {
            // Types 80 and 90 read the store picture; if decoding fails, texture stays null.
            texture = BitmapFactory.decodeFile(EffectActivity.storePath);
        }
    }

    /** New particle positions for the atmosphere effect (seeded by its look, so they stay put). */
    public void updateParticles() {
        // The seed depends only on the look and the count, so the same settings give the same
        // positions; e.g. scNum 2 and count 25 give 15838 + 25 = 15863.
        Random random = new Random(scNum * 7919L + particleCount);
        // A negative count yields no particles.
        particles = new float[Math.max(0, particleCount)][];
        for (int i = 0; i < particles.length; i++) {
            // The third value scales both the radius and the opacity of the particle in render.
            particles[i] = new float[]{random.nextFloat(), random.nextFloat(), 0.4f + random.nextFloat() * 0.6f};
        }
        invalidate();
    }

    /** A new effect starts from its defaults with a fresh history. */
    public void resetEffect() {
        // The slider fields are not reset here; the caller presets them and then calls saveState.
        undoStack.clear();
        redoStack.clear();
        initTexture();
        invalidate();
    }

    /** Records the slider values shown now as an undo step. */
    public void saveState() {
        undoStack.add(new EffectState(firstProgress, secondProgress, thirdProgress, fourthProgress, fifthProgress));
        // A new step discards the redo branch.
        redoStack.clear();
    }

    /** Redraws with the values of the step now on top (the sliders have already been set back). */
    public void applyHistory() {
        initTexture();
        invalidate();
    }

    public boolean canUndo() {
        // The top entry is the state on screen, so undoing needs at least one more entry beneath
        // it.
        return undoStack.size() >= 2;
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    public Bitmap getResultBitmap() {
        return source == null ? null : render(source);
    }

    /** The photo with the current effect, at the photo's size. */
    private Bitmap render(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        // Effects draw onto a mutable ARGB copy, leaving the source or preview bitmap untouched.
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint p = new Paint(paint);
        int t = effectType;
        if (t == 11) {
            // Radius example: a 1000x800 photo at size 50 gives 800 * (0.1 + 0.2) = 240.
            float r = Math.min(w, h) * (0.1f + magnifierSize / 250f);
            // Vertical is a percentage of height; the circle stays centred horizontally.
            float cx = w / 2f, cy = h * magnifierVertical / 100f;
            // Level 50 gives a zoom of 2.2.
            float zoom = 1.2f + magnifierLevel / 50f;
            Path circle = new Path();
            circle.addCircle(cx, cy, r, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(circle);
            Matrix m = new Matrix();
            // Scaling about the circle centre keeps the zoomed point under the lens.
            m.postScale(zoom, zoom, cx, cy);
            // Filter 100 draws the magnified copy fully opaque (alpha 255).
            p.setAlpha(Math.round(255 * magnifierFilter / 100f));
            canvas.drawBitmap(src, m, p);
            canvas.restore();
            Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
            ring.setStyle(Paint.Style.STROKE);
            // The ring is r/30 wide, with a minimum of 1 pixel.
            ring.setStrokeWidth(Math.max(1, r / 30));
            ring.setColor(Color.argb(Math.round(255 * magnifierStrength / 100f), 255, 255, 255));
            canvas.drawCircle(cx, cy, r, ring);
        } else if (t == 12) {
            // Strength 6 gives a reach of 0.8 times the longer side; the gradient stays clear to
            // 45% of the reach, then darkens towards 0xE0 black.
            float reach = Math.max(w, h) * (0.5f + vignetteStrength / 20f);
            p.setShader(new RadialGradient(w / 2f, h / 2f, reach, new int[]{0x00000000, 0x00000000, 0xE0000000}, new float[]{0f, 0.45f, 1f}, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, h, p);
        } else if (t == 13) {
            p.setAlpha(Math.round(255 * phantomStrength / 100f));
            // Shifts the ghost right by w*distance/800, e.g. w/8 at distance 100.
            canvas.drawBitmap(src, w * phantomDistance / 800f, 0, p);
        } else if ((t >= 21 && t <= 28) || (t >= 32 && t <= 37) || t == 90) {
            // Placed types take position and size from the sliders; the others derive a fixed spot
            // from t.
            boolean placed = (t >= 26 && t <= 28) || t == 90;
            // For t = 21: 777 % 10 = 7, so cx = w * (0.2 + 0.42) = 0.62w.
            float cx = placed ? w * haloLevel / 100f : w * (0.2f + 0.6f * ((t * 37) % 10) / 10f);
            // Vertical is inverted: 60 puts the centre 40% down from the top.
            float cy = placed ? h * (100 - haloVertical) / 100f : h * 0.25f;
            float radius = Math.max(w, h) * (placed ? 0.1f + haloSize / 100f : 0.6f);
            float[] hsv = {(t * 47) % 360, 0.8f, 1f};
            // Defaults 100, 60 and lightValue 40 give alpha 255 * 0.6 = 153; larger light values
            // are capped at 255.
            int color = Color.HSVToColor(Math.min(255, Math.round(255 * haloStrength / 100f * haloFilter / 100f * lightValue / 40f)), hsv);
            p.setShader(new RadialGradient(cx, cy, radius, color, 0x00000000, Shader.TileMode.CLAMP));
            // SCREEN only brightens, so the glow lifts the photo without darkening it.
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
            canvas.drawRect(0, 0, w, h, p);
        } else if (t == 31) {
            if (particles.length == 0) {
                // Positions are created lazily on the first render that needs them.
                updateParticles();
            }
            // The hue follows the look, e.g. scNum 1 gives 51 degrees; looks above 5 are more
            // saturated.
            float[] hsv = {(scNum * 51) % 360, scNum > 5 ? 0.6f : 0.15f, 1f};
            for (float[] pt : particles) {
                p.setColor(Color.HSVToColor(Math.round(255 * particleStrength / 100f * pt[2] * particleFilter / 100f) & 0xFF, hsv));
                canvas.drawCircle(pt[0] * w, pt[1] * h, Math.max(1, particleSize * pt[2] / 2f), p);
            }
        } else if (t >= 51 && t <= 53) {
            int level = t == 53 ? glitch3Level : glitchLevel;
            int vertical = t == 53 ? glitch3Vertical : glitchVertical;
            // Type 52 takes 6 + texture/10 slices (11 at texture 50); types 51 and 53 take 10.
            int slices = 6 + (t == 52 ? glitchTexture / 10 : 4);
            // A fixed seed makes redraws with the same settings repeat the same slices.
            Random random = new Random(t * 31L + (t == 53 ? glitch3Twist : glitchTwist));
            for (int i = 0; i < slices; i++) {
                int top = random.nextInt(Math.max(1, h));
                // Each slice is h/(2*slices) tall, e.g. 50 px for h 1000 and 10 slices.
                int height = Math.max(1, h / (slices * 2));
                // The shift lies within plus or minus w*(|level|+10)/400, e.g. w/20 at level 10.
                float shift = (random.nextFloat() - 0.5f) * w * (Math.abs(level) + 10) / 200f;
                Rect srcRect = new Rect(0, top, w, Math.min(h, top + height));
                // Vertical moves every slice down by h*vertical/400.
                RectF dst = new RectF(shift, top + h * vertical / 400f, w + shift, Math.min(h, top + height) + h * vertical / 400f);
                canvas.drawBitmap(src, srcRect, dst, null);
            }
        } else if (t >= 54 && t <= 56) {
            int size = t == 54 ? chromaSize : t == 55 ? chroma2Size : chroma3Size;
            int vertical = t == 54 ? chromaVertical : t == 55 ? chroma2Vertical : chroma3Vertical;
            int filter = t == 54 ? chromaFilter : t == 55 ? chroma2Filter : chroma3Filter;
            // Size 50 on a 1000 px width offsets red and blue by 25 px; vertical 50 gives no
            // vertical offset.
            float dx = w * size / 2000f, dy = h * (vertical - 50) / 2000f;
            // Black first, so ADD-ing the three single-channel copies rebuilds the colours with
            // red and blue offset.
            canvas.drawColor(Color.BLACK);
            Paint channel = new Paint(paint);
            channel.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
            channel.setColorFilter(channelFilter(0));
            canvas.drawBitmap(src, -dx, -dy, channel);
            channel.setColorFilter(channelFilter(1));
            canvas.drawBitmap(src, 0, 0, channel);
            channel.setColorFilter(channelFilter(2));
            canvas.drawBitmap(src, dx, dy, channel);
            Paint base = new Paint(paint);
            // The plain photo goes on top at alpha 255 minus 255*filter/100, e.g. 102 at filter
            // 60, so a higher filter shows more of the split.
            base.setAlpha(255 - Math.round(255 * filter / 100f));
            canvas.drawBitmap(src, 0, 0, base);
        } else if ((t >= 60 && t <= 73) || t == 80) {
            // Makes sure the texture matches the current type before drawing.
            initTexture();
            if (texture != null) {
                // Texture opacity reuses the halo strength and filter values.
                p.setAlpha(Math.round(255 * haloStrength / 100f * haloFilter / 100f));
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
                // A null source rect stretches the whole texture over the photo.
                canvas.drawBitmap(texture, null, new Rect(0, 0, w, h), p);
            }
        }
        return out;
    }

    /** Keeps one colour channel (0 red, 1 green, 2 blue). */
    private static ColorMatrixColorFilter channelFilter(int channel) {
        float[] m = new float[20];
        // The diagonal entry at index 0, 6 or 12 keeps red, green or blue; index 18 keeps alpha.
        m[channel * 5 + channel] = 1;
        m[18] = 1;
        return new ColorMatrixColorFilter(new ColorMatrix(m));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before setBitmap, after the bitmap is recycled, or before the view has
        // a size.
        if (source == null || source.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fit-to-view example: a 1080x1920 view and a 4000x3000 photo give min(0.27, 0.64) = 0.27,
        // a 1080x810 preview.
        float scale = Math.min((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
        int pw = Math.max(1, Math.round(imageWidth * scale)), ph = Math.max(1, Math.round(imageHeight * scale));
        // The preview is rebuilt only when the size changes; render still runs on every draw.
        if (preview == null || preview.getWidth() != pw || preview.getHeight() != ph) {
            preview = Bitmap.createScaledBitmap(source, pw, ph, true);
        }
        Bitmap shown = render(preview);
        // Centres the result in the view.
        float left = (getWidth() - shown.getWidth()) / 2f, top = (getHeight() - shown.getHeight()) / 2f;
        canvas.drawBitmap(shown, left, top, paint);
    }
}
