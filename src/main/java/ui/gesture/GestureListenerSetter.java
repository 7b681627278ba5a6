/*
 * Lets a gesture detector receive the listener it reports gestures to.
 */
package ui.gesture;

import androidx.annotation.NonNull;

public interface GestureListenerSetter
{
    void setOnGestureListener(@NonNull OnGestureListener listener);
}
