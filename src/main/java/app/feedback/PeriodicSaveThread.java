/*
 * Sends reply requests for the feedback service from a separate thread. Mode 0 loops while the
 * service's bound flag is true: it refreshes the request JSON with the uid, the product name and
 * the last stored reply time, sends it with requestReply(2, ...), then sleeps for the service's
 * timeout. Any other mode sends one request with code 1, using feedbackInfo exactly as it stands.
 */
package app.feedback;

import com.dramenia.FeedbackGetFeedBackService;
import com.dramenia.FeedbackMainActivity;

import org.json.JSONException;

import subtitle.AppUtils;

public final class PeriodicSaveThread extends Thread {
    public final int mode;
    public final FeedbackGetFeedBackService service;

    public PeriodicSaveThread(FeedbackGetFeedBackService service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public final void run() {
        int currentTime = this.mode;
        switch (currentTime) {
            case 0:
                // bound is read only at the top of each pass, so after it turns false the current
                // request and sleep still finish before the loop ends.
                while (this.service.bound) {
                    try {
                        this.service.cache = this.service.getSharedPreferences("cache", 0);
                        try {
                            this.service.feedbackInfo.put("uid", AppUtils.getUid(this.service.getApplicationContext()));
                            this.service.feedbackInfo.put("product_name", FeedbackMainActivity.productName);
                            // ChatSaveTask's sync advances this same "time" key, so each request
                            // carries the newest saved reply time, or 0 when none is stored.
                            this.service.feedbackInfo.put("time", this.service.cache.getLong("time", 0L));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        this.service.requestReply(2, this.service.feedbackInfo.toString());
                        Thread.sleep(this.service.timeout);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                }
                return;
            default:
                this.service.requestReply(1, this.service.feedbackInfo.toString());
                return;
        }
    }
}
