/*
 * Switch target key paired with a hold time in milliseconds.
 */
package app.render;

public final class TimedValue {
   public String value;
   public long durationMs;
}
