/*
 * Fetches feedback replies by POSTing a JSON request made of uid, product_name and the last saved
 * reply time, and passes each response to replyHandler. While a client is bound, a poll thread
 * sends this request every pollInterval milliseconds with flag 2. replyHandler rebroadcasts each
 * non-empty reply locally under updateAction for FeedbackDetailActivity. Each start command sends
 * one request with flag 1; that reply is merged into CHATDATA.txt on a worker thread, and then the
 * service stops itself.
 */
package com.camera.function.main.feedback;

import common.support.base.data.util.FilterLogUtils;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b.feedback.client.chat.ui.ChatMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFeedBackService extends Service {
    public Thread pollThread;
    // Delay between reply polls, in milliseconds.
    public int pollInterval = 600000;
    /**
     * Loop condition for pollThread. onUnbind clears it, and the thread exits the next time it
     * checks the loop condition, which can be after a full sleep.
     */
    public boolean polling = false;
    public SharedPreferences prefs;
    public JSONArray chatArray;
    public JSONObject requestJson;
    public Handler replyHandler;
    /**
     * Static, so the value outlives any one service instance. It turns true once a start-command
     * reply has been merged into CHATDATA.txt.
     */
    public static boolean chatSynced;
    public String savedChat;
    public List<ChatMessage> pendingMessages;
    /**
     * Computed once, when this class initializes, from the activity's productName at that moment.
     * The activity's receiver filters on this same constant.
     */
    public static final String updateAction = ("feedback.intent.action.UPDATE." + FeedbackDetailActivity.productName);
    public String lastReply;

    /**
     * Posts requestBody with 5-second connect and read timeouts, and returns false on every path.
     * On HTTP 200, the reply string goes to replyHandler as obj, with what set to successFlag. Any
     * other status, or an IOException, sends an empty message with the same what. Its null obj
     * makes both handler cases skip the reply handling.
     */
    public boolean sendRequest(String requestBody, int successFlag) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL("https://203.0.113.10:8000/web_feedback_wallpaper/feedback/reply.php");
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Charset", "utf-8");
            connection.connect();
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(requestBody.getBytes());
            int reponseCode = connection.getResponseCode();
            if (reponseCode == 200) {
                InputStream inputStream = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String reply = "";
                // Keeps only the last line of the body. A body with lines "a" then "b" yields "b",
                // and an empty body yields "".
                while (true) {
                    String temp = bufferedReader.readLine();
                    if (temp == null) {
                        break;
                    }
                    reply = temp;
                }
                this.lastReply = reply;
                inputStream.close();
                outputStream.close();
                connection.disconnect();
                Message successOrFailMsg = new Message();
                successOrFailMsg.what = successFlag;
                successOrFailMsg.obj = reply;
                this.replyHandler.sendMessage(successOrFailMsg);
                return false;
            }
            // A non-200 response still notifies the handler, so a flag-1 request whose response is
            // not 200 stops the service.
            this.replyHandler.sendEmptyMessage(successFlag);
            return false;
        } catch (IOException e) {
            this.replyHandler.sendEmptyMessage(successFlag);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Starts at most one poll thread per service instance. The null return gives bound clients
        // no interface; binding only keeps the loop running.
        if (this.pollThread == null) {
            this.polling = true;
            this.pollThread = new Thread() {
                @Override
                public void run() {
                    while (GetFeedBackService.this.polling) {
                        try {
                            // Preferences are reread each round, so the next request carries any
                            // time the activity saved after the previous replies.
                            GetFeedBackService.this.prefs = GetFeedBackService.this.getSharedPreferences("cache", 0);
                            try {
                                GetFeedBackService.this.requestJson.put("uid", FilterLogUtils.getUid());
                                GetFeedBackService.this.requestJson.put("product_name", FeedbackDetailActivity.productName);
                                GetFeedBackService.this.requestJson.put("time", GetFeedBackService.this.prefs.getLong("time", 0L));
                            } catch (JSONException e) {
                            }
                            GetFeedBackService.this.sendRequest(GetFeedBackService.this.requestJson.toString(), 2);
                            // An interrupted sleep is ignored, and the loop simply checks polling
                            // again.
                            Thread.sleep(GetFeedBackService.this.pollInterval);
                        } catch (InterruptedException e2) {
                        }
                    }
                }
            };
            this.pollThread.start();
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.chatArray = new JSONArray();
        // Built here so onStartCommand has a ready request even before any poll round has run.
        this.requestJson = new JSONObject();
        this.pendingMessages = new ArrayList();
        this.prefs = getSharedPreferences("cache", 0);
        try {
            this.requestJson.put("uid", FilterLogUtils.getUid());
            this.requestJson.put("product_name", FeedbackDetailActivity.productName);
            this.requestJson.put("time", this.prefs.getLong("time", 0L));
        } catch (JSONException e) {
            // Ignore silently
        }
        if (this.replyHandler == null) {
            // The no-argument Handler attaches to the Looper of the thread running onCreate.
            // handleMessage therefore runs there, even though sendRequest posts from worker
            // threads.
            this.replyHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    final String reply = (String) msg.obj;
                    switch (msg.what) {
                        case 1:
                            if (reply != null && !reply.equals("")) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Locks the service so onDestroy cannot null
                                        // pendingMessages in the middle of a merge. The null check
                                        // recreates the list if onDestroy has already run.
                                        synchronized (GetFeedBackService.this) {
                                            if (GetFeedBackService.this.pendingMessages == null) {
                                                GetFeedBackService.this.pendingMessages = new ArrayList();
                                            }
                                            // Creates the file if it is absent and loads the saved
                                            // chat. New replies are then inserted at index 0, so
                                            // the rewritten file lists them before the older saved
                                            // messages.
                                            FilterLogUtils.createFile(FilterLogUtils.getChatDir(FeedbackDetailActivity.productName), "CHATDATA.txt");
                                            GetFeedBackService.this.savedChat = FilterLogUtils.readFile(FilterLogUtils.getChatDir(FeedbackDetailActivity.productName), "CHATDATA.txt");
                                            if (GetFeedBackService.this.savedChat != null && !GetFeedBackService.this.savedChat.equals("")) {
                                                GetFeedBackService.this.pendingMessages.addAll(FilterLogUtils.parseChatData(GetFeedBackService.this.savedChat));
                                            }
                                            GetFeedBackService.this.pendingMessages.addAll(0, FilterLogUtils.parseReplies(reply));
                                            GetFeedBackService.this.chatArray = FilterLogUtils.toJsonArray(GetFeedBackService.this.pendingMessages);
                                            FilterLogUtils.writeFile(GetFeedBackService.this.chatArray.toString(), FilterLogUtils.getChatDir(FeedbackDetailActivity.productName), "CHATDATA.txt");
                                            // The list is emptied after writing, so the next merge
                                            // starts again from the file alone.
                                            GetFeedBackService.this.pendingMessages.clear();
                                            GetFeedBackService.chatSynced = true;
                                            GetFeedBackService.this.stopSelf();
                                        }
                                    }
                                }).start();
                                return;
                            } else {
                                // An empty or null reply means there is nothing to merge, so the
                                // service stops at once.
                                GetFeedBackService.this.stopSelf();
                                return;
                            }
                        case 2:
                            Intent intent = new Intent(GetFeedBackService.updateAction);
                            // Only a non-empty poll reply is broadcast. The activity's receiver
                            // parses it from the "data" extra.
                            if (reply != null && !reply.equals("")) {
                                intent.putExtra("data", reply);
                                LocalBroadcastManager.getInstance(GetFeedBackService.this).sendBroadcast(intent);
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                }
            };
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same lock as the merge thread, so fields are cleared only between merges.
        synchronized (this) {
            this.chatArray = null;
            this.pendingMessages = null;
            this.lastReply = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command sends one flag-1 request on a new thread, using the request built in
        // onCreate or last updated by a poll.
        new Thread() {
            @Override
            public void run() {
                GetFeedBackService.this.sendRequest(GetFeedBackService.this.requestJson.toString(), 1);
            }
        }.start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Stops the poll loop and drops the thread reference, so a later onBind creates a new
        // thread.
        this.polling = false;
        this.pollThread = null;
        return super.onUnbind(intent);
    }
}
