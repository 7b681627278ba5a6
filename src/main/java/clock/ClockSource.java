/*
 * Returns a millisecond timestamp from one of two clocks, chosen once at construction.
 */
package clock;

import android.os.SystemClock;

/**
 * 间隔时间获取器
 * <p>用于获取不同时间源的间隔时间，支持系统启动相对时间和系统当前时间
 */
public final class ClockSource {
    /** 启动相对时间类型 */
    public static final int ELAPSED = 0;

    public final int clockType;

    /**
     * 创建间隔时间获取器
     *
     * @param type 时间类型，ELAPSED表示启动相对时间，其他值表示系统当前时间
     */
    public ClockSource(final int type) {
        this.clockType = type;
    }

    /**
     * 获取当前时间
     *
     * @return 当前时间戳，单位毫秒
     */
    public final long elapsedTime() {
        switch (clockType) {
            case ELAPSED:
                // Counts from boot, including deep sleep, so intervals are not affected when the
                // wall clock is changed.
                return SystemClock.elapsedRealtime();
            default:
                // Any type other than ELAPSED uses wall-clock time, which can jump when the system
                // time is set.
                return System.currentTimeMillis();
        }
    }
}
