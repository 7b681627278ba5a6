/*
 * Routes clicks from several screens through one listener, which picks a branch by the integer
 * kind and casts target to the type that branch expects. Kind 0 drives the collage fragment's
 * aspect-ratio and collage-layout buttons. Kind 1 handles back navigation in settings. Kind 2
 * reads the focus manager's gesture state, kind 3 closes the feedback screen, and any other kind
 * finishes the picture viewer. The caller must pair each kind with a target of the matching type,
 * or the cast throws ClassCastException when the view is clicked.
 */
package app.camera.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import app.camera.focus.CameraFocusManager;
import com.base.common.imageanim.PicViewActivity;
import com.camera.function.main.ui.CameraApplication;
import com.camera.function.main.ui.CollageFragment;
import com.camera.function.main.ui.SettingActivity;
import com.cuji.cam.camera.R;
import com.dramenia.FeedbackMainActivity;
import app.util.Clock;

/**
 * One instance serves one button or group of buttons, and kind and target are fixed at
 * construction.
 */
public final class ActionClickListener implements View.OnClickListener {
	/**
	 * 0, 1, 2 and 3 select their own branches; every other value, negatives included, falls to the
	 * picture-viewer branch.
	 */
	public final int kind;
	/**
	 * Held as Object and cast on each click, so its runtime type must match what the kind's branch
	 * casts to.
	 */
	public final Object target;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
		switch (kind) {
			case 0:
				// The same listener is shared by all ratio and collage buttons, so the clicked
				// view's id decides what happens.
				CollageFragment fragment = (CollageFragment)target;
				// Auto-collage button: ratio choices hide it and collage layouts show it.
				ImageButton imageButton = (ImageButton) fragment.activity.findViewById(R.id.ib_auto_collage);
				// Each branch sets every selector icon again, so exactly one shows its selected
				// drawable and no earlier selection stays lit.
				if (view.getId() == R.id.ib_ratio_16x9) {
					fragment.activity.exitCollageMode();
					imageButton.setVisibility(View.INVISIBLE);
					fragment.ratio16x9Button.setImageResource(R.drawable.ratio_16x9_slt);
					fragment.ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
					fragment.ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
					fragment.collage1x2Button.setImageResource(R.drawable.collage_1x2);
					fragment.collage2x1Button.setImageResource(R.drawable.collage_2x1);
					fragment.collage2x2Button.setImageResource(R.drawable.collage_2x2);
					fragment.collage1x3Button.setImageResource(R.drawable.collage_1x3);
					fragment.collage3x1Button.setImageResource(R.drawable.collage_3x1);
					fragment.collage3x3Button.setImageResource(R.drawable.collage_3x3);
				} else if (view.getId() == R.id.ib_ratio_1x1) {
					// Unlike 16x9 and 4x3, 1x1 leaves collage mode by broadcast rather than a
					// direct call; setPackage limits delivery to this app's own receivers.
					fragment.activity.sendBroadcast(new Intent("cancel_collage_mode")
							.setPackage(fragment.activity.getPackageName()));
					imageButton.setVisibility(View.INVISIBLE);
					fragment.ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
					// The 1x1 slot uses the collage_none artwork here and in the collage branches,
					// not ratio_1x1 as the other two ratio branches do.
					fragment.ratio1x1Button.setImageResource(R.drawable.collage_none_slt);
					fragment.ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
					fragment.collage1x2Button.setImageResource(R.drawable.collage_1x2);
					fragment.collage2x1Button.setImageResource(R.drawable.collage_2x1);
					fragment.collage2x2Button.setImageResource(R.drawable.collage_2x2);
					fragment.collage1x3Button.setImageResource(R.drawable.collage_1x3);
					fragment.collage3x1Button.setImageResource(R.drawable.collage_3x1);
					fragment.collage3x3Button.setImageResource(R.drawable.collage_3x3);
				} else if (view.getId() == R.id.ib_ratio_4x3) {
					// The scene-effect removal broadcast goes out only once the application
					// reports ready; otherwise 4x3 just leaves collage mode.
					if (CameraApplication.ready) {
						fragment.activity.sendBroadcast(new Intent("remove_scenes_effect_when_not_full_mode")
								.setPackage(fragment.activity.getPackageName()));
					}
					fragment.activity.exitCollageMode();
					imageButton.setVisibility(View.INVISIBLE);
					fragment.ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
					fragment.ratio1x1Button.setImageResource(R.drawable.ratio_1x1);
					fragment.ratio4x3Button.setImageResource(R.drawable.ratio_4x3_slt);
					fragment.collage1x2Button.setImageResource(R.drawable.collage_1x2);
					fragment.collage2x1Button.setImageResource(R.drawable.collage_2x1);
					fragment.collage2x2Button.setImageResource(R.drawable.collage_2x2);
					fragment.collage1x3Button.setImageResource(R.drawable.collage_1x3);
					fragment.collage3x1Button.setImageResource(R.drawable.collage_3x1);
					fragment.collage3x3Button.setImageResource(R.drawable.collage_3x3);
				} else if (view.getId() == R.id.ib_collage_1x2) {
					// Collage branches differ only in the layout string passed here and which
					// collage icon gets its selected drawable.
					fragment.activity.setCollageMode("1x2");
					imageButton.setVisibility(View.VISIBLE);
					fragment.ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
					fragment.ratio1x1Button.setImageResource(R.drawable.collage_none);
					fragment.ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
					fragment.collage1x2Button.setImageResource(R.drawable.collage_1x2_slt);
					fragment.collage2x1Button.setImageResource(R.drawable.collage_2x1);
					fragment.collage2x2Button.setImageResource(R.drawable.collage_2x2);
					fragment.collage1x3Button.setImageResource(R.drawable.collage_1x3);
					fragment.collage3x1Button.setImageResource(R.drawable.collage_3x1);
					fragment.collage3x3Button.setImageResource(R.drawable.collage_3x3);
				} else if (view.getId() == R.id.ib_collage_2x1) {
					fragment.activity.setCollageMode("2x1");
					imageButton.setVisibility(View.VISIBLE);
					fragment.ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
					fragment.ratio1x1Button.setImageResource(R.drawable.collage_none);
					fragment.ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
					fragment.collage1x2Button.setImageResource(R.drawable.collage_1x2);
					fragment.collage2x1Button.setImageResource(R.drawable.collage_2x1_slt);
					fragment.collage2x2Button.setImageResource(R.drawable.collage_2x2);
					fragment.collage1x3Button.setImageResource(R.drawable.collage_1x3);
					fragment.collage3x1Button.setImageResource(R.drawable.collage_3x1);
					fragment.collage3x3Button.setImageResource(R.drawable.collage_3x3);
				} else if (view.getId() == R.id.ib_collage_2x2) {
					fragment.activity.setCollageMode("2x2");
					imageButton.setVisibility(View.VISIBLE);
					fragment.ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
					fragment.ratio1x1Button.setImageResource(R.drawable.collage_none);
					fragment.ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
					fragment.collage1x2Button.setImageResource(R.drawable.collage_1x2);
					fragment.collage2x1Button.setImageResource(R.drawable.collage_2x1);
					fragment.collage2x2Button.setImageResource(R.drawable.collage_2x2_slt);
					fragment.collage1x3Button.setImageResource(R.drawable.collage_1x3);
					fragment.collage3x1Button.setImageResource(R.drawable.collage_3x1);
					fragment.collage3x3Button.setImageResource(R.drawable.collage_3x3);
				} else if (view.getId() == R.id.ib_collage_1x3) {
					fragment.activity.setCollageMode("1x3");
					imageButton.setVisibility(View.VISIBLE);
					fragment.ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
					fragment.ratio1x1Button.setImageResource(R.drawable.collage_none);
					fragment.ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
					fragment.collage1x2Button.setImageResource(R.drawable.collage_1x2);
					fragment.collage2x1Button.setImageResource(R.drawable.collage_2x1);
					fragment.collage2x2Button.setImageResource(R.drawable.collage_2x2);
					fragment.collage1x3Button.setImageResource(R.drawable.collage_1x3_slt);
					fragment.collage3x1Button.setImageResource(R.drawable.collage_3x1);
					fragment.collage3x3Button.setImageResource(R.drawable.collage_3x3);
				} else if (view.getId() == R.id.ib_collage_3x1) {
					fragment.activity.setCollageMode("3x1");
					imageButton.setVisibility(View.VISIBLE);
					fragment.ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
					fragment.ratio1x1Button.setImageResource(R.drawable.collage_none);
					fragment.ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
					fragment.collage1x2Button.setImageResource(R.drawable.collage_1x2);
					fragment.collage2x1Button.setImageResource(R.drawable.collage_2x1);
					fragment.collage2x2Button.setImageResource(R.drawable.collage_2x2);
					fragment.collage1x3Button.setImageResource(R.drawable.collage_1x3);
					fragment.collage3x1Button.setImageResource(R.drawable.collage_3x1_slt);
					fragment.collage3x3Button.setImageResource(R.drawable.collage_3x3);
				} else if (view.getId() == R.id.ib_collage_3x3) {
					fragment.activity.setCollageMode("3x3");
					imageButton.setVisibility(View.VISIBLE);
					fragment.ratio16x9Button.setImageResource(R.drawable.ratio_16x9);
					fragment.ratio1x1Button.setImageResource(R.drawable.collage_none);
					fragment.ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
					fragment.collage1x2Button.setImageResource(R.drawable.collage_1x2);
					fragment.collage2x1Button.setImageResource(R.drawable.collage_2x1);
					fragment.collage2x2Button.setImageResource(R.drawable.collage_2x2);
					fragment.collage1x3Button.setImageResource(R.drawable.collage_1x3);
					fragment.collage3x1Button.setImageResource(R.drawable.collage_3x1);
					fragment.collage3x3Button.setImageResource(R.drawable.collage_3x3_slt);
				} else {
					// Any other id changes no mode and only resets the icons, with 16x9 shown as
					// selected.
					fragment.ratio16x9Button.setImageResource(R.drawable.ratio_16x9_slt);
					fragment.ratio1x1Button.setImageResource(R.drawable.collage_none);
					fragment.ratio4x3Button.setImageResource(R.drawable.ratio_4x3);
					fragment.collage1x2Button.setImageResource(R.drawable.collage_1x2);
					fragment.collage2x1Button.setImageResource(R.drawable.collage_2x1);
					fragment.collage2x2Button.setImageResource(R.drawable.collage_2x2);
					fragment.collage1x3Button.setImageResource(R.drawable.collage_1x3);
					fragment.collage3x1Button.setImageResource(R.drawable.collage_3x1);
					fragment.collage3x3Button.setImageResource(R.drawable.collage_3x3);
				}
				// Runs after every branch, so each click also hides the collage background panel.
				Activity view1 = fragment.activity;
				int visibility = View.INVISIBLE;
				View v = view1.findViewById(R.id.rl_collage_bg);
				v.setVisibility(visibility);
				break;
			case 1:
				SettingActivity settingActivity = (SettingActivity)target;
				// One entry means only the first settings page is open, so back closes the
				// activity; deeper pages are popped and the title returns to the main settings
				// heading.
				if (settingActivity.getFragmentManager().getBackStackEntryCount() == 1) {
					settingActivity.finish();
					// Zero means no enter animation; only the exit animation plays.
					settingActivity.overridePendingTransition(0, R.anim.activity_out);
				} else {
					settingActivity.getFragmentManager().popBackStack();
					settingActivity.titleView.setText(settingActivity.getResources().getString(R.string.camera_settings));
				}
				break;
			case 2:
				CameraFocusManager focusManager = (CameraFocusManager)target;
				if (!focusManager.scaleDetector.isInProgress()) {
					Clock clock = focusManager.gestureHelper;
				}
				break;
			case 3:
				// Closes the feedback screen with the same exit animation the settings screen
				// uses.
				FeedbackMainActivity feedbackMainActivity = (FeedbackMainActivity)target;
				feedbackMainActivity.finish();
				feedbackMainActivity.overridePendingTransition(0, R.anim.activity_out);
				break;
			default:
				((PicViewActivity)target).finish();
		}
	}
}
