/*
 * Callback with onResult receiving an h_2 value and a separate onFinished.
 */
package image.loading;

import com.bumptech.glide.h_2;

public interface LoadCallback {
    void onFinished();

    void onResult(h_2 pictureSize);
}
