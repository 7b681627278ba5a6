// Stand-in for ExoPlayer r1's DASH manifest under the R8 name the app gives it (ExoPlayer r1 is not served): MediaLoader only prints one, so it holds nothing.
package com.android.billingclient.api;

public final class u_2 {
}
