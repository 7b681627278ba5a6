/*
 * Supplies list rows for ChatMessage objects, inflating the client layout for type 0 and the
 * server layout for any other type. Each row keeps its views in a MessageViewHolder stored as the
 * view's tag, and a recycled row is reused only when that holder's type matches the message's
 * type. Server messages of type 1 are colored by their read flag. The context, inflater and
 * messages fields are public and are set from outside; getView needs all three.
 */
package app.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cuji.cam.camera.R;

import java.util.List;

public final class ChatMessageAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List messages;

    @Override
    public final int getCount() {
        // A null list counts as empty, so the list shows no rows until messages is assigned.
        if (this.messages != null) {
            return this.messages.size();
        }
        return 0;
    }

    /**
     * Always null; getItemId likewise returns 0 for every position, and rows are built from
     * messages directly in getView.
     */
    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused only when its holder was made for the same message type.
        // Otherwise a client row could be filled with a server message and keep the wrong layout,
        // so a fresh row is inflated.
        if (view == null || ((MessageViewHolder) view.getTag()).viewType != ((ChatMessage) this.messages.get(i)).type) {
            MessageViewHolder messageViewHolder = new MessageViewHolder();
            // Type 0 selects the client layout; every other value, including 1, selects the server
            // layout.
            if (((ChatMessage) this.messages.get(i)).type == 0) {
                messageViewHolder.viewType = ((ChatMessage) this.messages.get(i)).type;
                view = this.inflater.inflate(R.layout.feedback_item_message_client, null);
            } else {
                messageViewHolder.viewType = ((ChatMessage) this.messages.get(i)).type;
                view = this.inflater.inflate(R.layout.feedback_item_message_server, null);
            }
            messageViewHolder.messageText = (TextView) view.findViewById(R.id.tv_item_message);
            messageViewHolder.timeText = (TextView) view.findViewById(R.id.tv_item_time);
            messageViewHolder.messageBg = (LinearLayout) view.findViewById(R.id.feedback_message_bg);
            // Storing the holder as the tag lets later reuse of this row skip the findViewById
            // lookups.
            view.setTag(messageViewHolder);
        }
        MessageViewHolder messageViewHolder2 = (MessageViewHolder) view.getTag();
        messageViewHolder2.messageText.setText(((ChatMessage) this.messages.get(i)).content);
        messageViewHolder2.timeText.setText(((ChatMessage) this.messages.get(i)).time);
        // Only type 1 is recolored: unread messages get the new-message color and background, read
        // ones the normal server color and background. Because rows are reused only for the same
        // type, other server types keep the look their layout was inflated with.
        if (((ChatMessage) this.messages.get(i)).type == 1) {
            if (((ChatMessage) this.messages.get(i)).read) {
                messageViewHolder2.messageText.setTextColor(this.context.getResources().getColor(R.color.feedback_server_message));
                messageViewHolder2.timeText.setTextColor(this.context.getResources().getColor(R.color.feedback_server_message));
                messageViewHolder2.messageBg.setBackground(this.context.getResources().getDrawable(R.drawable.feedback_message_bg));
            } else {
                messageViewHolder2.messageText.setTextColor(this.context.getResources().getColor(R.color.feedback_server_new_message));
                messageViewHolder2.timeText.setTextColor(this.context.getResources().getColor(R.color.feedback_server_new_message));
                messageViewHolder2.messageBg.setBackground(this.context.getResources().getDrawable(R.drawable.feedback_new_message_bg));
            }
        }
        return view;
    }
}
