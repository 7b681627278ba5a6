/*
 * Carries hue, saturation, lightness, a range index and two offsets through view state saving, on
 * top of the base view state.
 */
package com.adjust;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.ipc.SavedStateCreator;

public class SavedState extends View.BaseSavedState {
    public float hue;
    public int rangeIndex;
    public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator(17);

    public float saturation;
    public float lightness;
    public float hueOffset;
    public float saturationOffset;

    public SavedState(Parcelable parcelable) {
        super(parcelable);
    }

    public SavedState(Parcel parcel) {
        super(parcel);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The base state is written first, then six values in a fixed order: hue, saturation,
        // lightness, rangeIndex, hueOffset, saturationOffset. The reading side must consume them
        // in this same order.
        super.writeToParcel(parcel, flags);
        parcel.writeFloat(this.hue);
        parcel.writeFloat(this.saturation);
        parcel.writeFloat(this.lightness);
        parcel.writeInt(this.rangeIndex);
        parcel.writeFloat(this.hueOffset);
        parcel.writeFloat(this.saturationOffset);
    }
}
