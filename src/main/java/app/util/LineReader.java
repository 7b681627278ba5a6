/*
 * Reads LF or CRLF terminated lines from a stream through an 8192-byte buffer, with pos and end
 * marking the unread bytes. readLine and close both synchronize on the stream, and close makes
 * later reads fail.
 */
package app.util;

import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public final class LineReader implements Closeable {
  public final InputStream stream;
  public final Charset charset;
  public byte[] buffer;
  public int pos;
  public int end;

  public LineReader(FileInputStream stream) {
    Charset charset = DiskCacheUtil.CHARSET;
    if (charset == null) {
      throw new NullPointerException("charset == null");
    }
    if (!charset.equals(charset)) {
      throw new IllegalArgumentException("Unsupported encoding");
    }

    this.stream = stream;
    this.charset = charset;
    this.buffer = new byte[8192];
  }

  @Override public void close() throws IOException {
    synchronized (stream) {
      if (buffer != null) {
        buffer = null;
        stream.close();
      }
    }
  }

  /**
   * Returns the next line without its LF or a preceding CR. End of stream throws EOFException,
   * even when bytes of an unterminated final line were already read.
   */
  public String readLine() throws IOException {
    // Read more data if the buffer is empty
    synchronized (stream) {
      if (buffer == null) {
        throw new IOException("LineReader is closed");
      }
      if (pos >= end) {
        int available = stream.read(buffer, 0 , buffer.length);
        if (available == -1) {
          throw new EOFException();
        }
        pos = 0;
        end = available;
      }

      // Try finding a LF in the buffered data.
      for (int i = pos; i != end; ++i) {
        if (buffer[i] == '\n') {
          // A CR is dropped only when it lies inside the scanned range; at i == pos the line is
          // empty.
          int lineEnd = (i != pos && buffer[i - 1] == '\r') ? i - 1 : i;
          String res = new String(buffer, pos, lineEnd - pos, charset.name());
          pos = i + 1;
          return res;
        }
      }

      // With no LF in the buffer, copies the remainder out and keeps refilling, starting with 80
      // bytes of spare capacity.
      LineBuffer out = new LineBuffer(this, (end - pos) + 16*5);
      do {
        out.write(buffer, pos, end - pos);
        // Mark unfilled
        end = -1;
        // Fill
        int available = stream.read(buffer, 0 , buffer.length);
        if (available == -1) {
          throw new EOFException();
        }
        pos = 0;
        end = available;

        // LF
        for (int i = 0; i != end; ++i) {
          if (buffer[i] == '\n') {
            if (i != pos)
              out.write(buffer, pos, i - pos);
            pos = i + 1;
            return out.toString();
          }
        }
      } while (true);
    }
  }
}
