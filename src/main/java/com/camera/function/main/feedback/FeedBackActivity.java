/*
 * Feedback screen where the user types a message, attaches up to four gallery images shown in a
 * four-column grid, and submits. Picked images are resolved to file paths in imagePaths, which the
 * activity hands to FeedBackImageAdapter so both hold the same list. On submit with a network,
 * each image is decoded at one eighth size, saved as a JPEG under the public Pictures directory
 * and posted with the trimmed message. Success deletes those JPEGs and closes the screen, and grid
 * removals trigger a local broadcast the receiver uses to resync imagePaths.
 */
package com.camera.function.main.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.core.util.system.network.NetworkUtils;
import b.n.a.d.d_2;
import b.n.a.h.a_2;

import com.blankj.utilcode.util.ImageUtils;
import com.cuji.cam.camera.R;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.PostRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * 问题反馈主页
 */
public class FeedBackActivity extends AppCompatActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public StaggeredGridLayoutManager layoutManager;
    public FeedBackImageAdapter imageAdapter;
    /**
     * After the first pick this is the same object as imageAdapter.imagePaths, so additions here
     * and removals in the adapter act on one list.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public BitmapFactory.Options options;


    public EditText messageEdit;
    public Button submitButton;

    public LinearLayout backLayout;
    public RelativeLayout addImageLayout;

    /**
     * Temporary JPEGs rebuilt on each submit; the success callback reads this list again to delete
     * them.
     */
    public ArrayList<File> imageFiles = new ArrayList<>();
    public String message;

    /**
     * 输入框
     */
    public TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // The length is taken before trimming. A message of only spaces therefore enables the
        // button, but submit trims it to empty and sends nothing.
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                submitButton.setClickable(true);//设置按钮是否可点击
                submitButton.setEnabled(true);
                submitButton.setBackgroundResource(R.drawable.feedback_btn_blue_bg);
            } else {
                submitButton.setClickable(false);
                submitButton.setEnabled(false);
                submitButton.setBackgroundResource(R.drawable.feedback_btn_gray_bg);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_image_path");
        // Paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, intentFilter);
        initUI();
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        messageEdit = (EditText) findViewById(R.id.feedback_et_message);
        submitButton = (Button) findViewById(R.id.feedback_btn_submit);
        addImageLayout = (RelativeLayout) findViewById(R.id.feedback_rl_addimage);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        messageEdit.addTextChangedListener(mTextWatcher);
        backLayout.setOnClickListener(this);
        addImageLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);


        layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        imageAdapter = new FeedBackImageAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(imageAdapter);
        options = new BitmapFactory.Options();
        // Decodes one eighth of the width and height, so a 4000 x 3000 photo becomes 500 x 375
        // before it is saved for upload.
        options.inSampleSize = 8;

        // Stays disabled until the TextWatcher sees text.
        submitButton.setClickable(false);
        submitButton.setEnabled(false);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen directly and consumes the key.
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the gallery pick started in onClick.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                String dataStr = data.getData().toString();
                // The last URI path segment is taken as the image id, so a URI ending in /media/42
                // gives 42.
                String intentStringForId = dataStr.substring(dataStr.lastIndexOf(File.separator) + 1);
                String[] proj = {
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA
                };
                // Queries every external image row with no filter, then compares ids in the loop
                // to find the file path in the DATA column.
                Cursor cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        proj,
                        null, null, null);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                        if (id.equals(intentStringForId)) {
                            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                            // Caps the list at four; a fifth pick is dropped without notice.
                            if (imagePaths.size() < 4) {
                                imagePaths.add(path);
                            }
                        }
                    }
                    cursor.close();
                }

                // Hands over the same list object, which the refresh receiver relies on.
                imageAdapter.imagePaths = imagePaths;
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_rl_addimage:
                //添加图片
                try {
                    Intent intent_select_image_form_gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 1 is checked in onActivityResult; if starting the picker
                    // throws, the catch shows a toast instead.
                    startActivityForResult(intent_select_image_form_gallery, 1);
                } catch (Exception e) {
                    Toast.makeText(this, getResources().getString(R.string.feedback_no_find_image), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.feedback_btn_submit:

                // With no network nothing is read or saved; only a toast is shown.
                if (NetworkUtils.isNetworkConnected(this)) {
                    if (messageEdit != null) {
                        message = messageEdit.getText().toString().trim();
                    }


                    // Cleared first so a repeated submit does not resend files from an earlier
                    // attempt.
                    imageFiles.clear();
                    if (imageAdapter != null) {
                        ArrayList<String> imagePaths = imageAdapter.imagePaths;
                        if (imagePaths != null) {
                            int size = imagePaths.size();
                            if (size > 0) {
                                for (int i = 0; i < size; i++) {
                                    try {
                                        // Each image is handled on its own: a failed decode or
                                        // save shows a toast and the loop continues, so the upload
                                        // carries only the images that succeeded.
                                        Bitmap bitmap = BitmapFactory.decodeFile(imagePaths.get(i), options);
                                        // Names follow the path's position, file1.jpg to file4.jpg
                                        // in a feedbak folder, and the same names are overwritten
                                        // on every submit.
                                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                                .getPath() + File.separator + "feedbak" + File.separator + "file" + (i + 1) + ".jpg");
                                        if (bitmap != null && ImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG)) {
                                            imageFiles.add(file);
                                        } else {
                                            Toast.makeText(this, getResources().getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(this, getResources().getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                    // A message that trims to empty sends nothing and gives no notice.
                    if (message.length() > 0) {
                        PostRequest<String> request = new PostRequest<String>("https://203.0.113.10:8010/user_feedback/get_user_feedback_data.php").tag(this);
                        request = request.params("text", message, new boolean[0]);
                        if (imageFiles.size() > 0) {
                            for (int i = 0; i < imageFiles.size(); i++) {
                                // Part names follow positions in imageFiles, not imagePaths. If
                                // the second of three images fails, file3.jpg is sent as file2 and
                                // length is 2.
                                request = request.params("file" + (i + 1), imageFiles.get(i));
                            }
                            request = request.params("length", imageFiles.size());

                        }
                        // Of the callback overrides, a shows the sending toast and b calls super
                        // then shows the failure toast. The c override shows the success toast,
                        // deletes the saved JPEGs and finishes.
                        request.execute(new d_2() {
                            @Override
                            public void a(Progress progress) {
                                Toast.makeText(FeedBackActivity.this, getResources().getString(R.string.feedback_sending), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void b(a_2<String> response) {
                                super.b(response);
                                Toast.makeText(FeedBackActivity.this, getResources().getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void c(a_2<String> response) {
                                Toast.makeText(FeedBackActivity.this, getResources().getString(R.string.feedback_succeed), Toast.LENGTH_SHORT).show();
                                if (imageFiles.size() > 0) {
                                    for (int i = 0; i < imageFiles.size(); i++) {
                                        imageFiles.get(i).delete();

                                    }
                                }

                                finish();
                            }
                        });
                    }
                } else {
                    Toast.makeText(FeedBackActivity.this, getResources().getString(R.string.feedback_fail_by_without_network), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.back_layout:
                finish();
                break;
        }
    }

    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                // Repoints imagePaths at the adapter's list after a removal in the grid.
                if (action.equals("refresh_image_path")) {
                    if (imageAdapter != null) {
                        // 与适配器共用同一个列表时不能清空，否则会丢失剩余图片
                        if (imagePaths != imageAdapter.imagePaths) {
                            imagePaths.clear();
                        }
                        imagePaths = imageAdapter.imagePaths;
                    }
                }
            }

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Page end and pause are reported here, paired with page start and resume in onResume.
        MobclickAgent.onPageEnd("FeedBackActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FeedBackActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
