/*
 * Holds one chat row's views plus the message type its layout was inflated for.
 */
package app.feedback;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class MessageViewHolder {
    public LinearLayout messageBg;
    public TextView messageText;
    public TextView timeText;
    public int viewType;
}
