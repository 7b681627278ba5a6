/*
 * Abstract class with no members of its own, extending BaseImageOptions.
 */
package app.image;

public abstract class BaseImageRequest extends BaseImageOptions {}
