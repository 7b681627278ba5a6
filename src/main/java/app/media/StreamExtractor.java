/*
 * Gathers several interface implementations with no shared state. Its PixelFlags answers are
 * constants, true only for red bottom-right and green bottom-left. The sample and format callbacks
 * do nothing. Sample data is consumed and dropped, not stored. parse delegates timestamp reading
 * to MediaUtils, and get creates an executor resource.
 */
package app.media;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.ParserException;

import datasource.DataParser;
import datasource.SourceInputStream;

import executor.ExecutorResource;

import mediautil.MediaBuffer;
import mediautil.MediaUtils;

import extractor.InputReader;
import extractor.SampleOutput;

import callbacks.Callback2;
import callbacks.Listener;

import errors.ErrorListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.concurrent.Executors;

public final class StreamExtractor implements PixelFlags, DataParser, SampleOutput, Callback2, Listener, ErrorListener {
    @Override
    public boolean isRedTopRight() {
        return false;
    }

    @Override
    public boolean isRedBottomLeft() {
        return false;
    }

    @Override
    public void onSampleInfo(long time, int flags, int size, int offset, byte[] bytes) {
    }

    @Override
    public void setFormat(MediaFormat mediaFormat) {
    }

    @Override
    public int appendFromInput(InputReader input, int length, boolean allowEnd) throws IOException, InterruptedException {
        // Already peeked bytes are used first and the rest are shifted to the front. With
        // peekLength 10 and length 4, four bytes are dropped, six move to index 0, and position
        // advances by 4.
        int min = Math.min(input.peekLength, length);
        input.peekLength -= min;
        input.peekPosition = 0;
        byte[] buffer = input.peekBuffer;
        System.arraycopy(buffer, min, buffer, 0, input.peekLength);
        if (min == 0) {
            // Only when nothing was peeked does it read from the source, at most 4096 bytes, into
            // the shared scratch buffer, and those bytes are discarded.
            min = input.readFromSource(InputReader.scratchBuffer, 0, Math.min(length, 4096), 0, true);
        }
        // -1 from the source is returned as is, without moving the position.
        if (min != -1) {
            input.position += (long) min;
        }
        return min;
    }

    @Override
    public boolean isRedBottomRight() {
        return true;
    }

    @Override
    public boolean isGreenTopRight() {
        return false;
    }

    @Override
    public boolean isGreenBottomLeft() {
        return true;
    }

    @Override
    public boolean isGreenBottomRight() {
        return false;
    }

    @Override
    public Object parse(String str, SourceInputStream dataSource) throws IOException {
        String readLine = new BufferedReader(new InputStreamReader(dataSource)).readLine();
        try {
            // A ParseException is rethrown as ParserException, so callers only deal with
            // IOException.
            return MediaUtils.parseTimestamp(readLine);
        } catch (ParseException e) {
            throw new ParserException(e);
        }
    }

    @Override
    public Object get() {
        // Each call creates a new single-thread executor wrapped in an ExecutorResource.
        return new ExecutorResource(Executors.newSingleThreadExecutor());
    }

    @Override
    public void appendData(int length, MediaBuffer buffer) {
        // The bytes are skipped in the buffer, not kept.
        buffer.skip(length);
    }
}
