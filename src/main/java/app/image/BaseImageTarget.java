/*
 * Abstract class with no members of its own, extending com.bumptech.glide.d from Glide.
 */
package app.image;

public abstract class BaseImageTarget extends com.bumptech.glide.d {}
