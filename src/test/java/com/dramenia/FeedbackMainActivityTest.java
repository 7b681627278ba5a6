package com.dramenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Message;
import android.view.View;

import app.feedback.ChatMessage;

import com.cuji.cam.camera.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackMainActivityTest {
    static final String REPLY = "[{\"content\":\"Fixed in the next version\",\"source\":\"1\",\"time\":\"1700000000000\"}]";

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    static File chatFile(Context context) {
        return new File(context.getExternalFilesDir(null), "FeedBack/" + context.getPackageName() + "/CHATDATA.txt");
    }

    @Test
    public void submitRefusesMissingTypeOrTextAndKeepsTheTextWithoutNetwork() {
        FeedbackMainActivity activity = Robolectric.buildActivity(FeedbackMainActivity.class).setup().get();
        View submit = activity.findViewById(R.id.feedback_btn_submit);
        submit.performClick();
        assertEquals("Choose from Issue and Suggestion", ShadowToast.getTextOfLatestToast());
        activity.issueButton.setChecked(true);
        submit.performClick();
        assertEquals("Please input text", ShadowToast.getTextOfLatestToast());

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.messageInput.setText("The flash does not fire");
        submit.performClick();
        assertEquals(activity.getString(R.string.feedback_fail_by_without_network), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.messageQueue.isEmpty());
        assertEquals("issue", activity.feedbackData.feedbackType);
        assertEquals("The flash does not fire", activity.getSharedPreferences("cache", 0).getString("content_cache", ""));
        // The unsent text comes back when the screen opens again.
        FeedbackMainActivity again = Robolectric.buildActivity(FeedbackMainActivity.class).setup().get();
        assertEquals("The flash does not fire", again.messageInput.getText().toString());
    }

    @Test
    public void aReplyShowsInTheChatWhichIsSavedAndRestored() throws Exception {
        ActivityController<FeedbackMainActivity> controller = Robolectric.buildActivity(FeedbackMainActivity.class).setup();
        FeedbackMainActivity activity = controller.get();
        FeedbackGetFeedBackService service = Robolectric.buildService(FeedbackGetFeedBackService.class).create().get();
        service.reply = REPLY;
        Message message = Message.obtain();
        message.what = 2;
        service.handler.handleMessage(message);
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.pendingMessages.size());
        assertEquals("Fixed in the next version", activity.pendingMessages.get(0).content);
        assertEquals(1700000000000L, activity.getSharedPreferences("cache", 0).getLong("time", 0));

        controller.pause().stop();
        File chat = chatFile(activity);
        waitFor(() -> chat.exists() && new String(readAll(chat), StandardCharsets.UTF_8).contains("Fixed in the next version"));

        FeedbackMainActivity reopened = Robolectric.buildActivity(FeedbackMainActivity.class).setup().get();
        waitFor(() -> reopened.pendingMessages.size() == 1);
        ChatMessage restored = reopened.pendingMessages.get(0);
        assertEquals("Fixed in the next version", restored.content);
        assertEquals(1, restored.type);
        assertEquals(1, reopened.messageList.getAdapter().getCount());
    }

    static byte[] readAll(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
