/*
 * Robolectric tests of the feedback screen and its polling service, using the FeedbackServer test
 * host. The first test checks that submit requires a type and text, and that without a network the
 * text is cached and restored. The others send a message, let the service fetch a held reply, and
 * check that the chat is saved to CHATDATA.txt and read back. waitFor polls with the main looper
 * idled each round, because sends, fetches and file writes finish off the main thread.
 */
package com.dramenia;

import static com.camera.function.main.ui.CameraActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import app.feedback.ChatMessage;
import app.host.FeedbackServer;

import com.cuji.cam.camera.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackMainActivityTest {
    /**
     * Checks at most 100 times, 50 ms apart (about 5 seconds), idling the main looper each round,
     * and then asserts, so a condition still false fails the test.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    static File chatFile(Context context) {
        // The chat file sits under the app's external files folder, in a subfolder named after the
        // package.
        return new File(context.getExternalFilesDir(null), "FeedBack/" + context.getPackageName() + "/CHATDATA.txt");
    }

    @Test
    public void submitRefusesMissingTypeOrTextAndKeepsTheTextWithoutNetwork() {
        FeedbackMainActivity activity = Robolectric.buildActivity(FeedbackMainActivity.class).setup().get();
        View submit = activity.findViewById(R.id.feedback_btn_submit);
        // Submitting with no type and no text reports the missing type first; the text message
        // appears only once issue is checked.
        tap(submit);
        assertEquals("Choose from Issue and Suggestion", ShadowToast.getTextOfLatestToast());
        activity.issueButton.setChecked(true);
        tap(submit);
        assertEquals("Please input text", ShadowToast.getTextOfLatestToast());

        // A null active network makes the screen see no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.messageInput.setText("The flash does not fire");
        tap(submit);
        assertEquals(activity.getString(R.string.feedback_fail_by_without_network), ShadowToast.getTextOfLatestToast());
        // Nothing is queued, but the chosen type is kept as "issue" and the text is cached under
        // content_cache in the "cache" preferences.
        assertTrue(activity.messageQueue.isEmpty());
        assertEquals("issue", activity.feedbackData.feedbackType);
        assertEquals("The flash does not fire", activity.getSharedPreferences("cache", 0).getString("content_cache", ""));
        // The unsent text comes back when the screen opens again.
        FeedbackMainActivity again = Robolectric.buildActivity(FeedbackMainActivity.class).setup().get();
        assertEquals("The flash does not fire", again.messageInput.getText().toString());
    }

    @Test
    public void aSentMessageReachesTheServerAndItsReplyShowsInTheChatWhichIsSavedAndRestored() throws Exception {
        FeedbackServer server = FeedbackServer.start();
        try {
            // The server holds this reply with its timestamp until the service polls.
            server.reply("Fixed in the next version", 1700000000000L);
            ActivityController<FeedbackMainActivity> controller = Robolectric.buildActivity(FeedbackMainActivity.class).setup();
            FeedbackMainActivity activity = controller.get();
            activity.issueButton.setChecked(true);
            activity.messageInput.setText("The flash does not fire");
            tap(activity.findViewById(R.id.feedback_btn_submit));
            // The sent message appears first, as the only pending item.
            waitFor(() -> activity.pendingMessages.size() == 1);
            assertEquals(activity.getString(R.string.feedback_succeed), ShadowToast.getTextOfLatestToast());
            // The server received the type and the text as separate fields.
            assertEquals("issue", server.messages.get(0).getString("feedback_type"));
            assertEquals("The flash does not fire", server.messages.get(0).getString("content"));

            // the screen's binding starts the service's poll, which fetches the held reply
            ServiceController<FeedbackGetFeedBackService> service = Robolectric.buildService(FeedbackGetFeedBackService.class).create();
            // Binding starts the service's poll; the wait ends when the reply makes two items.
            service.bind();
            waitFor(() -> activity.pendingMessages.size() == 2);
            service.unbind();
            // The reply is at index 0, ahead of the sent message.
            assertEquals("Fixed in the next version", activity.pendingMessages.get(0).content);
            // The reply's timestamp is stored under "time" in the "cache" preferences.
            assertEquals(1700000000000L, activity.getSharedPreferences("cache", 0).getLong("time", 0));

            // Pausing and stopping the screen is what writes the chat file; the test waits until
            // the file contains the reply text.
            controller.pause().stop();
            File chat = chatFile(activity);
            waitFor(() -> new String(readAll(chat), StandardCharsets.UTF_8).contains("Fixed in the next version"));
            FeedbackMainActivity reopened = Robolectric.buildActivity(FeedbackMainActivity.class).setup().get();
            waitFor(() -> reopened.pendingMessages.size() == 2);
            ChatMessage restored = reopened.pendingMessages.get(0);
            assertEquals("Fixed in the next version", restored.content);
            // The restored reply keeps type 1 and the list adapter shows both messages.
            assertEquals(1, restored.type);
            assertEquals(2, reopened.messageList.getAdapter().getCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aReplyFetchedWithTheScreenClosedShowsOnceInFrontOfTheSavedChatWhenItOpens() throws Exception {
        FeedbackServer server = FeedbackServer.start();
        try {
            server.reply("Fixed in the next version", 1700000000000L);
            File chat = chatFile(RuntimeEnvironment.getApplication());
            chat.getParentFile().mkdirs();
            // Seeds the saved chat with one message marked read before any fetch.
            Files.write(chat.toPath(), "[{\"content\":\"Hello\",\"time\":\"2024-01-01 10:00:00\",\"source\":0,\"read\":true}]".getBytes(StandardCharsets.UTF_8));
            // the camera screen starts the service each time it opens: here twice
            for (int i = 0; i < 2; i++) {
                ServiceController<FeedbackGetFeedBackService> controller = Robolectric.buildService(FeedbackGetFeedBackService.class).create();
                controller.startCommand(0, 1);
                waitFor(() -> shadowOf(controller.get()).isStoppedBySelf());
                controller.destroy();
            }
            FeedbackMainActivity activity = Robolectric.buildActivity(FeedbackMainActivity.class).setup().get();
            waitFor(() -> !activity.pendingMessages.isEmpty());
            // After two service runs the screen shows two items, the reply once and the saved
            // message, so the reply is not added twice.
            assertEquals(2, activity.pendingMessages.size());
            assertEquals("Fixed in the next version", activity.pendingMessages.get(0).content);
            // The saved message comes after the new reply.
            assertEquals("Hello", activity.pendingMessages.get(1).content);
        } finally {
            server.stop();
        }
    }

    /**
     * Returns an empty array on any read failure, for example a file not yet written, so waitFor's
     * condition stays false instead of throwing.
     */
    static byte[] readAll(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
