package app.effect;

/** The screen that hosts the effect filters (the camera screen). */
public interface FilterOwner {
}
