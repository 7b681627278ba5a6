/*
 * Receives a result over Binder and hands it to a wrapped ResultReceiver. The first call
 * transaction unpacks an int code and an optional Bundle, and deliverResult passes both to the
 * receiver's a method.
 */
package app.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.os.ResultReceiver;

public final class ResultReceiverStub extends Binder implements IResultReceiver {
  public static final int DEFAULT_CODE = 0;

  public final ResultReceiver receiver;

  public ResultReceiverStub(ResultReceiver binder) {
    this.receiver = binder;
    // Registers this object under DESCRIPTOR so that in-process lookups of that interface get this
    // instance directly.
    this.attachInterface(this, DESCRIPTOR);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public void deliverResult(int resultCode, Bundle resultData) {
    this.receiver.a(resultCode, resultData);
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    if (code >= FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
      data.enforceInterface(DESCRIPTOR);
    }
    if (code == IBinder.INTERFACE_TRANSACTION) {
      reply.writeString(DESCRIPTOR);
      return true;
    }
    if (code == FIRST_CALL_TRANSACTION) {
      int resultCode = data.readInt();
      // A nonzero int marker means a Bundle follows in the parcel; zero yields null.
      Bundle resultData =
          data.readInt() != DEFAULT_CODE ? Bundle.CREATOR.createFromParcel(data) : null;
      deliverResult(resultCode, resultData);
      return true;
    }
    return super.onTransact(code, data, reply, flags);
  }
}
