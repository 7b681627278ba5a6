package encoder;

import android.os.Message;

import com.dramenia.FeedbackMainActivity;

/**
 * Sends the queued feedback of the screen off the main thread and tells its handler the outcome:
 * 100 when the server answered 200, else 200. The queue is emptied either way.
 */
public final class FeedbackSendThread extends Thread {
    public final FeedbackMainActivity activity;
    public final int mode;

    public FeedbackSendThread(FeedbackMainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        Message message = new Message();
        try {
            if (FeedbackMainActivity.sendFeedback(FeedbackMainActivity.buildJson(this.activity.messageQueue))) {
                message.what = 100;
            } else {
                message.what = 200;
            }
        } catch (Exception e) {
            message.what = 200;
        } finally {
            this.activity.messageQueue.clear();
        }
        this.activity.imageHandler.sendMessage(message);
    }
}
