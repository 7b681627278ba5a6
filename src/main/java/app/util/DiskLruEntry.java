/*
 * Describes one cache key: its value lengths, its readable flag, its current editor, and a paired
 * clean and temporary file for each of the cache's valueCount values.
 */
package app.util;

import java.io.File;

public final class DiskLruEntry {
  public final String key;

  public final long[] lengths;

  public boolean readable;

  public final DiskCache cache;
  public final File[] cleanFiles;
  public final File[] dirtyFiles;

  /** The ongoing edit or null if this entry is not being edited. */
  public CacheEditor editor;

  public DiskLruEntry(DiskCache cache, String key) {
    this.cache = cache;
    this.key = key;
    lengths = new long[cache.valueCount];
    cleanFiles = new File[cache.valueCount];
    dirtyFiles = new File[cache.valueCount];

    StringBuilder fileBuilder = new StringBuilder(key).append('.');
    int truncateTo = fileBuilder.length();
    // Example: key "abc" with two values gives abc.0 with abc.0.tmp and abc.1 with abc.1.tmp;
    // setLength rewinds to "abc." on each pass.
    for (int i = 0; i < cache.valueCount; i++) {
      fileBuilder.append(i);
      cleanFiles[i] = new File(cache.directory, fileBuilder.toString());
      fileBuilder.append(".tmp");
      dirtyFiles[i] = new File(cache.directory, fileBuilder.toString());
      fileBuilder.setLength(truncateTo);
    }
  }

  /** Returns the lengths, each prefixed with a space. */
  public String joinLengths() {
    StringBuilder substitute = new StringBuilder();
    for (long length : lengths) {
      substitute.append(' ').append(length);
    }
    return substitute.toString();
  }
}
