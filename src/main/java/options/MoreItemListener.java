package options;

/**
 * Owner of the MoreAdapter's clicks (the camera screen's settings holder); the item click
 * listener casts it to its concrete type, so this declares no methods.
 */
public interface MoreItemListener {
}
