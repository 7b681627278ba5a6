/*
 * Contract for a byte source that is opened with a DataSpec, read in chunks and closed; the
 * checked exception list lets one caller handle asset, content, file and HTTP failures alike.
 */
package datasource;

import com.google.android.exoplayer.upstream.AssetDataSource$AssetDataSourceException;
import com.google.android.exoplayer.upstream.ContentDataSource$ContentDataSourceException;
import com.google.android.exoplayer.upstream.FileDataSource$FileDataSourceException;
import com.google.android.exoplayer.upstream.HttpDataSource$HttpDataSourceException;

import java.io.IOException;

public interface DataSource2 {
    void close() throws AssetDataSource$AssetDataSourceException, ContentDataSource$ContentDataSourceException, FileDataSource$FileDataSourceException, HttpDataSource$HttpDataSourceException;

    /**
     * Must be called before read; DataSourceInputStream calls it on first use.
     */
    long open(DataSpec dataSpec) throws AssetDataSource$AssetDataSourceException, ContentDataSource$ContentDataSourceException, FileDataSource$FileDataSourceException, HttpDataSource$HttpDataSourceException;

    int read(byte[] bArr, int i, int i2) throws IOException;
}
