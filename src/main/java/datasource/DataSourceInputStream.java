/*
 * Adapts a DataSource2 to java.io.InputStream: the source is opened with the stored DataSpec only
 * on the first read or skip, every later read delegates to it, and close() closes it once. After
 * close, read and skip fail the state check.
 */
package datasource;

import com.google.android.exoplayer.upstream.AssetDataSource$AssetDataSourceException;
import com.google.android.exoplayer.upstream.ContentDataSource$ContentDataSourceException;
import com.google.android.exoplayer.upstream.FileDataSource$FileDataSourceException;
import com.google.android.exoplayer.upstream.HttpDataSource$HttpDataSourceException;

import java.io.IOException;
import java.io.InputStream;

import util.Assertions;

public final class DataSourceInputStream extends InputStream {
	public boolean closed = false;
	public boolean opened = false;
	public final byte[] singleByteBuffer;
	public final DataSource2 dataSource;
	public final DataSpec dataSpec;

	public DataSourceInputStream(DataSource2 dataSource2, DataSpec dataSpec2) {
		this.dataSource = dataSource2;
		this.dataSpec = dataSpec2;
		this.singleByteBuffer = new byte[1];
	}

	@Override
	public final void close() throws AssetDataSource$AssetDataSourceException, ContentDataSource$ContentDataSourceException, FileDataSource$FileDataSourceException, HttpDataSource$HttpDataSourceException {
		if (!this.closed) {
			this.dataSource.close();
			this.closed = true;
		}
	}

	@Override
	public final int read() throws IOException {
		if (read(this.singleByteBuffer, 0, this.singleByteBuffer.length) == -1) {
			return -1;
		}
		// Masking with 255 returns the byte as 0–255, so a 0xFF byte is not confused with the -1
		// end marker.
		return this.singleByteBuffer[0] & 255;
	}

	@Override
	public final int read(byte[] bArr) throws IOException {
		return read(bArr, 0, bArr.length);
	}

	@Override
	public final int read(byte[] bArr, int i, int i2) throws IOException {
		Assertions.checkState(!this.closed);
		if (!this.opened) {
			this.dataSource.open(this.dataSpec);
			this.opened = true;
		}
		return this.dataSource.read(bArr, i, i2);
	}

	@Override
	public final long skip(long j) throws IOException {
		Assertions.checkState(!this.closed);
		if (!this.opened) {
			this.dataSource.open(this.dataSpec);
			this.opened = true;
		}
		// InputStream.skip reads and discards through read(byte[], int, int), so skipped bytes
		// pass through the source like any others.
		return super.skip(j);
	}
}
