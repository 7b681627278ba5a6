/*
 * Declares two Glide memory options keyed by fixed strings: disableAnimation, which defaults to
 * false, and decodeFormat, which defaults to DecodeFormat.DEFAULT.
 */
package app.gif;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;

public abstract class GifOptions {
	public static final Option<Boolean> disableAnimation = Option.memory(
			"com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", Boolean.FALSE);

	public static final Option<DecodeFormat> decodeFormat = Option.memory(
			"com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", DecodeFormat.DEFAULT);
}
