/*
 * Fetches the server's answer to earlier feedback. requestReply passes a payload through
 * AppContext.encode and POSTs it to /feedback_reply.php under the stub.server system property, or
 * under the built-in base when that property is unset. It Base64-decodes the body, runs it through
 * AppContext.decode into reply, and then sends the handler a Message carrying the caller's what
 * code. onCreate builds feedbackInfo from the uid, product name and cached time, and creates the
 * handler. onBind starts a poll thread while none is held, onUnbind drops it so the next bind
 * starts another, and onStartCommand starts a separate thread on every call.
 */
package com.dramenia;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Message;
import android.util.Base64;

import app.feedback.PeriodicSaveThread;

import codec.AppContext;

import com.camera.function.main.ui.module.TakePhotoHandler;

import subtitle.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackGetFeedBackService extends Service {
    /**
     * Built once when this class is initialized, from whatever productName holds at that moment.
     * Later assignments to productName, such as the one in onCreate, do not change it. The
     * activity registers its receiver for this action.
     */
    public static final String ACTION_UPDATE = "feedback.intent.action.UPDATE." + FeedbackMainActivity.productName;
    public boolean bound;
    public JSONObject feedbackInfo;
    public JSONArray feedbackArray;
    public ArrayList messages;
    public PeriodicSaveThread pollThread;
    public SharedPreferences cache;
    /**
     * 10 × 60 × 1000 = 600000 ms, that is, ten minutes.
     */
    public final int timeout;
    public String reply;
    public TakePhotoHandler handler;
    public String message;


    public FeedbackGetFeedBackService() {
        this.timeout = 10 * 60 * 1000;
        this.bound = false;
    }

    /**
     * A blocking POST that must run off the main thread, since Android rejects network calls
     * there. It returns without sending a message when encoding yields null or throws, when
     * decoding throws, when the status is not 200, or on any exception. Either way, the finally
     * block closes the streams and the connection.
     */
    public final void requestReply(
            final int messageWhat,
            String message_data
    ) {
        HttpURLConnection http_conn = null;

        InputStream is = null;
        OutputStream os = null;
        URL url;
        try {
            url = new URL(System.getProperty("stub.server", "https://reports.example") + "/feedback_reply.php");

            http_conn = (HttpURLConnection) url.openConnection();

            // Five seconds for connecting and five seconds for each wait on a read.
            http_conn.setConnectTimeout(5000);
            http_conn.setReadTimeout(5000);

            http_conn.setDoInput(true);
            http_conn.setDoOutput(true);

            http_conn.setUseCaches(false);
            http_conn.setRequestMethod("POST");
            http_conn.setRequestProperty("Connection", "Keep-Alive");
            http_conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            http_conn.setRequestProperty("Charset", "utf-8");
            http_conn.connect();

            // The connection is already open before the payload is encoded, so an encoding failure
            // still passes through finally, which disconnects it.
            os = http_conn.getOutputStream();
            try {
                message_data = AppContext.encode(message_data);
                if (message_data == null) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            os.write(message_data.getBytes());
            // Reading the status completes the request. Any code other than 200 leaves reply
            // unchanged and sends no message.
            if (http_conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = http_conn.getInputStream();
                int size;
                byte[] buffer = new byte[8192];
                ByteArrayOutputStream array_stream = new ByteArrayOutputStream();
                // Copies the body in chunks of up to 8192 bytes until read reports the end.
                while ((size = is.read(buffer, 0, 8192)) > 0) {
                    array_stream.write(buffer, 0, size);
                }
                // The body is Base64 text, so it is turned back into bytes before
                // AppContext.decode.
                buffer = Base64.decode(array_stream.toByteArray(),
                        Base64.DEFAULT);
                try {
                    // If decoding throws, reply keeps its earlier value and no message is sent.
                    this.reply = AppContext.decode(buffer);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Closed early here, then closed again in finally, which has no effect on a stream
                // that is already closed.
                is.close();
                os.close();
                http_conn.disconnect();

                // The handler receives only the caller's what code; the reply text stays in the
                // reply field.
                Message msg = new Message();
                msg.what = messageWhat;
                this.handler.sendMessage(msg);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (http_conn != null) {
                http_conn.disconnect();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Starts a poll thread only when none is held, so a second bind does not start another
        // one. Returning null gives bound clients no binder to call.
        if (null == this.pollThread) {
            this.bound = true;
            this.pollThread = new PeriodicSaveThread(this, 0);
            this.pollThread.start();
        }
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        this.feedbackArray = new JSONArray();
        this.feedbackInfo = new JSONObject();
        this.messages = new ArrayList();
        // This is the same preferences file the activity opens under the name cache.
        this.cache = getSharedPreferences("cache", MODE_PRIVATE);
        // The screen's product name (its chat file's folder), also when the screen has not opened.
        FeedbackMainActivity.productName = getPackageName();

        try {
            // A JSONException here skips the remaining puts, and feedbackInfo keeps the entries
            // already added.
            this.feedbackInfo.put("uid", AppUtils.getUid(this));
            this.feedbackInfo.put("product_name", FeedbackMainActivity.productName);
            // Falls back to 0 when no time has been stored.
            this.feedbackInfo.put("time", this.cache.getLong("time", 0L));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 初始化消息处理器
        if (this.handler == null) {
            this.handler = new TakePhotoHandler(this, 4);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        this.feedbackArray = null;
        this.messages = null;
        this.reply = null;
    }


    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        // Every start command starts a new thread with mode 1, whether or not one is already
        // running. Unlike onBind, no reference to it is kept.
        new PeriodicSaveThread(this, 1).start();
        return super.onStartCommand(intent, flag, startId);
    }


    @Override
    public boolean onUnbind(Intent intent) {
        // Only the reference is dropped; the running thread is not stopped here. The next onBind
        // starts a fresh one.
        this.bound = false;
        this.pollThread = null;
        return super.onUnbind(intent);
    }
}
