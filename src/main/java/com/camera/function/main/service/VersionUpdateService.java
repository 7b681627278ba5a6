/*
 * Prompts the user to update once the server reports a newer version and a server-given delay has
 * passed since a stored start time. A start whose intent has a non-update action records
 * first_start_time on the very first run and fetches a JSON config. When need_update is "true" and
 * the server version is greater than the installed one, it stores update_time and runs
 * checkRunnable after 5 seconds. checkRunnable posts notification 2 once the seconds since
 * first_start_time exceed update_time, and otherwise retries every 4 hours through handler.
 * Tapping the notification restarts this service with action update_version, which opens the store
 * listing and resets first_start_time.
 */
package com.camera.function.main.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.base.common.util.StringDecryptor;
import com.camera.function.main.util.NetworkUtil;
import com.cuji.cam.camera.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.base.common.utils.ConfigUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdateService extends Service {
    /**
     * Posts notification 2, and in onDestroy cancels all of the app's notifications, including
     * those posted by other services.
     */
    private NotificationManager notificationManager;

    /**
     * Decoded at inSampleSize 3 in onCreate; only the pre-Lollipop branches use it.
     */
    private Bitmap largeIcon;
    private BitmapFactory.Options options = new BitmapFactory.Options();


    /**
     * Returns false only when no activity matches the intent; any other exception from
     * startActivity propagates to the caller.
     */
    private static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Compares dotted version names part by part as integers; missing parts count as 0.
     * Throws NumberFormatException for a non-numeric part.
     */
    private static int compareVersions(String a, String b) {
        // Example: "1.10" against "1.9.3" gives 1 at the second part because 10 > 9, and "2.0"
        // against "2" gives 0 because the missing part counts as 0.
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? Integer.parseInt(x[k].trim()) : 0;
            int q = k < y.length ? Integer.parseInt(y[k].trim()) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The required wait in seconds, taken from the server's update_time. It stays 0 until a
     * response sets it, and only checkRunnable reads it.
     */
    long updateTime;

    private Handler handler = new Handler() {
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            // Only code 600, which checkRunnable sends while the wait has not yet passed,
            // schedules another check after 4 hours.
            if (message.what == 600) {
                //4小时
                handler.postDelayed(checkRunnable, 4 * 60 * 60 * 1000L);
            }
        }
    };

    private Runnable checkRunnable = new Runnable() {
        @Override
        public final void run() {
            // first_start_time is in milliseconds, so dividing the difference by 1000 gives
            // seconds to compare with updateTime. Example: a start 2 days ago gives 172800 s,
            // which exceeds an update_time of 86400, so the notification is posted.
            long firstStartTime = PreferenceManager.getDefaultSharedPreferences(VersionUpdateService.this).getLong("first_start_time", 0);
            long current_time = System.currentTimeMillis();
            long passTimeSecond = (current_time - firstStartTime) / 1000;
            // Posting ends the loop because this branch sends no message; an equal value counts as
            // not yet passed and waits another 4 hours.
            if (passTimeSecond > updateTime) {
                try {
                    // The two branches differ only in the channel id, since O and later use the
                    // channel from onCreate, and in FLAG_IMMUTABLE on the PendingIntent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The tap target is this service itself, and the update_version action
                        // routes that restart to the store-opening branch of onStartCommand.
                        Intent intent = new Intent(VersionUpdateService.this, VersionUpdateService.class);
                        intent.setAction("update_version");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // FLAG_UPDATE_CURRENT keeps a single PendingIntent for request code 0 and
                        // refreshes its extras on each post.
                        PendingIntent contentIntent = PendingIntent.getService(VersionUpdateService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(VersionUpdateService.this, "com_mix_camera_version");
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
                        mBuilder.setContentText("A new version was found, please upgrade>>");
                        mBuilder.setContentIntent(contentIntent);
                        mBuilder.setDefaults(Notification.DEFAULT_ALL);
                        Notification notification = mBuilder.build();
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        // The fixed id 2 is separate from the photo notification (1) and the
                        // foreground ones (3 and 4), so a repeat post replaces it.
                        notificationManager.notify(2, notification);
                    } else {
                        Intent intent = new Intent(VersionUpdateService.this, VersionUpdateService.class);
                        intent.setAction("update_version");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent contentIntent = PendingIntent.getService(VersionUpdateService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(VersionUpdateService.this, (String) null);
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
                        mBuilder.setContentText("A new version was found, please upgrade>>");
                        mBuilder.setContentIntent(contentIntent);
                        mBuilder.setDefaults(Notification.DEFAULT_ALL);
                        Notification notification = mBuilder.build();
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        notificationManager.notify(2, notification);
                    }
                } catch (Exception e) {
                }
            } else {
                handler.sendEmptyMessage(600);
            }
        }
    };

    /**
     * Creates the version channel before onStartCommand can schedule any check, and on O and later
     * moves the service into the foreground.
     */
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);// 获取系统服务来初始化对象

        options.inSampleSize = 3;
        largeIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher, options);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //设置渠道ID和渠道名称
            NotificationChannel notificationChannel = new NotificationChannel("com_mix_camera_version", "Version update", NotificationManager.IMPORTANCE_HIGH);
            //创建通道
            notificationManager.createNotificationChannel(notificationChannel);

            Notification notification = new NotificationCompat.Builder(this, "com_mix_camera_version")
                    .setSmallIcon(R.drawable.notification_status_bar_icon).build();
            // Foreground under id 4 with a minimal notification on the version channel. The
            // channel is created above, before any check can post.
            startForeground(4, notification);
        }
    }

    /**
     * Removing all handler callbacks drops the pending checkRunnable, whether it is the 5-second
     * first run or a 4-hour retry.
     */
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a null action skips both branches, so such a start neither fetches the
        // config nor opens the store.
        if (null != intent) {
            String action = intent.getAction();
            if (null != action) {
                if (action.equals("update_version")) {
                    //更新版本
                    MobclickAgent.onEvent(this, "main_click_update");
                    // Tries the store app first through the market scheme, limited to its package;
                    // if no activity handles that, the same intent is retargeted to the web
                    // listing with no package limit.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.setData(Uri.parse("market://details?id=" + "com.cuji.cam.camera"));
                    i.setPackage("com.android.vending");
                    if (!startActivitySafely(VersionUpdateService.this, i)) {
                        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "com.cuji.cam.camera"));
                        i.setPackage(null);
                        startActivitySafely(VersionUpdateService.this, i);
                    }
                    // Resetting first_start_time restarts the wait, so after a tap the next
                    // notification needs another full update_time to pass.
                    PreferenceManager.getDefaultSharedPreferences(VersionUpdateService.this).edit().putLong("first_start_time", System.currentTimeMillis()).apply();
                } else {
                    //第一次启动
                    if (PreferenceManager.getDefaultSharedPreferences(VersionUpdateService.this).getBoolean("first_start_service", true)) {
                        PreferenceManager.getDefaultSharedPreferences(VersionUpdateService.this).edit().putLong("first_start_time", System.currentTimeMillis()).apply();
                        PreferenceManager.getDefaultSharedPreferences(VersionUpdateService.this).edit().putBoolean("first_start_service", false).apply();
                    }

                    try {
                        // usePrimaryServer chooses which of two request addresses, each returned
                        // by StringDecryptor.decrypt, is queried; both callbacks handle the
                        // response the same way.
                        if (NetworkUtil.usePrimaryServer) {
                            // The request is sent only when a connection is reported; otherwise
                            // this start fetches nothing and schedules no check.
                            if (NetworkUtil.isNetworkAvailable(this)) {
                                OkGo.<String>get(StringDecryptor.decrypt("Exc3HNWXe3n91gtHZYKZk6juUs/amsXUFEvgQ6VpR8SeiIopT1/DLCUlm+xlINQtHUGio3MUdkngpiuVAnw0Oy0ZxLNK7pNJ")).execute(new StringCallback() {
                                    @Override
                                    public final void onSuccess(Response<String> response) {
                                        // Expects a JSON object with need_update, update_time and
                                        // version, all read as strings. A missing key or a
                                        // non-numeric update_time throws and is caught below, so
                                        // nothing is scheduled.
                                        String result = response.body().toString();
                                        if (result != null) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(result);
                                                if (jsonObject.getString("need_update").equals("true")) {
                                                    // updateTime is written before the version check, so
                                                    // it is set even when the installed version is
                                                    // already current.
                                                    updateTime = Long.valueOf(jsonObject.getString("update_time"));
                                                    String latest_version = jsonObject.getString("version");
                                                    String local_version = ConfigUtils.getVersionName(VersionUpdateService.this);
                                                    // Only a strictly greater server version schedules
                                                    // the check; a non-numeric version part throws
                                                    // NumberFormatException, which is caught below.
                                                    if (compareVersions(latest_version, local_version) > 0) {
                                                        //有新的版本
                                                        handler.postDelayed(checkRunnable, 5 * 1000);
                                                    }
                                                }
                                            } catch (JSONException | NumberFormatException e) {
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            if (NetworkUtil.isNetworkAvailable(this)) {
                                OkGo.<String>get(StringDecryptor.decrypt("g4nvYhFcqIhm8fRYcIYKUa/Y3LnXjCPNt4UKQLleuCNsUSHIAsyg3CBYQIHVJAp9amsq1z81S4syBBeBZWWBaw==")).execute(new StringCallback() {
                                    @Override
                                    public final void onSuccess(Response<String> response) {
                                        // Parsed exactly as in the primary branch: need_update,
                                        // update_time and version decide whether checkRunnable is
                                        // scheduled.
                                        String result = response.body().toString();
                                        if (result != null) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(result);
                                                if (jsonObject.getString("need_update").equals("true")) {
                                                    updateTime = Long.valueOf(jsonObject.getString("update_time"));
                                                    String latest_version = jsonObject.getString("version");
                                                    String local_version = ConfigUtils.getVersionName(VersionUpdateService.this);
                                                    if (compareVersions(latest_version, local_version) > 0) {
                                                        //有新的版本
                                                        handler.postDelayed(checkRunnable, 5 * 1000);
                                                    }
                                                }
                                            } catch (JSONException | NumberFormatException e) {
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        // Returns the base Service result whichever branch ran.
        return super.onStartCommand(intent, flags, startId);
    }
}
