/*
 * Handles taps on settings entries of a CameraSettingsFragment, with kind choosing the action.
 * Kinds 0 to 3 only fetch the activity and return true. Kind 4 opens the app's store page, kind 5
 * the feedback screen, kind 6 the rating dialog and kind 7 a share chooser. Every other kind opens
 * the prime purchase screen, or confirms membership for paid users. Each throttled branch returns
 * false, so the preference's own click handling still runs after the action.
 */
package app.camera.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.Toast;

import app.rate.RateDialog;
import toast.ToastUtils;
import com.camera.function.main.billing.PrimeActivity;
import com.cuji.cam.camera.R;
import com.dramenia.FeedbackMainActivity;

/**
 * kind selects the action. Kinds 4 and up check one shared fragment.lastClickTime, so a tap
 * within a second of another throttled action is ignored.
 */
public final class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final CameraSettingsFragment fragment;

    public PreferenceClickListener(CameraSettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Set once in the constructor. Values 0 to 7 have their own branches, and any other value
     * falls to the prime branch.
     */
    public final int kind;

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            // Returning true reports the click as handled, so the preference does no further click
            // processing.
            case 0: {
                fragment.getActivity();
                return true;
            }
            case 1: {
                fragment.getActivity();
                return true;
            }
            case 2: {
                fragment.getActivity();
                return true;
            }
            case 3: {
                fragment.getActivity();
                return true;
            }
            case 4: {
                // 防止一秒内重复点击
                if (System.currentTimeMillis() - fragment.lastClickTime > 1000) {
                    Context context = fragment.getActivity();
                    String appPackageName = fragment.getActivity().getPackageName();
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("market://details?id=" + appPackageName));
                    // Pinned to the Play Store package, the market URI opens there. If that app is
                    // absent, startActivity throws ActivityNotFoundException.
                    intent.setPackage("com.android.vending");
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // The fallback opens the same page as a web URL, with the package cleared
                        // so any app that views https links can take it.
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                        intent.setPackage(null);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e2) {
                            try {
                                // If neither intent resolves, a toast is shown, and any exception
                                // from the toast is swallowed so the tap cannot crash.
                                ToastUtils.makeText(context, context.getString(R.string.no_google_play_toast), Toast.LENGTH_SHORT).show();
                            } catch (Exception e3) {
                            }
                        }
                    }
                    // Stamped after any outcome, success or failure, so a failed attempt still
                    // blocks throttled taps for a second.
                    fragment.lastClickTime = System.currentTimeMillis();
                }
                return false;
            }
            case 5: {
                fragment.getActivity();
                if (System.currentTimeMillis() - fragment.lastClickTime > 1000) {

                    final Intent feedbackIntent = new Intent(fragment.getActivity(), FeedbackMainActivity.class);
                    feedbackIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果当前栈中已有该 Activity 实例，则直接将其调到栈顶，而不创建新的实例。
                    //打开反馈界面
                    if (fragment.getActivity().getPackageManager().resolveActivity(feedbackIntent, 0) != null) {
                        fragment.startActivity(feedbackIntent);
                        // Plays activity_in on the new screen and no animation on the settings
                        // screen.
                        fragment.getActivity().overridePendingTransition(R.anim.activity_in, 0);
                    }
                    fragment.lastClickTime = System.currentTimeMillis();
                }
                return false;
            }
            case 6: {
                fragment.getActivity();
                if (System.currentTimeMillis() - fragment.lastClickTime > 1000) {
                    // The dialog is shown against the fragment's activity, and the time stamp
                    // blocks a second dialog within a second.
                    RateDialog.showRateStarDialog(fragment.getActivity());
                    fragment.lastClickTime = System.currentTimeMillis();
                }
                return false;
            }
            case 7: {
                fragment.getActivity();
                if (System.currentTimeMillis() - fragment.lastClickTime > 1000) {
                    //分享程序
                    try {
                        Intent sharingIntent = new Intent("android.intent.action.SEND");
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra("android.intent.extra.SUBJECT", fragment.getResources().getString(R.string.preference_share_subject));
                        sharingIntent.putExtra("android.intent.extra.TEXT", fragment.getResources().getString(R.string.preference_share_message));
                        // The chooser title, subject and text come from string resources. Any
                        // failure while building or starting the intent is swallowed, and the time
                        // is stamped either way.
                        fragment.startActivity(Intent.createChooser(sharingIntent, fragment.getResources().getString(R.string.preference_share)));
                    } catch (Exception e) {

                    }
                    fragment.lastClickTime = System.currentTimeMillis();
                }
                return false;
            }
            default:
                // This branch reads lastClickTime but never updates it. It is throttled by other
                // kinds' clicks and never throttles them.
                if (System.currentTimeMillis() - fragment.lastClickTime > 1000) {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
                    // Either flag counts as paid, and both default to false when unset.
                    boolean isPay = pref.getBoolean("is_pay", false)
                            || pref.getBoolean("IS_PAY_BY_TIME", false);
                    if (!isPay) {
                        Intent intent = new Intent(fragment.getActivity(), PrimeActivity.class);
                        fragment.getActivity().startActivity(intent);
                        fragment.getActivity().overridePendingTransition(R.anim.activity_in, 0);
                    } else {
                        // A paid user sees the entry's icon change and a toast instead of the
                        // purchase screen.
                        preference.setIcon(R.drawable.ic_done_removed_ad);
                        ToastUtils.makeText(fragment.getActivity(), "You are already prime member", Toast.LENGTH_SHORT).show();
                    }
                }

                return false;
        }
    }
}
