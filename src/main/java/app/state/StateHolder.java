package app.state;

/**
 * Mutable flag and index, with no range or consistency checks.
 */
public final class StateHolder {
    /** @noinspection CanBeFinal*/ public boolean active;
    /** @noinspection CanBeFinal*/ public int index;
}
