/*
 * Recognises WebVTT headers and converts cue timestamps to microseconds.
 */
package subtitle;

import java.util.regex.Pattern;

/**
 * WebVTT 时间戳解析器
 */
public abstract class WebvttTimestampParser {

    // WebVTT 文件头的正则表达式
    public static final Pattern headerPattern = 
            Pattern.compile("^\ufeff?WEBVTT(( |\t).*)?$");

    /**
     * 解析时间戳字符串为微秒
     *
     * @param s 时间字符串
     * @return 解析的时间值（微秒），例如时间字符串为 "00:09:55.824" 则返回 595824000 微秒
     */
    public static long parseTimestamp(String s) {
        // The input needs a fractional part; without a '.', split[1] does not exist and an
        // ArrayIndexOutOfBoundsException is thrown.
        String[] split = s.split("\\.", 2);
        String[] split2 = split[0].split(":");
        /* 时、分、秒 */
        long duration = 0;

        for (int i = 0; i < split2.length; i++) {
            // Folds any number of colon fields in base 60, so both mm:ss and hh:mm:ss work; for
            // example "01:02" gives 62 seconds.
            duration = (60 * duration) + Long.parseLong(split2[i]);
        }

        // The fraction is added as a whole number of milliseconds, so "01:02.500" gives 62500 ms
        // and then 62500000 microseconds.
        duration *= 1000;
        /* 毫秒 */
        duration += Long.parseLong(split[1]);
        duration *= 1000;
        /* 转换为微秒 */
        return duration;
    }
}
