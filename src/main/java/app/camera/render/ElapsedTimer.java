package app.camera.render;

import android.os.SystemClock;

public final class ElapsedTimer {
        public boolean running;
        public long accumulated;
        public long startTime;

        /**
         * Get the elapsed time in microseconds
         * @return the elapsed time in microseconds
         */
        public long getElapsedTime() {
            // startTime is in microseconds, since elapsedRealtime milliseconds are multiplied by
            // 1000 here. When not running, accumulated is returned unchanged.
            return running
                    ? ((SystemClock.elapsedRealtime() * 1000) - startTime)
                    : accumulated;
        }
    }
