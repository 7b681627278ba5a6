// Stand-in for ExoPlayer r1's single-use Loader under the R8 name the app gives it (ExoPlayer r1 is not served): e() releases it.
package com.bumptech.glide.manager;

public final class r_2 {
    public boolean released;

    public void e() {
        released = true;
    }
}
