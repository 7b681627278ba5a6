/*
 * Once per day, fetches a remote JSON configuration, stores its interval settings, and may prompt
 * the user to move to another app package. initData picks an encrypted address constant by package
 * name, decrypts it with SecretUtils.decryptPassword and issues an OkGo GetRequest. The success
 * callback parses the body, updates mAdShowIntervalTime and the default SharedPreferences, and
 * posts an update dialog to the UI thread when the response names this app as the source package.
 * DATA_REQUEST_TIME in preferences gates the whole exchange.
 */
package com.base.common.utils;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cuji.cam.camera.R;
import com.lzy.okgo.request.GetRequest;

import org.json.JSONObject;

import callback.SuccessCallback;

import model.ApiResponse;

public class CameraSAdUtils {
    public static long mAdShowCurrentTime;

    /**
     * JSON field names read from the response: source package, target package, and the message
     * shown in the update dialog.
     */
    public static final String APP_S_KEY = "transfer_s_pkgname";
    public static final String APP_T_KEY = "transfer_t_pkgname";
    public static final String APP_MSG = "transfer_msg";
    /**
     * Defaults to 10 until a response supplies ad_interval_sec. It lives only in this process,
     * though the same value is also saved as a string under AD_INTERVAL_SEC.
     */
    private static int mAdShowIntervalTime = 10;
    /**
     * Counts "later" presses in the current process only and is not loaded from click_later_count.
     * The stored count is therefore this process's count: a stored 2 followed by one press after a
     * restart becomes 1.
     */
    public static int sClickLaterCount=0;
    public static int sCloseAdCount=0;   //广告关闭次数

    public static final String FB_LOADING_AD_SHOW_TIME = "fb_loading_ad_show_time";
    /**
     * These interval keys share their names with the response fields whose trimmed values are
     * copied into them.
     */
    public static final String FB_SHOW_INTERVAL_TIMES = "fb_show_interval_times";
    public static final String AD_INTERVAL_SEC = "ad_interval_sec";
    public static final String IAB_POP_INTERVAL_HOUR = "iab_pop_interval_hour";
    public static final String SHOW_PRIME_VIEW = "show_prime_view";
    public static final String SHOW_PRIME_FULL_DIALOG_VIEW = "show_prime_full_dialog_view";
    public static final String DATA_REQUEST_TIME = "data_request_time";
    /**
     * Encrypted address constants, one per app family, decrypted at request time by
     * SecretUtils.decryptPassword.
     */
    public static final String APP_PKGNAME_URL = "uw0MvDh4d1MyK+WBStKDjPV9zQcPWF+XphKyhb6Fo2RuqHcTrqnTqBhR6F1HoAs2Z9yGQX+5G8ZgsE129cmy7w==";
    public static final String MIX_APP_PKGNAME_URL = "uw0MvDh4d1MyK+WBStKDjPV9zQcPWF+XphKyhb6Fo2RuqHcTrqnTqMy9N1SVDWe8Tx9sYIOaWscyBBeBZWWBaw==";
    public static final String S10_APP_PKGNAME_URL = "uw0MvDh4d1Og4YJhIG4plR8zqvA1rdPSWQvqd+yw2PqXprzZyaLOrntcjHYT19AyUpbr77w/Cxv31lowYwyWsgap8qioxMBg";
    public static final String HW_APP_PKGNAME_URL = "uw0MvDh4d1Og4YJhIG4plR8zqvA1rdPSWQvqd+yw2PqXprzZyaLOrntcjHYT19AyhGj92Ugb1mXQ96LkQd2Rt7h1ETmftdNe";
    public static final String ONE_S20_APP_PKGNAME_URL = "uw0MvDh4d1Og4YJhIG4plR8zqvA1rdPSWQvqd+yw2PqXprzZyaLOrntcjHYT19AyjxEY16xF274nhIvJkTKKFeJDaBJf1NOM";
    public static final String COOL_MI_APP_PKGNAME_URL = "uw0MvDh4d1Mo6LMjAtFvoXs+G6+7abpXyJ9XOjegGYZuqHcTrqnTqKxzTL0SQmy43gWIP265SDHQ96LkQd2Rt7h1ETmftdNe";
    public static final String OS13_APP_PKGNAME_URL = "uw0MvDh4d1Mo6LMjAtFvoXs+G6+7abpXyJ9XOjegGYZuqHcTrqnTqKxzTL0SQmy4qOBCISZVnFInhIvJkTKKFeJDaBJf1NOM";
    public static final String COOL_S20_APP_PKGNAME_URL = "uw0MvDh4d1Mo6LMjAtFvoXs+G6+7abpXyJ9XOjegGYZuqHcTrqnTqKxzTL0SQmy4jxEY16xF274nhIvJkTKKFeJDaBJf1NOM";

    private  static String sUrl="";


    /**
     * Does nothing if the last successful response came at most one day ago. DATA_REQUEST_TIME
     * defaults to 0, so on a first run the elapsed time is the whole epoch offset and the request
     * goes out. The stamp is written only when a response body arrives, so failed requests are
     * retried on the next call.
     */
    public static void initData(final Activity activity) {
        long time = System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(activity).getLong(DATA_REQUEST_TIME, 0L);
        // Whole elapsed seconds must exceed 86400: 86,400,999 ms gives 86400 and is skipped, while
        // 86,401,000 ms gives 86401 and proceeds.
        if (time / 1000 > 60 * 60 * 24  ) {
            // Packages not matched here, such as the S9, S9 V2, OS14 and photo editor checks used
            // in CameraDialogUtils, fall through to APP_PKGNAME_URL.
            if (JudgePackNameUtils.isMiXCameraPackName(activity.getPackageName())){
                sUrl=MIX_APP_PKGNAME_URL;
            }else if (JudgePackNameUtils.isS10CameraPackName(activity.getPackageName())){
                sUrl=S10_APP_PKGNAME_URL;
            }else if(JudgePackNameUtils.isHwCameraPackName(activity.getPackageName())){
                sUrl=HW_APP_PKGNAME_URL;
            }else if(JudgePackNameUtils.isCoolMiCameraPackName(activity.getPackageName())){
                sUrl=COOL_MI_APP_PKGNAME_URL;
            }else if(JudgePackNameUtils.isOS13CameraPackName(activity.getPackageName())){
                sUrl=OS13_APP_PKGNAME_URL;
            }else if(JudgePackNameUtils.isS20CameraPackName(activity.getPackageName()) ){
                sUrl=COOL_S20_APP_PKGNAME_URL;
            }else if(JudgePackNameUtils.isOneS20CameraPackName(activity.getPackageName())){
                sUrl=ONE_S20_APP_PKGNAME_URL;
            }else {
                sUrl=APP_PKGNAME_URL;
            }

            String build = SecretUtils.decryptPassword(sUrl);

            // The request completes through the callback; initData returns once it is queued.
            new GetRequest<>(build).execute(new SuccessCallback() {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.body != null) {
                        // Stamped before parsing, so a malformed body still counts as today's
                        // fetch and is not retried until a day has passed.
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong(DATA_REQUEST_TIME, System.currentTimeMillis()).apply();
                        try {
                            String dataString = (String) response.body;
                            // Every "~" and "/" in the whole body, values included, becomes "_"
                            // before parsing, so package names or messages containing them arrive
                            // altered.
                            dataString = dataString.replace("~", "_").replace("/", "_");
                            JSONObject jsonObject = new JSONObject(dataString);
                            // getString throws if any of these keys is missing, and
                            // Integer.valueOf throws on a non-numeric ad_interval_sec. Either case
                            // jumps to the catch below, skipping the preference writes and the
                            // dialog.
                            final String sPkgName = jsonObject.getString(APP_S_KEY);
                            final String tPkgName = jsonObject.getString(APP_T_KEY);
                            final String msg = jsonObject.getString(APP_MSG);
                            mAdShowIntervalTime=Integer.valueOf(jsonObject.getString(AD_INTERVAL_SEC));
                            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(FB_SHOW_INTERVAL_TIMES, jsonObject.getString(FB_SHOW_INTERVAL_TIMES).toString().trim()).apply();
                            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(AD_INTERVAL_SEC, jsonObject.getString(AD_INTERVAL_SEC).toString().trim()).apply();
                            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(IAB_POP_INTERVAL_HOUR, jsonObject.getString(IAB_POP_INTERVAL_HOUR).toString().trim()).apply();
                            // The prompt appears only when both package fields are non-empty and
                            // the source equals this app's package; the update button then sends
                            // the user to the target package.
                            if (!sPkgName.equals("") && !tPkgName.equals("") && sPkgName.equals(activity.getPackageName())) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The persisted count read here decides whether "later" is
                                        // still offered.
                                        int clickLaterCount = PreferenceManager.getDefaultSharedPreferences(activity).getInt("click_later_count", 0);
                                        View layout = View.inflate(activity, R.layout.dialog_update, null);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        // Not cancelable, so the back button does not close it;
                                        // only the two buttons do.
                                        builder.setCancelable(false);
                                        builder.setView(layout);
                                        final TextView contentTv = (TextView) layout.findViewById(R.id.content);
                                        final TextView updateTv = (TextView) layout.findViewById(R.id.update);
                                        final TextView laterTv = (TextView) layout.findViewById(R.id.later);
                                        contentTv.setText(msg);
                                        // Exactly 3 disables "later" and greys it with 0xff999999;
                                        // any other count, including more than 3, leaves it
                                        // enabled.
                                        if (clickLaterCount == 3) {
                                            laterTv.setTextColor(0xff999999);
                                            laterTv.setEnabled(false);
                                        }
                                        final AlertDialog dialog = builder.create();
                                        updateTv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                                RateUtils.gotoGooglePlay(activity, tPkgName);
                                            }
                                        });
                                        laterTv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                sClickLaterCount++;
                                                PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("click_later_count", sClickLaterCount).apply();
                                                dialog.dismiss();
                                            }
                                        });
                                        // Failures from show() or from hiding the system bars are
                                        // ignored.
                                        try {
                                            dialog.show();
                                            ConfigUtils.hideSystemBarWithDialog(dialog.getWindow());
                                        } catch (Exception e) {
                                        }
                                    }
                                });

                            }

                        } catch (Exception e) {

                        }
                    }
                }
            });
        }
    }
}
