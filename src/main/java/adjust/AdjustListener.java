/*
 * Notified when tracking starts and on each value change, flagged as user-made or not.
 */
package adjust;

public interface AdjustListener {
   void onStartTracking();

   void onValueChanged(float value, boolean fromUser);
}
