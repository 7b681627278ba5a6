// Stand-in for the app's analytics event logger: the analytics service is not part of this build, so events are dropped.
package app.analytics;

public final class EventLogger {
    private EventLogger() {
    }

    public static void logEvent(String event) {
    }
}
