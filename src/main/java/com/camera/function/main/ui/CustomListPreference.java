/*
 * Restyles the dialog of a list preference after the framework builds it: a custom background, a
 * width of 305 dp, height that wraps its content, vertical centring and hidden system bars. The
 * dialog can be dismissed with back but not by touching outside it, and the negative button gets a
 * ripple background when it exists. Every change depends on super.showDialog having already
 * created the dialog.
 */
package com.camera.function.main.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.singleton.MediaUtils;

import com.base.common.utils.ConfigUtils;
import com.cuji.cam.camera.R;

public class CustomListPreference extends ListPreference{
	public final Context context;

	public CustomListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public final void showDialog(Bundle state){
		super.showDialog(state);

		AlertDialog dialog = ((AlertDialog) getDialog());
		if(dialog!=null){

			dialog.getWindow().setBackgroundDrawable(context.getDrawable(R.drawable.dialog_bg));

			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

			// Width comes from MediaUtils.dpToPx(305f); height wraps the list, and the attributes
			// take effect only when written back with setAttributes.
			params.width = MediaUtils.dpToPx(305f);
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.gravity = Gravity.CENTER_VERTICAL;
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);

			dialog.getWindow().setAttributes(params);

			ConfigUtils.hideSystemBarWithDialog(dialog.getWindow());

			View negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			if(negativeButton != null) {
				negativeButton.setBackground(context.getDrawable(R.drawable.ripple_no_mask));
			}

		}
	}
}
