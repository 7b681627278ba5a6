/*
 * Runs one of two chat-saving jobs, chosen by mode, on whatever thread executes it. Mode 0 loads
 * the saved chat file into the feedback service's message list, puts the service's latest replies
 * in front, stores the newest timestamp in the service's cache preferences, writes the merged list
 * back as JSON, clears the list and stops the service. Any other mode writes the activity's cached
 * messages to the same file and drops the cache. Both jobs lock this task object, so only runs of
 * the same instance wait for each other.
 */
package app.feedback;

import com.camera.function.main.ui.module.TakePhotoHandler;
import com.dramenia.FeedbackGetFeedBackService;
import com.dramenia.FeedbackMainActivity;

import app.singleton.MediaUtils;
import subtitle.AppUtils;

/**
 * With mode 0, owner must be a TakePhotoHandler whose button is the feedback service. Otherwise it
 * must be a FeedbackMainActivity. A mismatch throws ClassCastException.
 */
public final class ChatSaveTask implements Runnable {
    public final int mode;
    public final Object owner;

    public ChatSaveTask(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * The file is created first so the read below always has a file to open, even before any chat
     * was saved.
     */
    private synchronized void syncAndStop() {
        MediaUtils.createFileIfAbsent(MediaUtils.getFeedbackFile((FeedbackGetFeedBackService) ((TakePhotoHandler) owner).button, FeedbackMainActivity.productName), "CHATDATA.txt");
        FeedbackGetFeedBackService service = (FeedbackGetFeedBackService) ((TakePhotoHandler) owner).button;
        
        service.message = MediaUtils.readFileText(MediaUtils.getFeedbackFile(service, FeedbackMainActivity.productName), "CHATDATA.txt");
        String savedMessage = ((FeedbackGetFeedBackService) ((TakePhotoHandler) owner).button).message;
        
        // A null or empty saved text is not parsed, so the list then holds only the replies added
        // next.
        if (savedMessage != null && !savedMessage.equals("")) {
            FeedbackGetFeedBackService s = (FeedbackGetFeedBackService) ((TakePhotoHandler) owner).button;
            s.messages.addAll(AppUtils.parseMessages(s.message));
        }
        
        FeedbackGetFeedBackService s = (FeedbackGetFeedBackService) ((TakePhotoHandler) owner).button;
        // Replies are inserted at index 0, ahead of the saved history.
        s.messages.addAll(0, AppUtils.parseMessagesWithDate(s.reply));
        // The newest reply time is stored, as the screen does, so the next request asks only for
        // newer replies.
        long newest = s.cache.getLong("time", 0L);
        // The scan starts from the stored value: with 500 stored and messages at 300 and 800, 800
        // is saved; if every message is older, 500 is kept.
        for (Object message : s.messages) {
            newest = Math.max(newest, ((ChatMessage) message).timestamp);
        }
        // commit writes synchronously and returns only after the preferences are saved, before the
        // service is stopped below.
        s.cache.edit().putLong("time", newest).commit();
        FeedbackGetFeedBackService s2 = (FeedbackGetFeedBackService) ((TakePhotoHandler) owner).button;
        // The merged list, replies first, becomes a JSON array whose text replaces the file
        // contents.
        s2.feedbackArray = AppUtils.toJsonArray(s2.messages);
        
        MediaUtils.writeTextFile(((FeedbackGetFeedBackService) ((TakePhotoHandler) owner).button).feedbackArray.toString(), 
            MediaUtils.getFeedbackFile((FeedbackGetFeedBackService) ((TakePhotoHandler) owner).button, FeedbackMainActivity.productName), "CHATDATA.txt");

        ((FeedbackGetFeedBackService) ((TakePhotoHandler) owner).button).messages.clear();
        String str = FeedbackGetFeedBackService.ACTION_UPDATE;
        ((FeedbackGetFeedBackService) ((TakePhotoHandler) owner).button).stopSelf();
    }

    /**
     * Writes the activity's cachedMessages via toString and then sets the field to null. If
     * cachedMessages is null, toString throws, the catch swallows it and nothing is written; any
     * other exception or out-of-memory error during the write is swallowed the same way.
     */
    private synchronized void saveAndClear() {
        try {
            String productName = FeedbackMainActivity.productName;
            FeedbackMainActivity activity = (FeedbackMainActivity) owner;
            MediaUtils.writeTextFile(activity.cachedMessages.toString(), 
                MediaUtils.getFeedbackFile(activity, FeedbackMainActivity.productName), "CHATDATA.txt");
            if (activity.cachedMessages != null) {
                activity.cachedMessages = null;
            }
        } catch (Exception | OutOfMemoryError unused) {
        }
    }

    @Override
    public final void run() {
        // Mode 0 runs the service sync; every other value runs the activity save.
        int currentTime = this.mode;
        switch (currentTime) {
            case 0:
                syncAndStop();
                return;
            default:
                saveAndClear();
                return;
        }
    }
}
