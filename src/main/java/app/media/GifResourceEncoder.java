/*
 * Implements several unrelated interfaces, and its methods share no state. Its PixelFlags answers
 * are constants, true only for red bottom-right and green top-right. consume does nothing,
 * isAvailable is false, and every position lookup gives 0. parse turns the first line of a source
 * into UTC epoch milliseconds. encode writes a GIF drawable's bytes to a file.
 */
package app.media;

import android.util.Log;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.android.exoplayer.ParserException;

import codec.DecodeOptions;
import codec.ResourceWriter;

import datasource.DataParser;
import datasource.SourceInputStream;

import holder.ResourceHolder;

import extractor.PositionLookup;

import buffers.ByteBufferFiles;

import encoder.FileEncoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class GifResourceEncoder implements PixelFlags, DataParser, ResourceWriter, PositionLookup, FileEncoder {
    @Override
    public void consume(Object o) {
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isGreenBottomLeft() {
        return false;
    }

    @Override
    public boolean isRedBottomLeft() {
        return false;
    }

    @Override
    public long lookupPosition(long j) {
        // Every position maps to 0 whatever j is.
        return 0;
    }

    @Override
    public boolean isGreenBottomRight() {
        return false;
    }

    @Override
    public boolean isRedTopRight() {
        return false;
    }

    @Override
    public EncodeStrategy getEncodeStrategy(DecodeOptions dataDecodeOption) {
        // With SOURCE, Glide caches the original data rather than a transformed resource.
        return EncodeStrategy.SOURCE;
    }

    @Override
    public boolean isRedBottomRight() {
        return true;
    }

    @Override
    public boolean isGreenTopRight() {
        return true;
    }

    @Override
    public Object parse(String str, SourceInputStream dataSource) throws IOException {
        // Only the first line is read; anything after it is ignored.
        String readLine = new BufferedReader(new InputStreamReader(dataSource)).readLine();
        if (readLine == null) {
            throw new ParserException("Data source is empty");
        }
        try {
            // Accepts whole seconds followed by a literal Z only. Fractional seconds or numeric
            // offsets fail with ParseException. A new formatter per call means no
            // SimpleDateFormat, which is not thread-safe, is shared.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Returns the epoch milliseconds as a boxed Long.
            return format.parse(readLine).getTime();
        } catch (ParseException e) {
            throw new ParserException(e);
        }
    }

    @Override
    public boolean encode(Object obj, File file, DecodeOptions dataDecodeOption) {
        GifDrawable gifDrawable = (GifDrawable) ((ResourceHolder) obj).get();
        ByteBuffer buffer = gifDrawable.e.a.a.d;
        boolean z = true;
        try {
            // asReadOnlyBuffer has its own position and limit, so writing does not move the
            // drawable's buffer.
            ByteBufferFiles.writeToFile(buffer.asReadOnlyBuffer(), file);
        } catch (IOException unused) {
            // On a write failure, the log-level check's result is discarded and encode reports
            // false.
            Log.isLoggable("GifEncoder", 5);
            z = false;
        }
        return z;
    }
}
