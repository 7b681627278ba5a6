/*
 * Builds a save-options dialog from a layout with a quality field, a format field, a "don't show
 * again" box, the target folder and a save button. The constructor fills the fields from the first
 * resolution and the given format and wires the listeners: MenuActionListener for the two fields,
 * NotShowCheckListener for the box, OptionClickListener index 2 for saving, and a dismiss listener
 * that clears popup references. Those listeners write back into the public fields. With no
 * resolutions no dialog is built, the callback hears an error at once, and show() reports another.
 */
package app.savedialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.EditResultHandler;
import app.camera.ui.MenuActionListener;
import app.singleton.MediaUtils;

import com.base.common.utils.ConfigUtils;
import com.cuji.cam.camera.R;

import java.io.File;
import java.util.ArrayList;

public final class SaveDialog {
    public final EditResultHandler callback;
    public final Dialog dialog;
    public PopupWindow formatPopup;
    public TextView formatView;
    public final int marginPx;
    public final int paddingPx;
    public PopupWindow qualityPopup;
    public TextView qualityView;
    public Button saveButton;
    public boolean notShowAgain = false;
    public SelectedOption selection;

    public SaveDialog(Context context, String exportFormat, String filePath, ArrayList<Resolution> qualities, EditResultHandler callback) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this is 7 dp converted to pixels for the
        // current screen.
        this.paddingPx = (int) TypedValue.applyDimension(1, 7.0f, context.getResources().getDisplayMetrics());
        this.marginPx = (int) TypedValue.applyDimension(1, 0.0f, context.getResources().getDisplayMetrics());
        this.callback = callback;
        Dialog dialog = null;
        // With a null or empty list, callback.showError runs immediately, so the callback must be
        // non-null in that case.
        if (qualities == null || qualities.size() == 0) {
            callback.showError();
        } else {
            String[] formats = context.getResources().getStringArray(R.array.save_format_options);

            View view = LayoutInflater.from(context).inflate(R.layout.dialog_save_options_layout, null);
            qualityView = view.findViewById(R.id.save_quality);
            formatView = view.findViewById(R.id.save_format);
            RelativeLayout notShowAgainLayout = view.findViewById(R.id.not_show_layout);
            TextView savePath = view.findViewById(R.id.tv_save_path);
            CheckBox notShowAgainCb = view.findViewById(R.id.cb_not_show);
            saveButton = view.findViewById(R.id.save);

            FrameLayout nativeAdFrame = view.findViewById(R.id.frame_ad_layout);
            LinearLayout nativeAdLayout = view.findViewById(R.id.ad_layout);
            View divider = view.findViewById(R.id.divider);
            notShowAgainLayout.setVisibility(View.VISIBLE);
            saveButton.setAllCaps(false);
            saveButton.setText(R.string.Save);
            // Uses the same "name, four spaces, size" format that OptionClickListener later
            // splits.
            qualityView.setText(qualities.get(0).name + "    " + qualities.get(0).getSize());
            formatView.setText(exportFormat);

            // The quality field opens its menu with the resolutions and code 2; the format field
            // opens its menu with the format strings and code 3.
            qualityView.setOnClickListener(new MenuActionListener(this, context, qualities, 2));
            formatView.setOnClickListener(new MenuActionListener(this, context, formats, 3));
            notShowAgain = false;
            // The box starts checked while notShowAgain is false, which matches the inverse
            // mapping in NotShowCheckListener.
            notShowAgainCb.setChecked(true);
            notShowAgainCb.setOnCheckedChangeListener(new NotShowCheckListener(this));
            // Shows everything before the last separator. filePath must contain a separator, or
            // substring(0, -1) throws.
            savePath.setText(filePath.substring(0, filePath.lastIndexOf(File.separator)));
            saveButton.setOnClickListener(new OptionClickListener(this, qualities, 2));

            dialog = new Dialog(context);
            dialog.setContentView(view);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Looks up the platform's title divider by name and, if the dialog has one, makes it
            // transparent.
            int dividerId = context.getResources().getIdentifier("android:id/titleDivider", null, null);

            View dialogTitleDivider = dialog.findViewById(dividerId);
            if (dialogTitleDivider != null) {
                dialogTitleDivider.setBackgroundColor(Color.TRANSPARENT);
            }

            dialog.setOnDismissListener(new SaveDialogDismissListener(this));
            // The back key closes the dialog, but touches outside it do not.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
        }
        this.dialog = dialog;
    }

    /**
     * After showing the dialog, sets its window to 305 dp wide, content height and vertically
     * centred; any exception in this sequence is swallowed. Without a dialog the callback gets an
     * error instead.
     */
    public final void show() {
        if (dialog != null) {
            try {
                dialog.show();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = Math.round(MediaUtils.dpToPx(305f));
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER_VERTICAL;
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setAttributes(params);
                ConfigUtils.hideSystemBarWithDialog(dialog.getWindow());
            } catch (Exception e) {
            }
        } else if (callback != null) {
            callback.showError();
        }
    }
}
