// Stand-in for ML Kit's selfie Segmenter (not served; no model is rebuilt): foreground is where a pixel's colour differs from the border's mean colour.
package com.google.mlkit.vision.segmentation;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Answers a mask of the input's size, as a completed Task: confidence 1 where a pixel's colour is
 * further than 48 (in red, green and blue together) from the mean colour of the picture's outer
 * row and column of pixels, 0 elsewhere.
 */
public class Segmenter {
    private boolean closed;

    public Task<SegmentationMask> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("segmenter closed"));
        }
        Bitmap bitmap = image.getBitmapInternal();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        long[] sum = new long[3];
        int count = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                    sum[0] += (pixels[y * w + x] >> 16) & 0xff;
                    sum[1] += (pixels[y * w + x] >> 8) & 0xff;
                    sum[2] += pixels[y * w + x] & 0xff;
                    count++;
                }
            }
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
        for (int pixel : pixels) {
            long distance = Math.abs(((pixel >> 16) & 0xff) - sum[0] / count) + Math.abs(((pixel >> 8) & 0xff) - sum[1] / count) + Math.abs((pixel & 0xff) - sum[2] / count);
            buffer.putFloat(distance > 48 ? 1f : 0f);
        }
        buffer.rewind();
        return Tasks.forResult(new SegmentationMask(buffer, w, h));
    }

    public void close() {
        closed = true;
    }
}
