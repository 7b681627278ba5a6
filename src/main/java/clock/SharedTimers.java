/*
 * Holds two shared timer objects, created once when the class loads.
 */
package clock;

import app.face.FaceTracker;
import app.timing.Clock;

public abstract class SharedTimers {
    public static final FaceTracker pollTimer =  new FaceTracker(20);

    public static final Clock retryTimer = new Clock(21);
}
