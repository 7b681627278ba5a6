/*
 * Estimates throughput across transfers that may overlap: the first onTransferStart starts the
 * timer, onBytesTransferred accumulates bytes, and each onTransferEnd turns the bytes and the time
 * since the last mark into a bits-per-second sample. Samples feed a sliding percentile whose
 * estimate is stored in bitrate and, when both a handler and a listener exist, posted to the
 * listener.
 */
package datasource;

import android.os.Handler;
import android.os.SystemClock;

import app.camera.ui.DelayedRunnable;

import events.BandwidthMeterListener;

import time.Clock;

import util.Assertions;

import util.SlidingPercentile;

public final class BandwidthMeter {
    public final SlidingPercentile bitrateEstimator;
    /**
     * Stays -1 until the percentile gives a usable (non-NaN) estimate.
     */
    public long bitrate;
    public int streamCount;
    public long bytesTransferred;
    public final Clock clock;
    public final Handler handler;
    public final BandwidthMeterListener listener;
    public long startTimeMs;

    public BandwidthMeter(Handler handler, BandwidthMeterListener bandwidthMeterListener) {
        Clock clock = new Clock(24);
        this.handler = handler;
        this.listener = bandwidthMeterListener;
        this.clock = clock;
        this.bitrateEstimator = new SlidingPercentile();
        this.bitrate = -1;
    }

    public final synchronized void onTransferStart() {
        if (this.streamCount == 0) {
            this.startTimeMs = SystemClock.elapsedRealtime();
        }
        this.streamCount++;
    }

    public final synchronized void onBytesTransferred(int bytesTransferred) {
        this.bytesTransferred += (long) bytesTransferred;
    }

    public final synchronized void onTransferEnd() {
        boolean z;
        Assertions.checkState(this.streamCount > 0);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int i = (int) (elapsedRealtime - this.startTimeMs);
        if (i > 0) {
            // Bytes times 8000 over milliseconds gives bits per second: 50,000 bytes in 400 ms
            // yields 1,000,000, weighted by sqrt(50,000) ≈ 223 so larger transfers count more.
            final float f = (float) ((this.bytesTransferred * 8000) / ((long) i));
            this.bitrateEstimator.addSample(f, (int) Math.sqrt((double) this.bytesTransferred));
            float b = this.bitrateEstimator.getEstimate();
            if (Float.isNaN(b)) {
                z = true;
            } else {
                z = false;
            }
            this.bitrate = z ? -1 : (long) b;
            final int i2 = i;
            final long j = this.bytesTransferred;
            final long j2 = this.bitrate;
            if (!(this.handler == null || this.listener == null)) {
                this.handler.post(new DelayedRunnable(this, i2, j, j2));
            }
        }
        this.streamCount--;
        // While other streams stay open, the next sample is timed from this end; the byte count is
        // reset in every case, even when a zero interval skipped the sample.
        if (this.streamCount > 0) {
            this.startTimeMs = elapsedRealtime;
        }
        this.bytesTransferred = 0;
    }
}
