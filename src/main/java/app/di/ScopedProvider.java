/*
 * Wraps an ErrorListener so that its get() runs the delegate at most once and then serves the
 * stored value. It uses double-checked locking on the instance, with UNINITIALIZED marking a value
 * not yet computed. of() returns an existing ScopedProvider unchanged, so wrapping twice adds no
 * layer.
 */
package app.di;

import inject.ErrorListener;

/** Caches the first value returned by the wrapped provider. */
public final class ScopedProvider implements ErrorListener {
  public static final Object UNINITIALIZED = new Object();

  public volatile ErrorListener delegate;
  public volatile Object value;

  public static ErrorListener of(ErrorListener delegate) {
    if (delegate instanceof ScopedProvider) {
      return delegate;
    }
    ScopedProvider scoped = new ScopedProvider();
    scoped.value = UNINITIALIZED;
    scoped.delegate = delegate;
    return scoped;
  }

  @Override
  public final Object get() {
    Object result = value;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = value;
        if (result == UNINITIALIZED) {
          result = delegate.get();
          Object current = value;

          // A delegate that calls back into this get() can store a value first. A second,
          // different result means the dependency graph recursed, so the call fails rather than
          // overwriting the stored value.
          if (current != UNINITIALIZED && current != result) {
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning different results: "
                    + current
                    + " & "
                    + result
                    + ". This is likely due to a "
                    + "circular dependency.");
          }
          value = result;
          // Null out the reference to the delegate.
          delegate = null;
        }
      }
    }
    return result;
  }
}
