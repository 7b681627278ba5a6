// Stand-in for ML Kit's selfie Segmenter (not served; no model is rebuilt): the "person" is a centred ellipse.
package com.google.mlkit.vision.segmentation;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Answers a mask of the input's size with confidence 1 inside the centred ellipse that spans 60%
 * of the width and 80% of the height, 0 outside, as a completed Task.
 */
public class Segmenter {
    private boolean closed;

    public Task<SegmentationMask> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("segmenter closed"));
        }
        int w = image.getWidth(), h = image.getHeight();
        ByteBuffer buffer = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
        float cx = w / 2f, cy = h / 2f, rx = w * 0.3f, ry = h * 0.4f;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float dx = (x - cx) / rx, dy = (y - cy) / ry;
                buffer.putFloat(dx * dx + dy * dy <= 1f ? 1f : 0f);
            }
        }
        buffer.rewind();
        return Tasks.forResult(new SegmentationMask(buffer, w, h));
    }

    public void close() {
        closed = true;
    }
}
