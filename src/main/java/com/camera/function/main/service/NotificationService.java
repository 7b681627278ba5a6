/*
 * Reminds the user, once per evening window, how many photos and videos were added to the media
 * store today. onStartCommand runs checkRunnable at once, and checkRunnable then re-arms itself
 * through handler: every 30 minutes while the clock is in PM and every 2 hours in AM. Inside the
 * window it starts a PhotoCountTask unless the preference flag is_send_notification is already
 * true. The task counts today's media on a worker thread and, for a positive count, posts
 * notification 1 and sets the flag. Outside the window the flag is cleared, so the next window may
 * notify again.
 */
package com.camera.function.main.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.camera.function.main.selector.GalleryActivity;
import com.camera.function.main.selector.entry.Image;
import com.camera.function.main.ui.CameraActivity;
import com.cuji.cam.camera.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class NotificationService extends Service {

    /**
     * Set in onCreate and used by onPostExecute to post notification 1; onDestroy clears all of
     * the app's notifications through it.
     */
    private NotificationManager notificationManager;

    /**
     * Launcher icon decoded at one third of its width and height in onCreate; only the
     * pre-Lollipop notification branches use it, while the others decode the full-size icon on
     * each post.
     */
    private Bitmap largeIcon;
    private BitmapFactory.Options options = new BitmapFactory.Options();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; returning null refuses binding.
        return null;
    }

    /**
     * Reschedules checkRunnable: what 0 after 30 minutes (evening) and what 1
     * after 2 hours (morning). It is created with the service, so checks run on that thread.
     */
    private Handler handler = new Handler() {
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            // The message codes come only from checkRunnable: 0 after a PM check and 1 after an AM
            // check. Any other code would schedule nothing and so end the loop.
            if (message.what == 0) {
                //0.5小时
                handler.postDelayed(checkRunnable, 30 * 60 * 1000L);
            } else if (message.what == 1) {
                //2小时
                handler.postDelayed(checkRunnable, 7200 * 1000L);
            }
        }
    };

    /**
     * One check pass. Each branch sends exactly one handler message, so every run schedules the
     * next one until onDestroy removes the pending callbacks.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public final void run() {
            long current_time = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            // 设置时间
            calendar.setTimeInMillis(current_time);
            int cur_hour = calendar.get(Calendar.HOUR_OF_DAY);
            // AM or PM
            int amOrPm = calendar.get(Calendar.AM_PM);
            // Calendar.AM_PM is PM for HOUR_OF_DAY 12 to 23, so in this branch the hour test
            // matches 21:00 to 22:59 local time. For example, at 21:40 the task may start and the
            // next check comes at 22:10, while at 23:05 the flag is cleared instead.
            if (amOrPm == Calendar.PM) {
                if ((cur_hour >= 9 && cur_hour <= 10) || (cur_hour >= 21 && cur_hour <= 22)) {
                    // The flag is true only after a notification was posted in this window; while
                    // it stays false, each 30-minute check in the window counts again, so a zero
                    // count or a failed post lets a later check retry.
                    if (!PreferenceManager.getDefaultSharedPreferences(NotificationService.this).getBoolean("is_send_notification", false)) {
                        // Cancels a still-running earlier query so at most one PhotoCountTask is
                        // in flight; onDestroy cancels it as well.
                        if (queryTask != null) {
                            queryTask.cancel(true);
                        }
                        queryTask = new PhotoCountTask();
                        queryTask.execute();
                    }
                    handler.sendEmptyMessage(0);
                } else {
                    // Clearing the flag outside the window re-arms the notification for the next
                    // evening window.
                    handler.sendEmptyMessage(0);
                    PreferenceManager.getDefaultSharedPreferences(NotificationService.this).edit().putBoolean("is_send_notification", false).apply();
                }
            } else {
                // In AM hours, checks slow to every 2 hours and the flag is cleared as well.
                handler.sendEmptyMessage(1);
                PreferenceManager.getDefaultSharedPreferences(NotificationService.this).edit().putBoolean("is_send_notification", false).apply();
            }
        }
    };

    /**
     * Raw AsyncTask: doInBackground counts on a worker thread, and onPostExecute builds and posts
     * the notification on the main thread.
     */
    public final class PhotoCountTask extends AsyncTask {

        /**
         * Returns how many images plus videos have a DATE_ADDED that falls on today's date. It
         * returns 0 when nothing matches, when storage access is refused
         * (SecurityException) or on any other failure, so a failure posts no notification.
         */
        private Integer countTodayPhotos() {
            try {
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = getContentResolver();
                // The provider sorts by DATE_ADDED ascending; only DATA, DISPLAY_NAME and
                // DATE_ADDED are read below. A null cursor skips the images and moves on to
                // videos.
                Cursor cursor = contentResolver.query(uri, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_ADDED);
                ArrayList<Image> imageList = new ArrayList();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // 图片的路径
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        // 图片的名称
                        String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        // 图片的信息
                        long time = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                        // Images carry duration 0, while videos below carry their DURATION in
                        // milliseconds, so both kinds share one list.
                        imageList.add(new Image(path, time, displayName, 0));
                    }
                    cursor.close();
                }

                //查找视频集合
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                cursor = contentResolver.query(uri, new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.VideoColumns.DISPLAY_NAME, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION}, null, null, MediaStore.Video.Media.DATE_ADDED);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // 视频的路径
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        // 视频的名称
                        String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                        // 视频的信息
                        long time = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                        //返回的毫秒
                        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                        imageList.add(new Image(path, time, displayName, duration));
                    }
                    cursor.close();
                }
                //按时间排序
                int lengthl = imageList.size();
                // Selection sort on time ascending, then reversed so the newest come first.
                // Example: times 30, 10, 20 become 10, 20, 30 and then 30, 20, 10.
                for (int i = 0; i < lengthl; i++) {
                    int k = i;
                    for (int j = i + 1; j < lengthl; j++) {
                        if ((imageList.get(j)).time < (imageList.get(k)).time) {
                            k = j;
                        }
                    }
                    Collections.swap(imageList, i, k);
                }
                Collections.reverse(imageList);

                // Holds the list indices of matching items; only its size is used.
                List<Integer> today_list = new ArrayList<>();

                // Year, month and day are compared, so only items added today count. DATE_ADDED is
                // in seconds, hence the * 1000L before formatting in the default time zone.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy MM dd");
                String todayTime = formatter.format(new Date());
                // An item added at 23:59 yesterday formats to yesterday's string and is not
                // counted, while one added at 00:01 today is counted.
                for (int j = 0; j < lengthl; j++) {
                    if (todayTime.equals(formatter.format(new Date((imageList.get(j)).time * 1000L)))) {
                        today_list.add(j);
                    }
                }
                int todayPhotoCount = today_list.size();

                return todayPhotoCount;
            } catch (SecurityException se) {
                return 0;
            } catch (Exception e) {
                return 0;
            }

        }

        /**
         * Runs on the AsyncTask worker thread; the array argument is ignored.
         */
        protected final Object doInBackground(Object[] arr1) {
            return countTodayPhotos();
        }

        protected final void onPostExecute(Object result) {
            // countTodayPhotos returns a non-null Integer on every path, so the unboxing below
            // cannot meet null.
            Integer num = (Integer) result;
            super.onPostExecute(num);
            int todayPhotoCount = num;
            // A zero count posts nothing and leaves the flag false, so the next check in the
            // window counts again.
            if (todayPhotoCount > 0) {
                //发送push
                try {
                    // On O and later the builder names the channel created in onCreate; before O
                    // it gets a null channel id. Apart from that, the two branches build the same
                    // notification.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Tapping opens GalleryActivity in a fresh task and passes it the extra
                        // "notification".
                        Intent intent = new Intent(NotificationService.this, GalleryActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("notification", "notification");
                        PendingIntent contentIntent = PendingIntent.getActivity(NotificationService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(NotificationService.this, "com_mix_camera_push");
                        //设置小图标
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mBuilder.setSmallIcon(R.drawable.notification_status_bar_icon);
                            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                            mBuilder.setCategory(Notification.CATEGORY_MESSAGE);
                            mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
                        } else {
                            mBuilder.setSmallIcon(R.drawable.notification_status_bar_icon);
                            mBuilder.setLargeIcon(largeIcon);
                        }
                        mBuilder.setWhen(System.currentTimeMillis());
                        mBuilder.setAutoCancel(true);
                        mBuilder.setContentTitle("Cuji Cam");
                        // Example: a count of 1 gives "1 New photo of today >>", and a count of 5
                        // gives "5 New photos of today >>".
                        if (todayPhotoCount == 1) {
                            mBuilder.setTicker("New photo of today");
                            mBuilder.setContentText(todayPhotoCount + " New photo of today >>");
                        } else {
                            mBuilder.setTicker("New photos of today");
                            mBuilder.setContentText(todayPhotoCount + " New photos of today >>");
                        }
                        mBuilder.setContentIntent(contentIntent);
                        mBuilder.setDefaults(Notification.DEFAULT_ALL);
                        Notification notification = mBuilder.build();
                        // Assigning flags replaces every flag the builder set with
                        // FLAG_AUTO_CANCEL alone.
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        // The fixed id 1 means a later post replaces the earlier one instead of
                        // stacking; it differs from the foreground ids 3 and 4.
                        notificationManager.notify(1, notification);

                        // Set only after notify returns; if building or posting throws, the empty
                        // catch leaves the flag false and a later check retries.
                        PreferenceManager.getDefaultSharedPreferences(NotificationService.this).edit().putBoolean("is_send_notification", true).apply();
                    } else {
                        Intent intent = new Intent(NotificationService.this, GalleryActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("notification", "notification");
                        PendingIntent contentIntent = PendingIntent.getActivity(NotificationService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(NotificationService.this, (String) null);
                        //设置小图标
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mBuilder.setSmallIcon(R.drawable.notification_status_bar_icon);
                            mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                            mBuilder.setCategory(Notification.CATEGORY_MESSAGE);
                            mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
                        } else {
                            mBuilder.setSmallIcon(R.drawable.notification_status_bar_icon);
                            mBuilder.setLargeIcon(largeIcon);
                        }
                        mBuilder.setWhen(System.currentTimeMillis());
                        mBuilder.setAutoCancel(true);
                        mBuilder.setContentTitle("Cuji Cam");
                        if (todayPhotoCount == 1) {
                            mBuilder.setTicker("New photo of today");
                            mBuilder.setContentText(todayPhotoCount + " New photo of today >>");
                        } else {
                            mBuilder.setTicker("New photos of today");
                            mBuilder.setContentText(todayPhotoCount + " New photos of today >>");
                        }
                        mBuilder.setContentIntent(contentIntent);
                        mBuilder.setDefaults(Notification.DEFAULT_ALL);
                        Notification notification = mBuilder.build();
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        notificationManager.notify(1, notification);
                        PreferenceManager.getDefaultSharedPreferences(NotificationService.this).edit().putBoolean("is_send_notification", true).apply();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Runs before onStartCommand, so the manager, the icon, the receiver and, on O and later, the
     * channel all exist before the first check.
     */
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);// 获取系统服务来初始化对象

        // inSampleSize 3 decodes every third pixel in each direction; for example, a 192x192 icon
        // becomes 64x64.
        options.inSampleSize = 3;
        largeIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher, options);

        /*注册应用内部的广播接收者*/
        /* 1.创建intentFilter对象 */
        IntentFilter intentFilter = new IntentFilter();
        /* 2.给intentFilter添加行为集合 */
        intentFilter.addAction("start_main_activity");
        /* 3.注册广播 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(startReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(startReceiver, intentFilter);
        }

        // On O and later the service runs in the foreground under id 3 with a minimal notification.
        // Because that id differs from 1, posting the photo notification doesn't replace it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //设置渠道ID和渠道名称
            NotificationChannel notificationChannel = new NotificationChannel("com_mix_camera_push", "New photo push", NotificationManager.IMPORTANCE_HIGH);
            //创建通道
            notificationManager.createNotificationChannel(notificationChannel);

            Notification notification = new NotificationCompat.Builder(this, "com_mix_camera_push")
                    .setSmallIcon(R.drawable.notification_status_bar_icon)
                    .build();
            startForeground(3, notification);
        }
    }

    /**
     * Undoes onCreate and onStartCommand: it unregisters the receiver, stops the check loop,
     * cancels the query, clears every notification the app posted and removes the foreground one.
     */
    public void onDestroy() {
        super.onDestroy();
        if (startReceiver != null) {
            unregisterReceiver(startReceiver);
        }
        if (handler != null) {
            // A null token removes every pending checkRunnable post and message, which ends the
            // rescheduling loop.
            handler.removeCallbacksAndMessages(null);
        }
        if (queryTask != null) {
            queryTask.cancel(true);
            queryTask = null;
        }
        if(notificationManager!=null){
            notificationManager.cancelAll();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    /**
     * Each start posts one immediate check on the main thread, and checkRunnable keeps the loop
     * going from there.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.post(checkRunnable);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The latest PhotoCountTask, shared by checkRunnable and onDestroy; it stays null until the
     * first check inside the window.
     */
    private PhotoCountTask queryTask;

    /**
     * Opens CameraActivity in a fresh task when the local "start_main_activity" broadcast arrives.
     * It is registered not exported, so only broadcasts from inside the app reach it.
     */
    private BroadcastReceiver startReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !intent.getAction().equals("start_main_activity")) {
                return;
            }
            Intent i = new Intent(NotificationService.this, CameraActivity.class);
            // NEW_TASK lets the activity start from a service context, and CLEAR_TASK empties the
            // target task before CameraActivity is placed in it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }
    };
}
