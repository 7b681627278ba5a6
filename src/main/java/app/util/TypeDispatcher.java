/*
 * Plays one of several roles depending on what delegate holds: a HostWrapper for onPictureSaved, a
 * CameraHandler for onResult, a Stack pool of RenderCommand objects for recycle and obtain, or
 * whatever get returns. Each method casts delegate to the type it expects, so a caller must pair
 * the constructor with the matching methods.
 */
package app.util;

import app.camera.ui.CameraHandler;
import app.camera.focus.CameraRenderer;
import app.camera.focus.HostWrapper;
import app.camera.preview.ResultCallback;
import app.camera.render.RecordCallback;
import app.render.RenderCommand;

import android.content.Intent;

import com.camera.function.main.ui.CameraActivity;
import com.camera.function.main.ui.CameraApplication;

import java.util.Stack;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class TypeDispatcher implements RecordCallback, ResultCallback {
  public final int kind;
  public Object delegate;

  /**
   * Leaves delegate null; the boolean is not read.
   */
  public TypeDispatcher(int kind, boolean ignored) {
    this.kind = kind;
  }

  public Object get() {
    return delegate;
  }

  @Override
  public void onPictureSaved(Exception e) {
    // Only a successful save acts. With no activity attached, the saved file's absolute path is
    // broadcast as review_picture_data, limited to this app's package.
    if (e == null) {
      HostWrapper hostWrapper = (HostWrapper) delegate;
      CameraActivity activity = hostWrapper.host.activity;
      if (activity != null) {
        hostWrapper.host.outputFile.getAbsolutePath();
        activity.getClass();
      } else {
        CameraActivity activity2 = hostWrapper.host.activity;
        Intent intent = new Intent("show_frame_review_picture");
        CameraRenderer cameraRenderer = hostWrapper.host;
        CameraActivity activity3 = cameraRenderer.activity;
        intent.putExtra("review_picture_data", cameraRenderer.outputFile.getAbsolutePath());
        intent.setPackage(CameraApplication.instance.getPackageName());
        CameraApplication.instance.sendBroadcast(intent);
      }
    }
  }

  @Override
  public void onResult(String str) {
    // Clears CameraApplication.isProcessing on both branches, before forwarding a non-null result
    // to the activity's actionCallbacks.
    CameraHandler cameraHandler = (CameraHandler) this.delegate;
    if (str != null) {
      cameraHandler.activity.getClass();
      CameraApplication.isProcessing = false;
      cameraHandler.activity.actionCallbacks.onResult(str);
      return;
    }
    CameraApplication.isProcessing = false;
    cameraHandler.activity.getClass();
  }

  public void recycle(RenderCommand renderCommand) {
    // Pushes and pops share the stack's monitor so that concurrent callers do not corrupt it.
    synchronized (this.delegate) {
      ((Stack<RenderCommand>) this.delegate).push(renderCommand);
    }
  }

  /**
   * Pops a pooled command under the lock, or allocates a new RenderCommand outside it when the
   * pool is empty; it never returns null.
   */
  public Object obtain() {
    RenderCommand result = null;

    synchronized (this.delegate) {
      if (((Stack<RenderCommand>) delegate).size() == 0)
        result = null;
      else
        result = ((Stack<RenderCommand>) delegate).pop();
    }

    if (result == null) {
      return new RenderCommand();
    } else {
      return result;
    }
  }

  public TypeDispatcher(Object delegate, int kind) {
    this.kind = kind;
    this.delegate = delegate;
  }

  /**
   * Kind 15 gets a stack for recycle and obtain, and kind 9 nothing.
   * Any other kind builds an XmlPullParserFactory and fails with a RuntimeException if it cannot.
   */
  public TypeDispatcher(int kind) {
    this.kind = kind;
    switch(kind) {
      case 9:
        delegate = null;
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
}
