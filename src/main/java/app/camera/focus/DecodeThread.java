package app.camera.focus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes one JPEG with the given options; result is null when decoding fails. */
public final class DecodeThread extends Thread {
    public final BitmapFactory.Options options;
    public final byte[] data;
    public Bitmap result;

    public DecodeThread(BitmapFactory.Options options, byte[] data) {
        this.options = options;
        this.data = data;
    }

    @Override
    public final void run() {
        this.result = BitmapFactory.decodeByteArray(this.data, 0, this.data.length, this.options);
    }
}
