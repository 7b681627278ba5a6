/*
 * Accumulates a line spanning several LineReader buffer fills and decodes it with the reader's
 * charset.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public final class LineBuffer extends ByteArrayOutputStream {
  public final LineReader owner;

  public LineBuffer(LineReader reader, int size) {
    super(size);
    this.owner = reader;
  }

  @Override
  public String toString() {
    int length = count;
    // Drops one trailing CR, which covers a CRLF split across fills.
    if (length > 0 && buf[length - 1] == '\r') {
      length--;
    }
    try {
      return new String(buf, 0, length, owner.charset.name());
    } catch (UnsupportedEncodingException e) {
      throw new AssertionError(e);
    }
  }
}
