/*
 * Decodes GIF images from an InputStream in two steps. It first checks the stream's header against
 * the supplied parsers, then reads the whole stream into a byte array and passes a ByteBuffer over
 * those bytes to frameDecoder.b.
 */
package app.gif;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class StreamGifDecoder implements d0.h_2 {
	public final List parsers;
	public final d0.h_2 frameDecoder;
	public final g0.g_2 arrayPool;

	public StreamGifDecoder(ArrayList parsers, q0.a_2 resourceDecoder,
			g0.g_2 arrayPool) {
		this.parsers = parsers;
		frameDecoder = resourceDecoder;
		this.arrayPool = arrayPool;
	}

	@Override
	public final boolean a(Object source, d0.g_2 options) throws IOException {
		InputStream data = (InputStream) source;
		// When disableAnimation is set to true, the stream is refused before any header bytes are
		// read.
		if (((Boolean) options.c(GifOptions.disableAnimation)).booleanValue()) {
			return false;
		}
		return com.bumptech.glide.c_2.q(parsers, data, arrayPool) == ImageType.GIF;
	}

	// Reads the whole stream into memory and hands the bytes to the buffer decoder;
	// returns null if the stream could not be read.
	@Override
	public final f0.b0_2 b(Object source, int width, int height,
			d0.g_2 options) throws IOException {
		InputStream data = (InputStream) source;
		ByteArrayOutputStream os = new ByteArrayOutputStream(16384);
		byte[] buffer = null;
		try {
			// The stream is read in chunks of 16384 bytes. For example, a 40000-byte stream whose
			// reads fill the chunk takes three reads (16384, 16384 and 7232 bytes), followed by a
			// final -1.
			final byte[] data2 = new byte[16384];
			int nRead;
			while ((nRead = data.read(data2)) != -1) {
				os.write(data2, 0, nRead);
			}
			os.flush();
			buffer = os.toByteArray();
		} catch (IOException e) {
			Log.isLoggable("StreamGifDecoder", 5);
			buffer = null;
		}
		return buffer == null ? null
				: frameDecoder.b(ByteBuffer.wrap(buffer), width, height,
						options);
	}
}
