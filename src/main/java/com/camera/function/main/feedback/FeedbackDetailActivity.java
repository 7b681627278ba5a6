/*
 * Shows a feedback screen where the user types a message, optionally an email and a picked image,
 * and sends them as a JSON POST on a background thread, above a list of earlier chat messages.
 * onCreate fills currentFeedback with device, network and package details. onClick copies the
 * inputs into that same object, checks for a connected network, and posts it through
 * buildFeedbackJson and submitFeedback, reporting the outcome to replyHandler. While started, the
 * activity binds GetFeedBackService and receives its local update broadcasts, prepending parsed
 * replies to messages and saving their newest time for the service's next poll. onStop writes
 * messages to CHATDATA.txt off the main thread.
 */
package com.camera.function.main.feedback;

import common.support.base.data.util.FilterLogUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b.d.a.g;
import b.feedback.client.chat.ui.ReplyHandler;
import b.feedback.client.chat.ui.ChatLoader;
import b.feedback.client.chat.ui.ChatMessage;
import b.feedback.client.chat.ui.FeedbackItem;
import b.feedback.client.chat.ui.FeedbackTouchListener;
import b.feedback.client.chat.ui.MessageAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cuji.cam.camera.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackDetailActivity extends Activity implements View.OnClickListener {
    /**
     * Static and shared with GetFeedBackService, which sends it as product_name and uses it in its
     * chat file directory. onCreate replaces it with the launching intent's extra when the open
     * action is used. GetFeedBackService.updateAction copies this value once, when that class
     * initializes, so later changes here do not alter the action string.
     */
    public static String productName = "Photo Studio";
    public static boolean enabled = true;
    public ImageView backView;
    public EditText messageInput;
    public EditText addressInput;
    public TextView imageNameView;
    public Button submitButton;
    public RelativeLayout addImageLayout;
    public ListView messageListView;
    public ImageView previewImage;
    /**
     * Set from the picker result in onActivityResult. On submit it is encoded into
     * currentFeedback.image, and onDestroy recycles it.
     */
    public Bitmap attachedBitmap;
    public ProgressDialog progressDialog;
    public MessageAdapter messageAdapter;
    /**
     * One item is reused for every submission. Each submit overwrites content and email, and also
     * image when a bitmap is attached, before queuing it in pendingFeedback.
     */
    public FeedbackItem currentFeedback;
    /**
     * Receives the submit thread's result message, with what set to 100 or 200. It is created once
     * in onCreate.
     */
    public Handler replyHandler;
    public TelephonyManager telephonyManager;
    /**
     * The "cache" preferences, which GetFeedBackService also opens. They hold the unsent draft
     * under content_cache and the newest reply time under time.
     */
    public SharedPreferences cachePrefs;
    public SharedPreferences.Editor prefsEditor;
    public String content;
    public String email;
    public String imagePath;
    /**
     * Holds the JSON snapshot taken in the latest onStop. The writer thread sets it back to null
     * only if no newer snapshot has replaced it meanwhile.
     */
    public JSONArray chatData;
    public String productVersion;
    public String productVersionCode;
    /**
     * Both callbacks are empty. The binding matters because the service starts its poll thread in
     * onBind and stops it in onUnbind.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    };
    public BroadcastReceiver replyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == GetFeedBackService.updateAction) {
                // The extra carries the raw reply line that GetFeedBackService read from the
                // server. An empty or missing extra leaves the list untouched.
                String pendingRequest = intent.getStringExtra("data");
                if (pendingRequest != null && !pendingRequest.equals("")) {
                    // New replies go in at index 0, ahead of messages already shown, so the
                    // adapter lists them first.
                    FeedbackDetailActivity.this.messages.addAll(0, FilterLogUtils.parseReplies(pendingRequest));
                    if (!FeedbackDetailActivity.this.messages.isEmpty()) {
                        // Takes the largest time over all messages, old and new. For example,
                        // times 10, 40 and 25 store 40. The service reads this value back as the
                        // "time" field of its next poll request.
                        long maxTime = 0;
                        for (ChatMessage message : FeedbackDetailActivity.this.messages) {
                            long time = message.time;
                            if (maxTime < time) {
                                maxTime = time;
                            }
                        }
                        FeedbackDetailActivity.this.prefsEditor.putLong("time", maxTime).apply();
                    }
                    FeedbackDetailActivity.this.messageAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    public ChatMessage lastMessage;
    public List<FeedbackItem> pendingFeedback;
    public List<ChatMessage> messages;
    public String pendingData;
    /**
     * Keeps the submit button clickable with a blue background while the message field has any
     * text. When the field is emptied, it becomes unclickable with a gray background.
     */
    public TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                FeedbackDetailActivity.this.submitButton.setClickable(true);
                FeedbackDetailActivity.this.submitButton.setBackgroundResource(R.drawable.feedback_btn_blue_bg);
                return;
            }
            FeedbackDetailActivity.this.submitButton.setClickable(false);
            FeedbackDetailActivity.this.submitButton.setBackgroundResource(R.drawable.feedback_btn_gray_bg);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Serializes only the first list item into a flat JSON object with twelve keys. It returns an
     * empty string for a null or empty list, and that empty string would then be posted as the
     * request body.
     */
    public String buildFeedbackJson(List<FeedbackItem> data) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        if (data != null && data.size() > 0) {
            jSONObject.put("uid", data.get(0).uid);
            jSONObject.put("content", data.get(0).content);
            jSONObject.put("email", data.get(0).email);
            jSONObject.put("phone_model", data.get(0).phoneModel);
            jSONObject.put("android_version", data.get(0).androidVersion);
            jSONObject.put("country", data.get(0).country);
            jSONObject.put("operator", data.get(0).operator);
            jSONObject.put("image", data.get(0).image);
            jSONObject.put("screenshot", data.get(0).screenshot);
            jSONObject.put("product_name", data.get(0).productName);
            jSONObject.put("product_version", data.get(0).productVersion);
            jSONObject.put("product_version_code", data.get(0).productVersionCode);
            return jSONObject.toString();
        }
        return "";
    }

    /**
     * Writes the string's bytes in the platform default charset, with only a connect timeout of 5
     * seconds. It returns true only for HTTP 200. Any IOException from connecting, writing or
     * reading the status propagates to the caller, which counts it as a failure.
     */
    public boolean submitFeedback(String data) throws IOException {
        URL url = new URL("https://203.0.113.10:8000/web_feedback_wallpaper/feedback/insertdb_back.php");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(5000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("Charset", "utf-8");
        connection.connect();
        OutputStream outputStream = connection.getOutputStream();
        outputStream.write(data.getBytes());
        outputStream.flush();
        outputStream.close();
        int code = connection.getResponseCode();
        connection.disconnect();
        return code == 200;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String po;
        if (requestCode == 1 && resultCode == -1 && data != null) {
            Uri uri = data.getData();
            try {
                this.attachedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (Exception e) {
                this.attachedBitmap = null;
                Toast.makeText(this, getResources().getString(R.string.feedback_no_find_image), Toast.LENGTH_SHORT).show();
                return;
            }
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            // If the resolver cannot run the query, the decoded bitmap stays attached for
            // submission but no name or preview is shown.
            if (cursor == null) {
                return;
            }
            try {
                int column_index = cursor.getColumnIndex(proj[0]);
                // Reads the DATA column of the first row. A missing column or an empty cursor
                // leaves imagePath null, which ends the method below.
                this.imagePath = cursor.moveToFirst() && column_index != -1 ? cursor.getString(column_index) : null;
            } finally {
                cursor.close();
            }
            if (this.imagePath == null) {
                return;
            }
            // Keeps only the file name after the last slash, so "/sdcard/DCIM/a.jpg" becomes
            // "a.jpg". A path with no slash becomes null, which hides the name and preview but
            // still clears screenshot.
            int x = this.imagePath.lastIndexOf("/");
            if (x != -1) {
                po = this.imagePath.substring(x + 1);
            } else {
                po = null;
            }
            this.imagePath = po;
            this.currentFeedback.screenshot = this.imagePath;
            if (this.imagePath != null && !this.imagePath.equals("")) {
                this.imageNameView.setText(this.imagePath);
                b.d.a.d_2 r = g.h(this).a(uri);
                r.p = false;
                r.t = DiskCacheStrategy.NONE;
                r.o(0.1f);
                r.f(this.previewImage);
                // Reveals the preview container only after a non-empty file name is known.
                findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
        } else if (v.getId() == R.id.feedback_rl_addimage) {
            try {
                // Request code 1 must match the check in onActivityResult. The catch handles
                // devices where no activity answers the pick intent.
                startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
            } catch (Exception e) {
                Toast.makeText(this, getResources().getString(R.string.feedback_no_find_image), Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.feedback_btn_submit) {
            try {
                // A failure to show the dialog is ignored, so the submit still goes ahead.
                this.progressDialog.show();
            } catch (Exception e2) {
            }
            this.content = this.messageInput.getText().toString();
            this.email = this.addressInput.getText().toString();
            // An empty message does nothing except dismiss the dialog again.
            if (!this.content.equals("") && this.content != null) {
                this.currentFeedback.content = this.content;
                if (this.email == null || this.email.equals("")) {
                    this.currentFeedback.email = "";
                } else {
                    this.currentFeedback.email = this.email;
                }
                // Compresses the picked bitmap to a JPEG at quality 100, then Base64-encodes it
                // with default flags into image. If an IOException occurs, image keeps whatever an
                // earlier submit stored.
                if (this.attachedBitmap != null) {
                    try {
                        FeedbackItem feedbackItem = this.currentFeedback;
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        this.attachedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        byte[] byt = baos.toByteArray();
                        baos.close();
                        feedbackItem.image = Base64.encodeToString(byt, 0);
                    } catch (IOException e3) {
                    }
                }
                boolean p = false;
                // Counts the device as online if any network reports the CONNECTED state. It stays
                // offline if the service or the array is null.
                ConnectivityManager cwjManager = (ConnectivityManager) getSystemService("connectivity");
                if (cwjManager != null) {
                    NetworkInfo[] info = cwjManager.getAllNetworkInfo();
                    if (info != null) {
                        for (int i = 0; i < info.length; i++) {
                            if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                                p = true;
                            }
                        }
                    }
                }
                if (p) {
                    // The thread's finally block clears the list whether the send returns or
                    // throws. The JSON has already been built by then, so each send carries the
                    // item added here.
                    this.pendingFeedback.add(this.currentFeedback);
                    new Thread() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            try {
                                // Sends what = 100 only on HTTP 200. Any other status, and any
                                // exception including a JSON error, sends 200. The message then
                                // goes to replyHandler on its thread.
                                if (FeedbackDetailActivity.this.submitFeedback(FeedbackDetailActivity.this.buildFeedbackJson(FeedbackDetailActivity.this.pendingFeedback))) {
                                    message.what = 100;
                                } else {
                                    message.what = 200;
                                }
                            } catch (Exception e) {
                                message.what = 200;
                            } finally {
                                FeedbackDetailActivity.this.pendingFeedback.clear();
                            }
                            FeedbackDetailActivity.this.replyHandler.sendMessage(message);
                        }
                    }.start();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.feedback_fail_by_without_network), Toast.LENGTH_SHORT).show();
                    // Without a network, the typed text is saved as content_cache. onCreate puts
                    // it back into the message field on the next launch.
                    this.prefsEditor.putString("content_cache", this.content);
                    this.prefsEditor.apply();
                    this.progressDialog.cancel();
                }
            } else {
                this.progressDialog.cancel();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity_main);
        Intent intent = getIntent();
        // Only a launch with this action overrides the static productName and the version strings
        // taken from the intent.
        if ("feedback.intent.openactivity".equals(intent.getAction())) {
            productName = intent.getStringExtra("product_name");
            this.productVersion = intent.getStringExtra("product_version");
            this.productVersionCode = intent.getStringExtra("product_version_code");
            intent.getIntExtra("status_bar_color", getResources().getColor(R.color.feedback_title_color));
        }
        this.backView = (ImageView) findViewById(R.id.back);
        this.backArrow = (ImageView) findViewById(R.id.back);
        this.messageInput = (EditText) findViewById(R.id.feedback_et_message);
        this.addressInput = (EditText) findViewById(R.id.feedback_et_address);
        this.imageNameView = (TextView) findViewById(R.id.feedback_tv_image_name);
        this.submitButton = (Button) findViewById(R.id.feedback_btn_submit);
        this.addImageLayout = (RelativeLayout) findViewById(R.id.feedback_rl_addimage);
        this.messageListView = (ListView) findViewById(R.id.feedback_lv_message);
        this.previewImage = (ImageView) findViewById(com.blankj.utilcode.R.id.image);
        this.backView.setOnClickListener(this);
        this.backArrow.setOnClickListener(this);
        // The dialog cannot be cancelled by the user, so only code that calls cancel hides it.
        // This covers the empty-message and no-network branches in onClick.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setTitle("");
        this.progressDialog.setMessage(getResources().getString(R.string.feedback_sending));
        this.progressDialog.setCancelable(false);
        this.messageInput.addTextChangedListener(this.inputWatcher);
        this.addImageLayout.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.pendingFeedback = new ArrayList();
        this.currentFeedback = new FeedbackItem();
        this.messages = new ArrayList();
        this.cachePrefs = getSharedPreferences("cache", 0);
        this.prefsEditor = this.cachePrefs.edit();
        // Restores any draft that was saved when an earlier submit found no network.
        this.messageInput.setText(this.cachePrefs.getString("content_cache", ""));
        if (this.chatData == null) {
            this.chatData = new JSONArray();
        }
        this.telephonyManager = (TelephonyManager) getSystemService("phone");
        // Fills the device fields once. Later submits reuse these values and change only content,
        // email, image and screenshot.
        this.currentFeedback.uid = FilterLogUtils.getUid();
        this.currentFeedback.phoneModel = Build.MODEL;
        this.currentFeedback.androidVersion = Build.VERSION.RELEASE;
        this.currentFeedback.country = this.telephonyManager.getNetworkCountryIso();
        this.currentFeedback.operator = this.telephonyManager.getNetworkOperatorName();
        this.currentFeedback.productName = productName;
        this.currentFeedback.productVersion = this.productVersion;
        this.currentFeedback.productVersionCode = this.productVersionCode;
        // The package's versionName and versionCode replace the version values taken from the
        // intent. If the lookup fails, the intent values stay.
        try {
            this.currentFeedback.productVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            this.currentFeedback.productVersionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (this.replyHandler == null) {
            this.replyHandler = new ReplyHandler(this);
        }
        new ChatLoader(this).start();
        // The adapter is bound to the same messages list that replyReceiver prepends to. That is
        // why the receiver calls notifyDataSetChanged after each change.
        this.messageAdapter = new MessageAdapter(this, this.messages);
        this.messageListView.setAdapter(this.messageAdapter);
        this.messageListView.setOnTouchListener(new FeedbackTouchListener(this));
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void onDestroy() {
        // Releases the picked bitmap's pixels. onStop has already taken a JSON copy of messages,
        // so clearing the list here does not affect what is saved.
        if (this.attachedBitmap != null && !this.attachedBitmap.isRecycled()) {
            this.attachedBitmap.recycle();
            this.attachedBitmap = null;
        }
        if (this.messages != null) {
            this.messages.clear();
        }
        if (this.pendingFeedback != null) {
            this.pendingFeedback.clear();
        }
        this.pendingData = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is Back. It leaves with the same exit animation as the back view in onClick.
        if (keyCode == 4) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        Intent bindIntent = new Intent(this, GetFeedBackService.class);
        // Flag 1 is BIND_AUTO_CREATE, which creates the service if needed. Binding runs its
        // onBind, which starts the poll loop.
        bindService(bindIntent, this.serviceConnection, 1);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(GetFeedBackService.updateAction);
        // Registered with LocalBroadcastManager because the service sends its updates through the
        // same local manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.replyReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Converts messages to JSON on the main thread, so the writer thread never reads the live
        // list while the receiver or adapter changes it.
        final JSONArray data = FilterLogUtils.toJsonArray(this.messages);
        this.chatData = data;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The class-wide lock makes file writes from successive stops, of this or another
                // instance, happen one at a time.
                synchronized (FeedbackDetailActivity.class) {
                    FilterLogUtils.writeFile(data.toString(), FilterLogUtils.getChatDir(FeedbackDetailActivity.productName), "CHATDATA.txt");
                    if (FeedbackDetailActivity.this.chatData == data) {
                        FeedbackDetailActivity.this.chatData = null;
                    }
                }
            }
        }).start();
        // Unbinding lets the service run onUnbind, which ends its poll loop. The receiver is
        // removed so no updates arrive while the activity is stopped.
        unbindService(this.serviceConnection);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.replyReceiver);
    }

    /**
     * Looked up with the same id as backView, so both fields refer to one view and share the same
     * click handling.
     */
    public ImageView backArrow;
}
