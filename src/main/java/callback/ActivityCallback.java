package callback;

/**
 * Handed to the adjust screen's colour picker (AbsorbColorView); ActivityRef implements it and
 * carries the screen, which the picker reads to update the HSL bars.
 */
public interface ActivityCallback {
}
