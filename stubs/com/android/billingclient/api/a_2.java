// Stand-in for the DRM callback that the app's DASH source takes, under the R8 name the app gives it (ExoPlayer r1 is not served): the stand-in source plays without DRM, so it holds nothing.
package com.android.billingclient.api;

public final class a_2 {
    /** The type is not used: the stand-in source plays without DRM. */
    public a_2(int type) {
    }
}
