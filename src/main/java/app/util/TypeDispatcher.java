package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import app.camera.ui.CameraHandler;

import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException;
import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraApplication;
import com.google.android.exoplayer.ParserException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.play_billing.i0_2;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Progress;

import app.engine.Resource;

import app.cache.LruCache;

import datasource.DataParser;
import app.upstream.Source;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Stack;
import java.util.UUID;

import app.render.CameraRenderer;

import app.resource.ResourceEncoder;

import app.resource.BitmapDrawableResource;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.connection.ConnectionCallback;
import app.connection.ResultHolder;

import app.egl.EglSurface;

import app.camera.render.RecordCallback;

import app.camera.preview.ResultCallback;

import app.render.RenderCommand;

import app.camera.focus.HostWrapper;

import app.stream.StreamSource;

import app.stream2.Stream2Source;

import app.drm.DrmInitData;
import app.drm.SchemeInitData;

import app.error.ErrorListener;

import app.progress.ProgressListener;

import app.load.Options;
import app.load.ResourceTranscoder;

import app.response.ApiResponse;
import app.response.ResponseParser;

import app.fetch.ResourceFetcher;

import app.request.ProgressTask;
import app.request.RequestHolder;

import app.task.Request;

import app.dispatch.Dispatcher;

import app.cleanup.Pool;

import app.cleanup.Cleanup;

import app.smoothstreaming.SmoothStreamingBuilder;

import app.smoothstreaming.Manifest;

import app.bytes.ByteArrayPool;

/**
 * kind chooses the role and delegate holds its state. Each method casts delegate to the type its
 * own role expects, so calling a method from another role throws ClassCastException.
 */
public final class TypeDispatcher implements ErrorListener, RecordCallback, DataParser, ResponseParser,
        ProgressListener, ResourceTranscoder, ResultCallback,
        ResourceEncoder, StreamSource, DrmInitData, ResourceFetcher, ConnectionCallback, Callback {
  public final int kind;
  public Object delegate;

  public TypeDispatcher(int kind, boolean ignored) {
    this.kind = kind;
  }

  @Override
  public short getUInt8() throws IOException {
    // End of stream throws instead of returning -1, so -1 never reaches callers as a byte value.
    int result = ((InputStream) delegate).read();
    if (result == -1) {
      throw new DefaultImageHeaderParser$Reader$EndOfFileException();
    }
    return (short) result;
  }

  @Override
  public int getUInt16() throws IOException {
    // Big-endian. Java evaluates the left read first, so bytes 0x12 then 0x34 give 0x1234.
    return getUInt8() << 8 | getUInt8();
  }

  @Override
  public int read(byte[] buffer, int byteCount) throws IOException {
    int totalBytesRead = 0;
    InputStream is = (InputStream) delegate;
    int bytesRead = 0;
    // Streams may return fewer bytes than asked, so reading continues until the count is met or
    // the stream ends.
    while (totalBytesRead < byteCount
        && (bytesRead = is.read(buffer, totalBytesRead, byteCount - totalBytesRead)) != -1) {
      totalBytesRead += bytesRead;
    }
    // Throws only if the stream ends before any byte is read; a partial read returns its count.
    if (totalBytesRead == 0 && bytesRead == -1) {
      throw new DefaultImageHeaderParser$Reader$EndOfFileException();
    }
    return totalBytesRead;
  }

  @Override
  public SchemeInitData getSchemeData(UUID schemeUuid) {
    return (SchemeInitData) delegate;
  }

  @Override
  public long getDuration(int periodIndex, long manifestDurationUs) {
    return manifestDurationUs;
  }

  @Override
  public Object parse(String location, Source stream) throws IOException {
    try {
      // Each call gets a fresh parser from the shared factory.
      XmlPullParser xmlParser = ((XmlPullParserFactory) delegate).newPullParser();
      xmlParser.setInput(stream, null);
      SmoothStreamingBuilder manifestBuilder = new SmoothStreamingBuilder(null, location, "SmoothStreamingMedia");
      manifestBuilder.parent = null;
      manifestBuilder.children = new LinkedList<>();
      return (Manifest) manifestBuilder.parse(xmlParser);
    } catch (XmlPullParserException e) {
      throw new ParserException(e);
    }
  }

  @Override
  public Stream2Source getSegmentSource(int index) {
    return (Stream2Source) delegate;
  }

  @Override
  public int getLastIndex(long durationUs) {
    return 0;
  }

  @Override
  public int getFirstIndex() {
    return 0;
  }

  @Override
  public long getTime(int index) {
    return 0L;
  }

  @Override
  public int getIndex(long manifestFirstSyncSampleTimeUs, long manifestLastSyncSampleTimeUs) {
    return 0;
  }

  @Override
  public boolean isExplicit() {
    return true;
  }

  @Override
  public Object get() {
    return delegate;
  }

  @Override
  public void onFailure(Call call, IOException e) {
    // Only socket timeouts are retried, up to the request's retry count. An OkHttp call can run
    // only once, so a fresh raw call is enqueued with this same callback.
    if (e instanceof SocketTimeoutException) {
      final RequestHolder tool = (RequestHolder) delegate;
      if (tool.currentRetryCount < tool.request.getRetryCount()) {
        tool.currentRetryCount++;
        tool.rawCall = tool.request.getRawCall();
        tool.rawCall.enqueue(this);
        return;
      }
    }
    // Cancelled calls report nothing.
    if (call.isCanceled()) {
      return;
    }
    ApiResponse response = ApiResponse.error(call, null, e);
    ((RequestHolder) delegate).onError(response);
  }

  @Override
  public void onResponse(Call call, Response rawResponse) {
    int code = rawResponse.code();
    final RequestHolder holder = (RequestHolder) delegate;
    // A 404 or any 5xx is an error before the interceptor or converter ever sees the response.
    if (code == 404 || code >= 500) {
      holder.onError(ApiResponse.error(call, rawResponse, HttpException.NET_ERROR()));
      return;
    }
    if (holder.interceptResponse(call, rawResponse)) {
      return;
    }
    Throwable exception = null;
    try {
      Object convertResponse = holder.request.getConverter().convertResponse(rawResponse);
      RequestHolder.saveResult(holder, rawResponse.headers(), convertResponse);
      holder.onSuccess(ApiResponse.success(convertResponse, call, rawResponse));
    } catch (Throwable th) {
      exception = th;
      holder.onError(ApiResponse.error(call, rawResponse, exception));
    }
  }

  @Override
  public void onPictureSaved(Exception e) {
    if (e == null) {
      HostWrapper hostWrapper = (HostWrapper) delegate;
      CameraActivity activity = hostWrapper.renderer.activity;
      if (activity != null) {
        hostWrapper.renderer.pictureFile.getAbsolutePath();
        activity.getClass();
      } else {
        CameraActivity activity2 = hostWrapper.renderer.activity;
        Intent intent = new Intent("show_frame_review_picture");
        CameraRenderer cameraRenderer = hostWrapper.renderer;
        CameraActivity activity3 = cameraRenderer.activity;
        intent.putExtra("review_picture_data", cameraRenderer.pictureFile.getAbsolutePath());
        // setPackage limits the broadcast to this app.
        intent.setPackage(CameraApplication.instance.getPackageName());
        CameraApplication.instance.sendBroadcast(intent);
      }
    }
  }

  @Override
  public void onResult(String str) {
    CameraHandler cameraHandler = (CameraHandler) this.delegate;
    if (str != null) {
      ((CameraActivity) cameraHandler.activity).getClass();
      CameraApplication.isProcessing = false;
      ((CameraActivity) cameraHandler.activity).getClass();
      return;
    }
    // isProcessing is cleared whether or not a result arrived.
    CameraApplication.isProcessing = false;
    ((CameraActivity) cameraHandler.activity).getClass();
  }

  public void recycle(RenderCommand renderCommand) {
    // The stack is its own lock because recycle and obtain may run on different threads.
    synchronized (this.delegate) {
      ((Stack<RenderCommand>) this.delegate).push(renderCommand);
    }
  }

  public Object obtain() {
    RenderCommand result = null;

    synchronized (this.delegate) {
      if (((Stack<RenderCommand>) delegate).size() == 0)
        result = null;
      else
        result = ((Stack<RenderCommand>) delegate).pop();
    }

    // An empty pool falls back to a new command.
    if (result == null) {
      return new RenderCommand();
    } else {
      return result;
    }
  }

  @Override
  public boolean encode(Object data, File file, Options options) {
    InputStream is = (InputStream) data;
    ByteArrayPool pool = (ByteArrayPool) delegate;
    // A 64 KiB buffer is borrowed from the pool; the finally block returns it on every path.
    byte[] byteBuffer = (byte[]) pool.get(byte[].class, 65536);
    boolean success = false;
    OutputStream os = null;
    try {
      os = new FileOutputStream(file);
      int read;
      while ((read = is.read(byteBuffer)) != -1) {
        os.write(byteBuffer, 0, read);
      }
      // Closing inside the try makes a close failure count as failure. The second close in finally
      // then has no effect.
      os.close();
      success = true;
    } catch (IOException e) {
      // A write error returns false instead of throwing.
      Log.isLoggable("StreamEncoder", Log.DEBUG);
    } finally {
      if (os != null) {
        try {
          os.close();
        } catch (IOException e) {
          // Do nothing.
        }
      }
      pool.put(byteBuffer);
    }
    return success;
  }

  @Override
  public long skip(long byteCount) throws IOException {
    // A negative count skips nothing.
    if (byteCount < 0) {
      return 0L;
    }
    long remaining = byteCount;
    while (remaining > 0) {
      long skipped = ((InputStream) delegate).skip(remaining);
      if (skipped <= 0L) {
        // Nothing skipped: read a single byte to tell EOF apart from a stalled skip.
        if (((InputStream) delegate).read() == -1) {
          break;
        } else {
          remaining--;
        }
      } else {
        remaining -= skipped;
      }
    }
    // Returns the bytes actually skipped, which is fewer than byteCount only at end of stream.
    return byteCount - remaining;
  }

  public void cleanup(Cleanup command) {
    Pool pool = (Pool) delegate;
    pool.trim();
  }

  public TypeDispatcher(Object delegate, int kind) {
    this.kind = kind;
    this.delegate = delegate;
  }

  @Override
  public void onConnectionResult(ConnectionResult result) {
    boolean isSuccess = result.f == 0 /* ConnectionResult.SUCCESS */;
    com.google.android.gms.common.internal.a_2 client = (com.google.android.gms.common.internal.a_2) delegate;
    if (isSuccess) {
      client.k(null, client.w);
      return;
    }

    // With no holder, a failed connection is not reported to anyone.
    ResultHolder holder = client.o;
    if (holder != null) {
      holder.listener.onConnectionFailed(result);
    }
  }

  public TypeDispatcher(com.google.android.gms.common.internal.a_2 client) {
    this.kind = 25;
    Objects.requireNonNull(client);
    delegate = client;
  }

  public TypeDispatcher(Context context) {
    this.kind = 11;
    delegate = new EglSurface(context, 20);
  }

  /**
   * Kind 13 gets an LruCache of 500, kind 15 a stack for recycle and obtain, and kind 9 nothing.
   * Any other kind builds an XmlPullParserFactory and fails with a RuntimeException if it cannot.
   */
  public TypeDispatcher(int kind) {
    this.kind = kind;
    switch(kind) {
      case 9:
        delegate = null;
        break;
      case 13:
        delegate = new LruCache(500L);
        break;
      case 15:
        delegate = new Stack();
        break;
      default:
        try {
          delegate = XmlPullParserFactory.newInstance();
        } catch (XmlPullParserException e) {
          throw new RuntimeException("Couldn't create XmlPullParserFactory instance", e);
        }
    }
  }

  @Override
  public void onProgress(Progress p) {
    switch(kind) {
      case 8:
        com.lzy.okgo.request.base.a_2 baseRequest = (com.lzy.okgo.request.base.a_2) delegate;
        baseRequest.f.getClass();
        com.lzy.okgo.request.base.c_2 callback = baseRequest.f;
        callback.getClass();
        // Progress is posted to the dispatcher's handler instead of being reported on the calling
        // thread.
        Dispatcher.instance.handler.post(new i0_2(callback, p, 17, false));
        break;
      default:
        Request request = (Request) delegate;
        request.getClass();
        Dispatcher.instance.handler.post(new ProgressTask(2, request, p));
        break;
    }
  }

  @Override
  public Resource transcode(Resource resource, Options options) {
    // A null resource maps to null.
    if (resource == null) {
      return null;
    }
    return new BitmapDrawableResource((Resources) delegate, resource);
  }
}
