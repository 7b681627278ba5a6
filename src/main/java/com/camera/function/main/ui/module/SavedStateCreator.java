/*
 * Rebuilds CircleProgressBar.SavedState from a Parcel and creates arrays of it for the Parcelable
 * machinery.
 */
package com.camera.function.main.ui.module;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        CircleProgressBar.SavedState state = new CircleProgressBar.SavedState(source);
        // The progress int is read after the SavedState constructor has consumed its own fields.
        // The read order has to match the order they were written.
        state.progress = source.readInt();
        return state;
    }

    @Override
    public Object[] newArray(int size) {
        return new CircleProgressBar.SavedState[size];
    }
}
