/*
 * A feedback screen where the user picks Issue or Suggestion, types a message and can attach a
 * gallery image. On submit, onClick checks the input, fills the shared FeedbackData and encodes
 * any image as Base64 JPEG. With a network it queues the data and starts FeedbackSendThread;
 * without one it saves the text as a draft. buildJson turns the first queued item into JSON, and
 * sendFeedback POSTs it encoded to /feedback.php. onStart binds FeedbackGetFeedBackService and
 * registers the update receiver. onStop converts pendingMessages to JSON for ChatSaveTask, then
 * unbinds and unregisters, so the two must stay paired.
 */
package com.dramenia;

import app.callback.ActivityActionReceiver;

import adjust.ModeTouchListener;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.camera.ui.ActionClickListener;

import app.feedback.CharCountWatcher;
import app.feedback.ChatMessage;
import app.feedback.ChatMessageAdapter;
import app.feedback.ChatSaveTask;
import app.feedback.ChatSaveThread;
import app.feedback.FeedbackData;
import app.feedback.FeedbackServiceConnection;
import app.feedback.PermissionClickListener;

import codec.AppContext;

import com.base.common.utils.ConfigUtils;
import com.bumptech.glide.c_2;
import com.camera.function.main.ui.module.TakePhotoHandler;
import com.cuji.cam.camera.R;

import encoder.FeedbackSendThread;

import subtitle.AppUtils;

import toast.ToastUtils;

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

public class FeedbackMainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The package name replaces this in onCreate here and in the service's onCreate. The service's
     * ACTION_UPDATE keeps the value read when that class was initialized.
     */
    public static String productName = "Pixo";
    public final FeedbackServiceConnection serviceConnection;
    public final ActivityActionReceiver networkReceiver;
    public String productVersion;
    public String productVersionCode;
    public String imagePath;
    public String token;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public TextView countText;
    public TextView addImageText;
    public TextView submitButton;
    public ImageView imagePreview;
    public ImageView imageDeleteView;
    public RelativeLayout addImageLayout;
    public ProgressDialog progressDialog;
    public RadioGroup feedbackTypeGroup;
    public RadioButton issueButton;
    public RadioButton suggestionButton;
    /**
     * Holds FeedbackData items as raw objects; buildJson reads only the element at index 0.
     */
    public ArrayList messageQueue;
    /**
     * The adapter is given this same list object, so this list is what the message list shows, and
     * it is what onStop saves.
     */
    public ArrayList<ChatMessage> pendingMessages;
    public FeedbackData feedbackData;
    public ListView messageList;
    /**
     * A snapshot of pendingMessages, taken in onStop just before the save task starts.
     */
    public JSONArray cachedMessages;
    public EditText messageInput;
    public ChatMessageAdapter adapter;
    public ChatMessage chatMessage;

    public final CharCountWatcher textWatcher;

    /**
     * The full gallery bitmap, kept for JPEG encoding at submit time. It is recycled on delete and
     * in onDestroy.
     */
    public Bitmap selectedBitmap;
    public String content;
    public TakePhotoHandler imageHandler;

    /**
     * The connection, receiver and watcher are created once here. That way onStart and onStop
     * bind, register, unbind and unregister the same instances, which unbindService and
     * unregisterReceiver require.
     */
    public FeedbackMainActivity() {
        this.serviceConnection = new FeedbackServiceConnection();
        this.networkReceiver = new ActivityActionReceiver(this, 5);
        this.textWatcher = new CharCountWatcher(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the gallery pick started in onClick.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            try {
                Uri imageUri = data.getData();
                // Loads the whole image. Any exception in this block ends the method silently and
                // keeps whatever was set before the failure.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                this.selectedBitmap = bitmap;
                if (bitmap != null) {
                    this.imagePreview.setImageBitmap(bitmap);
                }

                // The _data column holds the file path, and only its last segment is kept. For
                // example, /storage/emulated/0/DCIM/a.jpg gives a.jpg, and a path with no slash
                // gives null.
                String[] filePath = {"_data"};
                Cursor cursor = this.getContentResolver().query(imageUri, filePath, null, null, null);
                if (cursor != null) {
                    try {
                    // If the cursor is empty or has no _data column, getString throws and the
                    // outer catch returns. The preview and selectedBitmap stay set.
                    cursor.moveToFirst();
                    String filename = filePath[0];
                    int index = cursor.getColumnIndex(filename);
                    this.imagePath = cursor.getString(index);
                    if (!TextUtils.isEmpty(this.imagePath)) {
                        int slashIndex = this.imagePath.lastIndexOf("/");
                        if (slashIndex != -1) {
                            filename = this.imagePath.substring(slashIndex + 1);
                        } else {
                            filename = null;
                        }
                        this.imagePath = filename;
                        this.feedbackData.screenshot = filename;
                        this.addImageText.setText(filename);
                        this.imageDeleteView.setVisibility(View.VISIBLE);
                        // Picking is disabled while an image is attached; the delete icon enables
                        // it again.
                        this.addImageLayout.setClickable(false);
                    }
                    } finally {
                        cursor.close();
                    }
                }

            } catch (Exception e) {
                return;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Handles three views: the add-image area, the submit button and the delete-image icon.
        if (view.getId() == R.id.feedback_rl_addimage) {
            // 添加图片
            try {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                this.startActivityForResult(intent, 1);
            } catch (Exception e) {
                e.printStackTrace();
                c_2.w(this,
                        this.getResources().getString(R.string.feedback_no_find_image), 0).show();
                return;
            }
        } else if (view.getId() == R.id.feedback_btn_submit) {
            // 提交
            if (!this.issueButton.isChecked() && !this.suggestionButton.isChecked()) {
                c_2.w(this,
                        "Choose from Issue and Suggestion", 1).show();
                return;
            }

            this.content = messageInput.getText().toString();
            if (TextUtils.isEmpty(this.content)) {
                c_2.w(this,
                        "Please input text", 1).show();
                return;
            }

            // An empty choice or an empty message has already returned above, so exactly one type
            // is checked here: issue, otherwise suggestion.
            if (this.issueButton.isChecked()) {
                feedbackData.feedbackType = "issue";
            } else {
                feedbackData.feedbackType = "suggestion";
            }

            // 显示进度对话框
            this.progressDialog.show();
            // The dialog is cancelled below only on the offline path. Once a send starts, it stays
            // open here.
            ConfigUtils.hideSystemBarWithDialog(this.progressDialog.getWindow());
            this.feedbackData.content = this.content;
            // Email is always sent empty.
            this.feedbackData.email = "";

            // 处理图片转换
            if (this.selectedBitmap != null) {
                // Encodes at JPEG quality 100, then applies Base64 DEFAULT, which wraps lines
                // every 76 characters. An IOException leaves image as it was.
                try {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    this.selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    byte[] imageBytes = outputStream.toByteArray();
                    outputStream.close();
                    this.feedbackData.image = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                } catch (IOException e) {
                    e.printStackTrace();
                    e.toString();
                }
            }

            // 发送反馈
            try {
                // With a network, the data is queued and FeedbackSendThread is started. Without
                // one, the text is saved as a draft and the dialog is closed.
                if (ConfigUtils.isNetWorkEnable(this)) {
                    // The queue holds a reference to the same FeedbackData object, not a copy.
                    // Later edits, such as deleting the image, also change the queued item.
                    this.messageQueue.add(this.feedbackData);
                    new FeedbackSendThread(this, 1).start();
                    // Only the preview is reset; selectedBitmap, feedbackData.image and the
                    // filename label are kept.
                    this.imagePreview.setImageResource(R.drawable.feedback_ic_addimg);
                } else {
                    c_2.w(this,
                            this.getResources().getString(R.string.feedback_fail_by_without_network),
                            0).show();
                    // commit writes the draft synchronously, and onCreate puts it back into the
                    // input.
                    this.preferencesEditor.putString("content_cache", this.content);
                    this.preferencesEditor.commit();
                    this.progressDialog.cancel();
                }
            } catch (Exception e) {
            }
        } else if (view.getId() == R.id.feedback_tv_image_delete) {
            // 删除图片
            if (this.selectedBitmap != null && !this.selectedBitmap.isRecycled()) {
                // isRecycled is checked first so a bitmap is never recycled twice.
                this.selectedBitmap.recycle();
                this.selectedBitmap = null;
            }
            // Clearing both fields drops the image from the next submit.
            this.feedbackData.screenshot = null;
            this.feedbackData.image = null;
            this.addImageText.setText(this.getResources().getString(R.string.feedback_add_image));
            this.imageDeleteView.setVisibility(View.GONE);
            this.imagePreview.setImageResource(R.drawable.feedback_ic_addimg);
            this.addImageLayout.setClickable(true);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.feedback_activity_main);

        ((ImageView) this.findViewById(R.id.back)).setOnClickListener(new ActionClickListener(this, 3));

        // API 33 and above ask for READ_MEDIA_IMAGES; older releases ask for
        // READ_EXTERNAL_STORAGE. The dialog cannot be dismissed except through its button, whose
        // listener is built with 0 or 1 for the two cases.
        if (Build.VERSION.SDK_INT >= 33) {
            // Android 13及以上版本处理图片权限
            try {
                if (this.checkSelfPermission("android.permission.READ_MEDIA_IMAGES")
                        != PackageManager.PERMISSION_GRANTED) {
                    (new AlertDialog.Builder(this)).setMessage(R.string.feedback_request_permission_toast).setCancelable(false).setPositiveButton(R.string.feedback_allow, new PermissionClickListener(this, 0)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Android 12及以下版本处理存储权限
            try {
                if (this.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE")
                        != PackageManager.PERMISSION_GRANTED) {
                    (new AlertDialog.Builder(this)).setMessage(R.string.feedback_request_permission_toast).setCancelable(false).setPositiveButton(R.string.feedback_allow, new PermissionClickListener(this, 1)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Intent intent = this.getIntent();
        // Values taken here from the intent extras are replaced right after by the unconditional
        // assignments that follow.
        if ("feedback.intent.openactivity".equals(intent.getAction())) {
            productName = this.getPackageName();
            this.productVersion = intent.getStringExtra("product_version");
            this.productVersionCode = intent.getStringExtra("product_version_code");
            this.getResources().getColor(R.color.feedback_title_color);
        }

        // 设置产品信息
        productName = this.getPackageName();
        // The version name and code come from static fields of ConfigUtils.
        this.productVersion = ConfigUtils.sVersionName;
        this.productVersionCode = String.valueOf(ConfigUtils.sVersionCode);
        this.getResources().getColor(R.color.feedback_title_color);

        // 初始化UI组件
        this.messageInput = (EditText) this.findViewById(R.id.feedback_et_message);
        this.countText = (TextView) this.findViewById(R.id.feedback_et_count);
        this.countText.setText(this.getResources().getString(R.string.feedback_tv_message_count));
        this.imageDeleteView = (ImageView) this.findViewById(R.id.feedback_tv_image_delete);
        this.imageDeleteView.setVisibility(View.GONE);
        this.imageDeleteView.setOnClickListener(this);
        this.imagePreview = (ImageView) this.findViewById(R.id.feedback_iv);
        this.submitButton = (TextView) this.findViewById(R.id.feedback_btn_submit);
        this.addImageLayout = this.findViewById(R.id.feedback_rl_addimage);
        this.addImageLayout.setClickable(true);
        this.addImageText = this.findViewById(R.id.feedback_tv_addimage);

        this.messageList = this.findViewById(R.id.feedback_lv_message);

        // 初始化进度对话框
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setTitle("");
        this.progressDialog.setMessage(this.getResources().getString(R.string.feedback_sending));


        // Listeners are attached here, but the lists and feedbackData they use are created further
        // down. Clicks cannot arrive before onCreate returns.
        this.messageInput.addTextChangedListener(this.textWatcher);
        this.addImageLayout.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);

        // 初始化反馈类型选择
        this.feedbackTypeGroup = findViewById(R.id.feedback_type_rg);
        this.issueButton = findViewById(R.id.feedback_issue_rb);
        this.suggestionButton = findViewById(R.id.feedback_suggestion_rb);

        // 初始化数据结构
        this.messageQueue = new ArrayList();
        this.feedbackData = new FeedbackData();
        this.pendingMessages = new ArrayList();

        // 初始化缓存
        this.preferences = this.getSharedPreferences("cache", 0);
        this.preferencesEditor = this.preferences.edit();
        // Restores a draft saved when submit found no network, or an empty string when none
        // exists.
        this.messageInput.setText(this.preferences.getString("content_cache", ""));

        // Always null on a fresh instance, so this creates the array; onStop later replaces it.
        if (this.cachedMessages == null) {
            this.cachedMessages = new JSONArray();
        }

        // 初始化反馈数据
        this.feedbackData.uid = AppUtils.getUid(this);
        this.feedbackData.phoneModel = Build.MODEL;
        this.feedbackData.androidVersion = Build.VERSION.RELEASE;
        this.feedbackData.country = "";
        this.feedbackData.operator = "";
        this.feedbackData.productName = productName;
        this.feedbackData.productVersion = this.productVersion;
        this.feedbackData.productVersionCode = this.productVersionCode;

        // 初始化消息处理器
        if (this.imageHandler == null) {
            // Created only once per instance.
            this.imageHandler = new TakePhotoHandler(this, 5);
        }

        // 初始化聊天消息显示
        new ChatSaveThread(this).start();
        ArrayList messages = this.pendingMessages;
        // The adapter's fields are set directly, and its messages list is pendingMessages itself.
        ChatMessageAdapter adapter = new ChatMessageAdapter();
        adapter.context = this;
        adapter.messages = messages;
        adapter.inflater = LayoutInflater.from(this);
        this.adapter = adapter;
        this.messageList.setAdapter(this.adapter);
        this.messageList.setOnTouchListener(new ModeTouchListener(this, 2));
        // Called again in onWindowFocusChanged.
        ConfigUtils.hideSystemBar(this);
    }


    @Override
    public void onDestroy() {
        // 释放资源
        if (this.selectedBitmap != null && !this.selectedBitmap.isRecycled()) {
            this.selectedBitmap.recycle();
            this.selectedBitmap = null;
        }
        if (this.pendingMessages != null) {
            this.pendingMessages.clear();
        }
        if (this.messageQueue != null) {
            this.messageQueue.clear();
        }
        this.token = null;
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with no enter animation and activity_out as the exit. It returns
        // true so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            this.overridePendingTransition(0, R.anim.activity_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Gives the same exit as the back key, but the event is still passed to the base class.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            this.overridePendingTransition(0, R.anim.activity_out);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] result) {
        // Only request code 1 is handled here; other codes go straight to the base class.
        if (requestCode != 1) {
            super.onRequestPermissionsResult(requestCode, permission, result);
        } else {
            // If granted but offline, a message is shown and the screen closes. A denial or an
            // empty result only shows a message.
            if (result.length > 0 && result[0] == PackageManager.PERMISSION_GRANTED) {
                if (!ConfigUtils.isNetWorkEnable(this)) {
                    ToastUtils.makeText(this.getApplicationContext(), R.string.feedback_fail_by_without_network, Toast.LENGTH_LONG).show();
                    this.finish();
                    this.overridePendingTransition(0, R.anim.activity_out);
                }
            } else {
                c_2.w(this.getApplicationContext(), "It's a pity!", 1).show();
            }
            super.onRequestPermissionsResult(requestCode, permission, result);
        }
    }


    @Override
    public void onStart() {
        // Then binds with flag 1, BIND_AUTO_CREATE, which creates the service if needed and
        // triggers its onBind, where the poll thread starts.
        super.onStart();
        // 绑定服务
        this.bindService(new Intent(this, FeedbackGetFeedBackService.class), this.serviceConnection, 1);

        IntentFilter intentFilter = new IntentFilter();
        // Listens for the service's update action.
        intentFilter.addAction(FeedbackGetFeedBackService.ACTION_UPDATE);
        // From API 33 registered as not exported, so only broadcasts from this app reach the
        // receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(this.networkReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(this.networkReceiver, intentFilter);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // pendingMessages is converted before the save task starts, so the task works from the
        // state at stop time.
        this.cachedMessages = AppUtils.toJsonArray(this.pendingMessages);
        (new Thread(new ChatSaveTask(this, 1))).start();
        // These undo the bind and register from onStart; calling either without a matching earlier
        // call throws.
        this.unbindService(this.serviceConnection);
        this.unregisterReceiver(this.networkReceiver);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the system bars again each time focus changes, since they can come back.
        ConfigUtils.hideSystemBar(this);
    }

    /**
     * Builds a JSON string from the first FeedbackData only; a null or empty list gives an empty
     * string. org.json's put with a null value removes the key, so a null field is left out. For
     * example, a submit without a picture has no image key.
     */
    public static String buildJson(List feedbackList) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (feedbackList != null && feedbackList.size() > 0) {
            jsonObject.put("uid", ((FeedbackData) feedbackList.get(0)).uid);
            jsonObject.put("feedback_type", ((FeedbackData) feedbackList.get(0)).feedbackType);
            jsonObject.put("content", ((FeedbackData) feedbackList.get(0)).content);
            jsonObject.put("email", ((FeedbackData) feedbackList.get(0)).email);
            jsonObject.put("phone_model", ((FeedbackData) feedbackList.get(0)).phoneModel);
            jsonObject.put("android_version", ((FeedbackData) feedbackList.get(0)).androidVersion);
            jsonObject.put("country", ((FeedbackData) feedbackList.get(0)).country);
            jsonObject.put("operator", ((FeedbackData) feedbackList.get(0)).operator);
            jsonObject.put("image", ((FeedbackData) feedbackList.get(0)).image);
            jsonObject.put("screenshot", ((FeedbackData) feedbackList.get(0)).screenshot);
            jsonObject.put("product_name", ((FeedbackData) feedbackList.get(0)).productName);
            jsonObject.put("product_version", ((FeedbackData) feedbackList.get(0)).productVersion);
            jsonObject.put("product_version_code"
                    , ((FeedbackData) feedbackList.get(0)).productVersionCode);
            String jsonString = jsonObject.toString();
            return jsonString;
        } else {
            return "";
        }
    }

    /**
     * POSTs the encoded data to /feedback.php and returns true only for status 200. Only a connect
     * timeout is set, and IOExceptions, including those from connect, reach the caller.
     */
    public static boolean sendFeedback(String postData) throws IOException {
        boolean success = false;

        HttpURLConnection connection = null;

        OutputStream outputStream = null;


        URL url = new URL(System.getProperty("stub.server", "https://reports.example") + "/feedback.php");

        connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(5000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Content-Type"
                , "application/x-www-form-urlencoded");
        connection.setRequestProperty("Charset", "utf-8");
        int responseCode;
        try {
        connection.connect();

        outputStream = connection.getOutputStream();
        // The JSON goes through AppContext.encode before it is written, just as requestReply does
        // with its payload.
        String encryptedData = AppContext.encode(postData);
        outputStream.write(encryptedData.getBytes());
        outputStream.flush();
        outputStream.close();

        // This waits for the server's answer. The connection is released once the code is read
        // or a failure occurs.
        responseCode = connection.getResponseCode();
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
            // Runs whether or not sending failed, so the connection is always released; a failure
            // still propagates afterwards.
            connection.disconnect();
        }
        // Any other status, for example 500, returns false.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            success = true;
        }

        return success;
    }

}
