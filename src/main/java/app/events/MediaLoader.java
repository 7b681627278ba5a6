/*
 * Reuses four untyped fields for different roles in each method. load reads context, source and
 * arg as a Context and two strings, builds a Loader and stores it in loader. onSuccess and
 * onFailure read those same fields as other types. Each instance must therefore be filled for the
 * role it plays, or the casts throw ClassCastException.
 */
package app.events;

import android.content.Context;
import android.media.MediaCodec;
import android.os.SystemClock;

import com.android.billingclient.api.u_2;
import com.bumptech.glide.manager.r_2;

import datasource.LoadEventListener;
import datasource.LoadEventSource;
import datasource.LoadInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.CancellationException;

import util.Util;
import listener.BandwidthMeterListener;
import listener.LoadCallback;
import loading.Loader;
import loading.RetryState;

public final class MediaLoader implements LoadEventListener, LoadCallback {
	public Object context;
	public Object arg;
	public Object loader;
	public Object source;

	/**
	 * Any kind other than 2 or 5 clears context and loader, sets arg to an empty list and source
	 * to an empty string; kind 5 leaves every field null.
	 */
	public MediaLoader(int kind) {
		switch (kind) {
			default:
				context =null;
				arg = new ArrayList<>();
				loader = null;
				source = "";
				break;
			case 5:
				break;
			case 2:
				// Below SDK 16 source stays null.
				source = Util.sdkInt >= 16 ? new MediaCodec.CryptoInfo() : null;
		}
	}

	@Override
	public final void load(BandwidthMeterListener callback) {
		Loader newLoader = new Loader((Context) context, (String) source, (String) arg, callback);
		loader = newLoader;
		// The loader runs on the looper of the callback's handler, so its results arrive on that
		// handler's thread.
		newLoader.handler.start(callback.handler.getLooper(), newLoader);
	}

	@Override
	public final void cancel() {
		Loader currentLoader = (Loader) loader;
		if (currentLoader != null) {
			currentLoader.cancelled = true;
			loader =null;
		}
	}

	@Override
	public final void onSuccess(LoadEventSource mediaLoadData) {
		((r_2) loader).e();
		// Remaining time until the stored timestamp; timestamp 5000 with now 3000 gives 2000 ms,
		// and a past timestamp gives a negative delay.
		long elapsedRealtime = (Long) ((LoadInfo) source).timestamp - SystemClock.elapsedRealtime();
		RetryState retryState = (RetryState) arg;
		if (!retryState.cancelled) {
			retryState.delayMs = elapsedRealtime;
			retryState.schedule();
		}
	}

	@Override
	public final void onFailure(LoadEventSource mediaLoadData, IOException iOException) {
		((r_2) loader).e();
		RetryState retryState = (RetryState) arg;
		if (!retryState.cancelled) {
			Objects.toString((u_2) context);
			retryState.schedule();
		}
	}

	@Override
	public final void onCancel(LoadEventSource mediaLoadData) {
		// Cancellation is handled as a failure, with a CancellationException as the IOException's
		// cause.
		onFailure(mediaLoadData, new IOException("Load cancelled", new CancellationException()));
	}

	public MediaLoader() {}
}
