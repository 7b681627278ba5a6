// Stand-in for ML Kit's SelfieSegmenterOptions (not served): the detector mode is taken and not used, as the segmenter stand-in has one mode.
package com.google.mlkit.vision.segmentation.selfie;

public class SelfieSegmenterOptions {
    public static final int STREAM_MODE = 1;
    public static final int SINGLE_IMAGE_MODE = 2;

    private SelfieSegmenterOptions() {
    }

    public static class Builder {
        public Builder setDetectorMode(int mode) {
            return this;
        }

        public SelfieSegmenterOptions build() {
            return new SelfieSegmenterOptions();
        }
    }
}
