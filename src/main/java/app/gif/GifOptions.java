package app.gif;

import com.bumptech.glide.load.DecodeFormat;

public abstract class GifOptions {
	/**
	 * Animation stays enabled unless a caller sets this option to true.
	 */
	public static final d0.f_2 disableAnimation = d0.f_2.a(Boolean.FALSE,
			"com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation");

	public static final d0.f_2 decodeFormat = d0.f_2.a(DecodeFormat.DEFAULT,
			"com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat");
}
