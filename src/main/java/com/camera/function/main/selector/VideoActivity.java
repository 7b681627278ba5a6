/*
 * Plays a saved video whose path comes in the "saved_media_file" extra, drawing it on a
 * SurfaceView under a fading-in toolbar with cancel, share, play and replay buttons. init, called
 * from onCreate, picks a layout, parses the path into a Uri, and maps the file extension to a
 * media type from 0 to 3. It also wires the surface callback and the buttons. preparePlayer reads
 * videoUri, mediaType and surfaceView, so it needs init to have run first. It builds a source for
 * that type, wraps it in a BandwidthMeterListener, seeks to 0, starts loading, attaches the
 * surface and sets play-when-ready. releasePlayer cancels loading and blocks until the playback
 * thread reports it has released, then quits that thread. Lifecycle callbacks post
 * VideoStateRunnable codes, and surface callbacks hand the current surface to the player whenever
 * one exists.
 */
package com.camera.function.main.selector;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cuji.cam.camera.R;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.gms.internal.play_billing.k_2;

import datasource.UriMediaSource;

import player.ExtractorsFactory;
import player.PlayerRunner;
import player.PlayerHandlerThread;

import video.VideoPlayer;

import listener.PlayerListener;
import listener.LoadCallback;
import listener.BandwidthMeterListener;

import app.gallery.click.VideoClickListener;
import app.gallery.click.VideoStateRunnable;

import app.events.MediaLoader;

import toast.ToastUtils;

public class VideoActivity extends AppCompatActivity implements SurfaceHolder.Callback, PlayerListener {

	public static final int defaultFlag = 0;

	public boolean autoPlay = true;
	
	public BandwidthMeterListener player;
	public int mediaType;
	public boolean playbackStarted;

	public Uri videoUri;

	public VideoPlayer videoPlayer;

	public String videoPath;

	public AspectRatioFrameLayout videoFrame;
	public SurfaceView surfaceView;
	public LinearLayout toolbarLayout;
	public ImageView cancelButton;
	public ImageView shareButton;
	public ImageView playButton;
	public ImageView replayButton;
	
	public final void init()  {

		float screenHeightRatio = 1.0f * getResources().getDisplayMetrics().heightPixels / (1.0f * getResources().getDisplayMetrics().widthPixels);
        // This threshold is 1.8, lower than the guide screen's 1.9; 1080x2160 gives 2.0 and
        // selects activity_video_s8.
        if (screenHeightRatio > 1.8) {
            setContentView(R.layout.activity_video_s8);
        } else {
            setContentView(R.layout.activity_video);
        }

		//get the uri
		this.videoPath = getIntent().getStringExtra("saved_media_file");
		this.videoUri = Uri.parse(this.videoPath);
		
		//infer the stream type from the file extension
		String lastPathSegment = this.videoUri.toString();
		// The substring starts at the last dot, so it keeps the dot: "/dcim/clip.mp4" gives ".mp4"
		// and type 3, "a/b.m3u8" gives type 2; a path with no dot makes substring(-1) throw, which
		// onCreate catches.
		String type = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
		int inferredType;
		if (type != null) {
			if (type.endsWith(".mpd")) {
				inferredType = 0;
			} else if (type.endsWith(".ism")) {
				inferredType = 1;
			} else if (type.endsWith(".m3u8")) {
				inferredType = 2;
			} else {
				inferredType = 3;
			}
		} else {
			inferredType = 3;
		}
		// 0 is .mpd, 1 is .ism, 2 is .m3u8 and 3 is anything else; preparePlayer switches on
		// exactly these values.
		this.mediaType = inferredType;

		this.videoFrame = (AspectRatioFrameLayout)findViewById(R.id.video_frame);
		this.surfaceView = (SurfaceView)findViewById(R.id.surface_view);
		this.surfaceView.getHolder().addCallback(this);
		
		this.toolbarLayout = (LinearLayout)findViewById(R.id.rl_frag_decorate_tool);
		// Brought in front of the video frame so the toolbar stays visible, then faded in with the
		// fadein animation.
		this.toolbarLayout.bringToFront();

		LinearLayout paramObject = this.toolbarLayout;
        paramObject.clearAnimation();
        Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
        paramObject.setVisibility(View.VISIBLE);
        paramObject.startAnimation(alphaAnimation);

		this.cancelButton = (ImageView)findViewById(R.id.btn_frag_decorate_cancel);
		this.shareButton = (ImageView)findViewById(R.id.btn_frag_decorate_share);
        this.playButton = (ImageView)findViewById(R.id.btn_frag_decorate_play);
        this.replayButton = (ImageView)findViewById(R.id.btn_frag_decorate_replay);
				
		// One listener class serves all four buttons; the index (0 cancel, 1 share, 2 play, 3
		// replay) tells it which button it is handling.
		this.cancelButton.setOnClickListener(new VideoClickListener(VideoActivity.this, 0));
		this.shareButton.setOnClickListener(new VideoClickListener(VideoActivity.this, 1));
		this.playButton.setOnClickListener(new VideoClickListener(VideoActivity.this, 2));
		this.replayButton.setOnClickListener(new VideoClickListener(VideoActivity.this, 3));

	}

	public final void preparePlayer() {

		LoadCallback mediaSource;
		
		//Media video
		Uri uri = this.videoUri;
		int mediaType = this.mediaType;

        String override;
        // The app version name goes into the user agent, with "?" when the package info cannot be
        // found.
        try {
            String packageName = getPackageName();
            PackageInfo info = getPackageManager().getPackageInfo(packageName, 0);
            override = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            override = "?";
        }
        String sdk = Build.VERSION.RELEASE;

		String userAgent = "MyExoPlayer/" + override + " (Linux;Android " + sdk + ") " + "ExoPlayerLib/1.5.8";
		
		// mediaType only ever holds 0 to 3 after init, so the default case is reached only if
		// preparePlayer runs without init having set it.
		switch (mediaType) {
			case 0:
				mediaSource = new UriMediaSource(this, userAgent, uri.toString(), new com.android.billingclient.api.a_2(1));
				break;
			case 1:
				mediaSource = new UriMediaSource(this, userAgent, uri.toString(), new ExtractorsFactory());
				break;
			case 2:
				// The MediaLoader source gets its context, user agent and URI string through its
				// fields instead of a constructor.
				MediaLoader mediaLoader = new MediaLoader();
				mediaSource = mediaLoader;
				mediaLoader.context = this;
				mediaLoader.source = userAgent;
				mediaLoader.arg = uri.toString();
				break;
			case 3:
				mediaSource = new k_2(this, userAgent, uri);
				break;
			default: { throw new IllegalStateException("Unsupported type: " + mediaType); }
		}

        player = new BandwidthMeterListener(mediaSource);

		// Registers this activity through its PlayerListener interface to receive the player's
		// callbacks.
		player.listeners.add(this);


		// reset the position to 0 and post it to the playback thread
		PlayerHandlerThread activityHandler = player.playerRunner.handlerThread;
        // The seek is recorded on the handler thread (position and pending count) before message 6
        // is sent; for position 0 both message arguments are 0.
        activityHandler.seekPosition = 0;
        activityHandler.pendingSeekCount.incrementAndGet();
        activityHandler.handler.obtainMessage(6, (0 >> 32), 0).sendToTarget();
		
		if (player.state == 3) {
			player.playerRunner.handlerThread.handler.sendEmptyMessage(4);
		}

		// Any earlier load is cancelled and buildResult cleared before state becomes 2 and
		// updateState runs; only then does load start, with the player as its target.
		LoadCallback repeatSource = player.loadCallback;
        repeatSource.cancel();
        player.buildResult = null;
		player.state = 2;
		player.updateState();
		repeatSource.load(player);
        
        // If the surface has not been created yet, surfaceCreated supplies it again later.
        player.surface = this.surfaceView.getHolder().getSurface();
        player.pushSurface(false);
        player.playerRunner.setPlayWhenReady(true);

        // Kept so onKeyDown can pause playback before finishing.
        this.videoPlayer = player.videoPlayer;
	}
	
	public final void releasePlayer() {
		// Setting player to null at the end makes a second call do nothing.
		if (player != null) {
			BandwidthMeterListener player = this.player;
			player.loadCallback.cancel();
			player.state = 1;
			player.surface = null;

			PlayerRunner internalPlayer = player.playerRunner;
			PlayerHandlerThread handlerThread = internalPlayer.handlerThread;
			// ask the playback thread to release and wait until it has done so
            synchronized (handlerThread) {
                if (!handlerThread.released) {
                    handlerThread.handler.sendEmptyMessage(5);
                    while (!handlerThread.released) {
                        try {
                            handlerThread.wait();
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag that wait() cleared.
                            Thread.currentThread().interrupt();
                        }
                    }
                    handlerThread.thread.quit();
                }
            }
            // Drops every pending callback and message on the runner's own handler.
            internalPlayer.handler.removeCallbacksAndMessages(null);

			this.player = null;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Any exception from setup, such as a path with no dot, ends the activity with an error
		// toast.
		try {
			super.onCreate(savedInstanceState);
			//Init the activity
			init();
		} catch (Exception e) {
			finish();
            ToastUtils.makeText(this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
        
        // playButton is still null if init failed before the buttons were looked up.
        if (this.playButton != null) this.playButton.setImageResource(R.drawable.video_play);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		releasePlayer();
		this.videoUri =  null;
		this.videoPlayer = null;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// videoPlayer is null until preparePlayer has run, so there may be nothing to pause.
			if (this.videoPlayer != null) {
				this.videoPlayer.pause();
			}
	        finish();
			overridePendingTransition(defaultFlag, R.anim.activity_out);
	        return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public final void onPause() {
		super.onPause();
		Window window = getWindow();
        View rootView = window.getDecorView();
        // Posted to the decor view, so it runs later on the main thread rather than inside
        // onPause; code 0 is used here and 1 in onResume.
        rootView.post(new VideoStateRunnable(this, 0));
        
	}

	@Override
	public final void onResume() {
		super.onResume();

		Window window = getWindow();
        View rootView = window.getDecorView();
        rootView.post(new VideoStateRunnable(this, 1));	
	}
	
	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		if (player != null) {
			player.surface = holder.getSurface();
			player.pushSurface(false);
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {    	
		if (player != null) {
			// The player drops its surface reference when the surface goes away, and pushSurface
			// gets true here instead of the false used when attaching.
			player.surface = null;
			player.pushSurface(true);
		}
	}

	/* (non-Javadoc)
	 * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
	 */
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

}
