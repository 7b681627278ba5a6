package com.dramenia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackGetFeedBackServiceTest {

    @Test
    public void aReplyWhileTheScreenIsClosedIsMergedIntoTheSavedChat() throws Exception {
        FeedbackGetFeedBackService service = Robolectric.buildService(FeedbackGetFeedBackService.class).create().get();
        File chat = FeedbackMainActivityTest.chatFile(service);
        chat.getParentFile().mkdirs();
        java.nio.file.Files.write(chat.toPath(), "[{\"content\":\"Hello\",\"time\":\"2024-01-01 10:00:00\",\"source\":0,\"read\":true}]".getBytes(StandardCharsets.UTF_8));

        service.reply = FeedbackMainActivityTest.REPLY;
        Message message = Message.obtain();
        message.what = 1;
        service.handler.handleMessage(message);
        FeedbackMainActivityTest.waitFor(() -> shadowOf(service).isStoppedBySelf());
        String saved = new String(FeedbackMainActivityTest.readAll(chat), StandardCharsets.UTF_8);
        // The reply goes in front of the saved history.
        assertTrue(saved, saved.indexOf("Fixed in the next version") >= 0 && saved.indexOf("Fixed") < saved.indexOf("Hello"));
    }
}
