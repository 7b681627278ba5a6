/*
 * Abstract class with no members of its own, extending BaseImageTarget.
 */
package app.image;

public abstract class BaseImageLoader extends BaseImageTarget {}
