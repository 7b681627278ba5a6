/*
 * Plain record of one feedback chat message, filled and read directly through its public fields.
 */
package app.feedback;

public final class ChatMessage {
    public String content;
    public boolean read;
    public String time;
    public long timestamp;
    public int type;
}
