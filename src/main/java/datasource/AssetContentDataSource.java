/*
 * Streams bytes from either an app asset (type 0) or a content URI (type 1) behind one UriSource
 * interface, switching on type in every method. open() turns the URI into an InputStream, skips to
 * the requested position and sets bytesRemaining; read() copies bytes while counting that budget
 * down; close() releases the stream. A completed open reports onTransferStart to the bandwidth
 * meter, reads report their byte counts, and close reports onTransferEnd only if open had
 * completed, so the meter sees matched pairs. IOExceptions are rethrown as the asset or content
 * exception that matches the mode.
 */
package datasource;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import com.google.android.exoplayer.upstream.AssetDataSource$AssetDataSourceException;
import com.google.android.exoplayer.upstream.ContentDataSource$ContentDataSourceException;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetContentDataSource implements UriSource {
	/**
	 * True only after open() has completed; close() checks it so onTransferEnd is never sent for a
	 * transfer whose start was not reported.
	 */
	public boolean opened;
	/**
	 * Bytes still allowed to be read, or -1 when the length is unknown and reads run until the
	 * stream ends.
	 */
	public long bytesRemaining;
	public String uri;
	public InputStream inputStream;
	public final BandwidthMeter listener;
	/**
	 * Holds a ContentResolver when type is 1 and an AssetManager otherwise; open() casts it
	 * according to type.
	 */
	public final Object resolver;
	public final int type;

	public AssetContentDataSource(Context context, BandwidthMeter bandwidthMeter, int i) {
		this.type = i;
		switch (i) {
			case 1:
				this.resolver = context.getContentResolver();
				this.listener = bandwidthMeter;
				return;
			default:
				this.resolver = context.getAssets();
				this.listener = bandwidthMeter;
				return;
		}
	}

	@Override
	public final String getUri() {
		switch (this.type) {
			case 0:
				return this.uri;
			default:
				return this.uri;
		}
	}

	@Override
	public final long open(DataSpec dataSpec) throws AssetDataSource$AssetDataSourceException, ContentDataSource$ContentDataSourceException {
		switch (this.type) {
			case 0:
				try {
					Uri uri2 = dataSpec.uri;
					long j = dataSpec.position;
					this.uri = uri2.toString();
					String str = uri2.getPath();
					// Asset paths are relative to the assets root: "/android_asset/clips/a.mp4"
					// loses its 15-character prefix and becomes "clips/a.mp4", while "/a.mp4"
					// becomes "a.mp4".
					if (str.startsWith("/android_asset/")) {
						str = str.substring(15);
					} else if (str.startsWith("/")) {
						str = str.substring(1);
					}
					this.uri = uri2.toString();
					this.inputStream = ((AssetManager) this.resolver).open(str, 1);
					// A skip shorter than the position means the asset ends before it; the catch
					// below wraps the EOFException.
					if (this.inputStream.skip(j) < j) {
						throw new EOFException();
					}
					long j2 = dataSpec.length;
					if (j2 != -1) {
						this.bytesRemaining = j2;
					} else {
						// With no length in the spec, available() stands in for it;
						// Integer.MAX_VALUE is not taken as a real size and becomes -1 (unknown).
						this.bytesRemaining = (long) this.inputStream.available();
						if (this.bytesRemaining == 2147483647L) {
							this.bytesRemaining = -1;
						}
					}
					this.opened = true;
					BandwidthMeter bandwidthMeter = this.listener;
					if (bandwidthMeter != null) {
						bandwidthMeter.onTransferStart();
					}
					return this.bytesRemaining;
				} catch (IOException e) {
					throw new AssetDataSource$AssetDataSourceException(e);
				}
			default:
				try {
					Uri uri3 = dataSpec.uri;
					long j3 = dataSpec.position;
					this.uri = uri3.toString();
					this.inputStream = new FileInputStream(((ContentResolver) this.resolver).openAssetFileDescriptor(dataSpec.uri, "r").getFileDescriptor());
					if (this.inputStream.skip(j3) < j3) {
						throw new EOFException();
					}
					long j4 = dataSpec.length;
					if (j4 != -1) {
						this.bytesRemaining = j4;
					} else {
						this.bytesRemaining = (long) this.inputStream.available();
						// A content stream that reports 0 available bytes is treated as unknown
						// length (-1) rather than empty, so read() does not end at once.
						if (this.bytesRemaining == 0) {
							this.bytesRemaining = -1;
						}
					}
					this.opened = true;
					BandwidthMeter bandwidthMeter2 = this.listener;
					if (bandwidthMeter2 != null) {
						bandwidthMeter2.onTransferStart();
					}
					return this.bytesRemaining;
				} catch (IOException e2) {
					throw new ContentDataSource$ContentDataSourceException(e2);
				}
		}
	}

	@Override
	public final void close() throws AssetDataSource$AssetDataSourceException, ContentDataSource$ContentDataSourceException {
		switch (this.type) {
			case 0:
				BandwidthMeter bandwidthMeter = this.listener;
				this.uri = null;
				if (this.inputStream != null) {
					try {
						this.inputStream.close();
					} catch (IOException e) {
						throw new AssetDataSource$AssetDataSourceException(e);
					} finally {
						this.inputStream = null;
						if (this.opened) {
							this.opened = false;
							if (bandwidthMeter != null) {
								bandwidthMeter.onTransferEnd();
							}
						}
					}
				}
				return;
			default:
				BandwidthMeter bandwidthMeter2 = this.listener;
				this.uri = null;
				if (this.inputStream != null) {
					try {
						this.inputStream.close();
					} catch (IOException e2) {
						throw new ContentDataSource$ContentDataSourceException(e2);
					} finally {
						this.inputStream = null;
						if (this.opened) {
							this.opened = false;
							if (bandwidthMeter2 != null) {
								bandwidthMeter2.onTransferEnd();
							}
						}
					}
				}
				return;
		}
	}

	@Override
	public final int read(byte[] bArr, int i, int i2) throws AssetDataSource$AssetDataSourceException, ContentDataSource$ContentDataSourceException {
		switch (this.type) {
			case 0:
				if (this.bytesRemaining == 0) {
					return -1;
				}
				try {
					if (this.bytesRemaining != -1) {
						// The request is clamped to the remaining budget: with 100 bytes left and
						// 4096 asked, at most 100 are read.
						i2 = (int) Math.min(this.bytesRemaining, (long) i2);
					}
					int read = this.inputStream.read(bArr, i, i2);
					// Only positive counts are subtracted and reported; a -1 end of stream leaves
					// the budget untouched.
					if (read > 0) {
						if (this.bytesRemaining != -1) {
							this.bytesRemaining -= (long) read;
						}
						BandwidthMeter bandwidthMeter = this.listener;
						if (bandwidthMeter != null) {
							bandwidthMeter.onBytesTransferred(read);
						}
					}
					return read;
				} catch (IOException e) {
					throw new AssetDataSource$AssetDataSourceException(e);
				}
			default:
				if (this.bytesRemaining == 0) {
					return -1;
				}
				try {
					if (this.bytesRemaining != -1) {
						i2 = (int) Math.min(this.bytesRemaining, (long) i2);
					}
					int read2 = this.inputStream.read(bArr, i, i2);
					if (read2 > 0) {
						if (this.bytesRemaining != -1) {
							this.bytesRemaining -= (long) read2;
						}
						BandwidthMeter bandwidthMeter2 = this.listener;
						if (bandwidthMeter2 != null) {
							bandwidthMeter2.onBytesTransferred(read2);
						}
					}
					return read2;
				} catch (IOException e2) {
					throw new ContentDataSource$ContentDataSourceException(e2);
				}
		}
	}
}
