/*
 * Serves one of two roles, chosen by the constructor. As a disk-cache editor for one DiskLruEntry,
 * callback is the DiskCache and holder a boolean array sized to valueCount, or null for a readable
 * entry. As a connectivity monitor, holder supplies the ConnectivityManager and callback is an o_2
 * built around this; g registers it and h unregisters it.
 */
package app.util;

import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

import app.engine.ConnectivityManagerSupplier;
import app.function.Supplier;

import com.bumptech.glide.manager.m;
import com.bumptech.glide.manager.n_2;
import com.bumptech.glide.manager.o_2;

import java.io.File;
import java.io.IOException;

public final class CacheEditor implements n_2 {
  public final Object holder;
  public final Object callback;
  public final Object entry;
  public boolean isConnected;

  public void abort() throws IOException {
    DiskCache.completeEdit((DiskCache) callback, this, false);
  }

  /**
   * Returns the temporary file for value 0 under the cache lock, throwing IllegalStateException if
   * the entry's editor is no longer this. For a not-yet-readable entry it sets flag 0 in holder,
   * and it recreates the directory before returning.
   */
  public File getFile() {
    synchronized ((DiskCache)callback) {
      DiskLruEntry lruEntry = (DiskLruEntry) entry;

      if (lruEntry.editor != this) {
        throw new IllegalStateException();
      }
      if (!lruEntry.readable) {
        ((boolean[]) this.holder)[0] = true;
      }
      File file = lruEntry.dirtyFiles[0];
      ((DiskCache)callback).directory.mkdirs();
      return file;
    }
  }

  @Override
  public boolean g() {
    // Records whether an active network exists before registering, so isConnected starts valid; a
    // RuntimeException from registration makes g return false.
    ConnectivityManager connectivityManager = (ConnectivityManager) ((Supplier) holder).get();
    Network activeNetwork = connectivityManager.getActiveNetwork();
    isConnected = activeNetwork != null;

    try {
      connectivityManager = (ConnectivityManager) ((Supplier) holder).get();
      connectivityManager.registerDefaultNetworkCallback(((o_2)callback));
      return true;
    } catch (RuntimeException e) {
      Log.isLoggable("ConnectivityMonitor", Log.WARN);
      return false;
    }
  }

  @Override
  public void h() {
    ConnectivityManager connectivityManager = (ConnectivityManager) ((Supplier) this.holder).get();
    connectivityManager.unregisterNetworkCallback(((o_2)callback));
  }

  /**
   * DiskCache constructor
   */
  public CacheEditor(DiskCache callback, DiskLruEntry entry) {
    this.callback = callback;
    this.entry = entry;
    holder = entry.readable ? null : new boolean[callback.valueCount];
  }

  /**
   * Glide constructor
   */
  public CacheEditor(ConnectivityManagerSupplier holder, m entry) {
    callback = new o_2(this);
    this.holder = holder;
    this.entry = entry;
  }
}
