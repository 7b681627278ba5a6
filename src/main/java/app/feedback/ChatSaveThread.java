/*
 * Reads the saved chat text on its own thread into the activity's token field, then sends a
 * message with what set to 300 to the activity's imageHandler. The file is created first if absent
 * so the read has something to open. Any exception or out-of-memory error is swallowed, and then
 * no message is sent.
 */
package app.feedback;

import android.os.Message;

import com.dramenia.FeedbackMainActivity;

import app.singleton.MediaUtils;

public final class ChatSaveThread extends Thread {
    public final FeedbackMainActivity activity;

    public ChatSaveThread(FeedbackMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final synchronized void run() {
        try {
            MediaUtils.createFileIfAbsent(MediaUtils.getFeedbackFile(this.activity, FeedbackMainActivity.productName), "CHATDATA.txt");
            this.activity.token = MediaUtils.readFileText(MediaUtils.getFeedbackFile(this.activity, FeedbackMainActivity.productName), "CHATDATA.txt");
            Message message = new Message();
            message.what = 300;
            this.activity.imageHandler.sendMessage(message);
        } catch (Exception | OutOfMemoryError unused) {

        }
    }
}
