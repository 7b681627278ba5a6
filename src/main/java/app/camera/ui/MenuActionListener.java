/*
 * Routes four unrelated click actions through one listener whose three untyped slots are cast
 * according to the action code. Action 0 sends the user to the Play Store listing for rating, with
 * context a Context, target the camera activity and payload the rating dialog. Action 1 opens an
 * album folder in the gallery, with target the folder adapter, context the view holder and payload
 * the AlbumItem. Action 2 and every other code toggle the save dialog's quality or format popup,
 * with target the SaveDialog, context a Context, and payload a list of Resolution or a String
 * array. Slot types are checked only by the casts, so a mismatch throws ClassCastException at
 * click time.
 */
package app.camera.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.function.main.selector.GalleryActivity;
import com.camera.function.main.selector.adapter.ProductionFolderAdapter;
import com.camera.function.main.selector.adapter.ProductionImageAdapter;
import com.camera.function.main.ui.CameraActivity;
import com.cuji.cam.camera.R;

import adjust.ModeTouchListener;
import album.AlbumItem;
import app.callback.TouchBlocker;
import app.gallery.click.GallerySelectionHandler;
import app.savedialog.ChoiceClickListener;
import app.savedialog.OptionClickListener;
import app.savedialog.Resolution;
import app.savedialog.SaveDialog;
import favorite.FavoriteList;
import t2.ActionListener;
import t2.AlbumFolderViewHolder;
import toast.ToastUtils;

import java.util.ArrayList;

public final class MenuActionListener implements View.OnClickListener {
    /**
     * Chooses the branch: 0, 1 and 2 have their own cases, and any other value opens the format
     * popup.
     */
    public final int action;
    /**
     * Holds the object acted on, such as the camera activity, the folder adapter or the
     * SaveDialog, depending on action.
     */
    public final Object target;
    /**
     * Holds a Context for actions 0 and 2 and the format popup, but a view holder for action 1.
     */
    public final Object context;
    /**
     * Holds the dialog, AlbumItem, resolution list or format array that the chosen action needs.
     */
    public final Object payload;

    public MenuActionListener(Object obj, Object obj2, Object obj3, int i) {
        this.action = i;
        this.target = obj;
        this.context = obj2;
        this.payload = obj3;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Context context = (Context) this.context;
                // The Play Store app is tried first; if no activity handles it, the web listing is
                // opened, and if that fails too a toast explains the lack of Google Play.
                Intent intentMarket = new Intent("android.intent.action.VIEW");
                intentMarket.setData(Uri.parse("market://details?id=com.cuji.cam.camera"));
                intentMarket.setPackage("com.android.vending");
                try {
                    context.startActivity(intentMarket);
                } catch (ActivityNotFoundException e) {
                    Intent intentBrowser = new Intent("android.intent.action.VIEW");
                    intentBrowser.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.cuji.cam.camera"));
                    // With no package set, any app that can open the web URL may handle the
                    // fallback.
                    intentBrowser.setPackage(null);
                    try {
                        context.startActivity(intentBrowser);
                    } catch (ActivityNotFoundException e2) {
                        ToastUtils.makeText(context, context.getString(R.string.no_google_play_toast), Toast.LENGTH_SHORT).show();
                    }
                }
                // These last steps run whichever launch path succeeded or failed: the current time
                // is stored under "is_ten_second", the activity is marked as rated and the rating
                // dialog is dismissed.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("is_ten_second", System.currentTimeMillis()).apply();
                ((CameraActivity) this.target).hasRated = true;
                ((Dialog) this.payload).dismiss();
                break;
            case 1:
                ((AlbumFolderViewHolder) this.context).getAdapterPosition();
                ProductionFolderAdapter productionFolderAdapter = (ProductionFolderAdapter) this.target;
                // The folder list is redrawn first; when no folder listener is set, that redraw is
                // the only effect.
                productionFolderAdapter.notifyDataSetChanged();
                ActionListener listener = productionFolderAdapter.folderSelectListener;
                if (listener != null) {
                    // The listener is cast to GallerySelectionHandler to reach its
                    // GalleryActivity, so any other ActionListener implementation throws here.
                    GalleryActivity galleryActivity = ((GallerySelectionHandler) listener).activity;
                    // The folder list and the selection toolbar hide, and the title bar and back
                    // button return.
                    galleryActivity.albumPageView.setVisibility(View.GONE);
                    // Zero alpha hides the pager and tab indicator while leaving them in the
                    // layout.
                    galleryActivity.viewPager.setAlpha(0.0f);
                    galleryActivity.tabIndicator.setAlpha(0.0f);
                    galleryActivity.isFolderSelected = true;
                    galleryActivity.isSelectionMode = false;
                    ProductionImageAdapter productionImageAdapter = galleryActivity.adapter;
                    productionImageAdapter.inSelectionMode = false;
                    ArrayList arrayList = productionImageAdapter.selectedImages;
                    // Leaving selection mode also empties any selected images, so the grid redraw
                    // below shows no selection marks.
                    if (arrayList != null && arrayList.size() > 0) {
                        arrayList.clear();
                    }
                    galleryActivity.adapter.notifyDataSetChanged();
                    galleryActivity.chooseAllLayout.setVisibility(View.GONE);
                    galleryActivity.shareButton.setVisibility(View.GONE);
                    galleryActivity.deleteButton.setVisibility(View.GONE);
                    galleryActivity.cancelButton.setVisibility(View.GONE);
                    galleryActivity.selectedCountText.setVisibility(View.GONE);
                    galleryActivity.backButton.setVisibility(View.VISIBLE);
                    galleryActivity.titleLayout.setVisibility(View.VISIBLE);
                    GalleryActivity.updateView(galleryActivity);
                    AlbumItem albumItem = (AlbumItem) this.payload;
                    // The album name is also written to the static FavoriteList.albumName, where
                    // other code reads it, and shown as the title.
                    String string = FavoriteList.albumName = albumItem.name;
                    galleryActivity.titleText.setText(string);
                    boolean isFavorite = albumItem.name.equals(galleryActivity.getResources().getString(R.string.my_favorite));
                    // The pager returns to its first page before showFolder loads the chosen
                    // album.
                    galleryActivity.viewPager.setCurrentItem(0);
                    GalleryActivity.showFolder(galleryActivity, albumItem);
                    break;
                }
                break;
            case 2:
                SaveDialog saveDialog = (SaveDialog) this.target;
                PopupWindow popupWindow = saveDialog.qualityPopup;
                // The popup toggles in three states: built but hidden is shown, showing is
                // dismissed, and not yet built is created once and shown. Labels and click
                // handlers are set only at creation, so a later payload is not reflected in an
                // existing popup.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    saveDialog.qualityPopup.showAsDropDown(saveDialog.qualityView, -saveDialog.paddingPx, -saveDialog.marginPx);
                } else {
                    PopupWindow popupWindow2 = saveDialog.qualityPopup;
                    if (popupWindow2 != null && popupWindow2.isShowing()) {
                        saveDialog.qualityPopup.dismiss();
                    } else {
                        saveDialog.qualityPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        Context context2 = (Context) this.context;
                        View viewInflate = LayoutInflater.from(context2).inflate(R.layout.layout_save_size_options_popup_window, null);
                        saveDialog.qualityPopup.setContentView(viewInflate);
                        saveDialog.qualityPopup.setOutsideTouchable(true);
                        saveDialog.qualityPopup.setFocusable(true);
                        saveDialog.qualityPopup.setBackgroundDrawable(context2.getResources().getDrawable(R.drawable.layerlist_save_option_popup_window_background));
                        TextView textView = (TextView) viewInflate.findViewById(R.id.quality1);
                        TextView textView2 = (TextView) viewInflate.findViewById(R.id.quality2);
                        TextView textView3 = (TextView) viewInflate.findViewById(R.id.quality3);
                        TextView textView4 = (TextView) viewInflate.findViewById(R.id.original_resolution);
                        TextView textView5 = (TextView) viewInflate.findViewById(R.id.middle_resolution);
                        TextView textView6 = (TextView) viewInflate.findViewById(R.id.low_resolution);
                        ArrayList resolutions = (ArrayList) this.payload;
                        // The labels are filled only when exactly three resolutions are given;
                        // otherwise the layout's own texts remain.
                        if (resolutions != null && resolutions.size() == 3) {
                            textView.setText(((Resolution) resolutions.get(0)).name);
                            textView2.setText(((Resolution) resolutions.get(1)).name);
                            textView3.setText(((Resolution) resolutions.get(2)).name);
                            textView4.setText(((Resolution) resolutions.get(0)).getSize());
                            textView5.setText(((Resolution) resolutions.get(1)).getSize());
                            textView6.setText(((Resolution) resolutions.get(2)).getSize());
                        }
                        LinearLayout linearLayout = (LinearLayout) viewInflate.findViewById(R.id.ll_original);
                        LinearLayout linearLayout2 = (LinearLayout) viewInflate.findViewById(R.id.ll_middle);
                        LinearLayout linearLayout3 = (LinearLayout) viewInflate.findViewById(R.id.ll_low);
                        // Each row passes a fixed code to OptionClickListener: original gives 3,
                        // middle 0 and low 1, together with the same resolution list.
                        linearLayout.setOnClickListener(new OptionClickListener(saveDialog, resolutions, 3));
                        linearLayout2.setOnClickListener(new OptionClickListener(saveDialog, resolutions, 0));
                        linearLayout3.setOnClickListener(new OptionClickListener(saveDialog, resolutions, 1));
                        // Touches reaching the popup are first offered to ModeTouchListener with
                        // code 4 and the save dialog.
                        saveDialog.qualityPopup.setTouchInterceptor(new ModeTouchListener(saveDialog, 4));
                        // The negative padding and margin offsets move the drop-down left and up
                        // from the anchor's lower-left corner, and the same offsets are used when
                        // an existing popup is shown again.
                        saveDialog.qualityPopup.showAsDropDown(saveDialog.qualityView, -saveDialog.paddingPx, -saveDialog.marginPx);
                    }
                }
                break;
            default:
                SaveDialog saveDialog2 = (SaveDialog) this.target;
                PopupWindow popupWindow3 = saveDialog2.formatPopup;
                // The format popup follows the same show, dismiss or build-once toggle as the
                // quality popup.
                if (popupWindow3 != null && !popupWindow3.isShowing()) {
                    saveDialog2.formatPopup.showAsDropDown(saveDialog2.formatView, -saveDialog2.paddingPx, -saveDialog2.marginPx);
                } else {
                    PopupWindow popupWindow4 = saveDialog2.formatPopup;
                    if (popupWindow4 != null && popupWindow4.isShowing()) {
                        saveDialog2.formatPopup.dismiss();
                    } else {
                        // -2 is WRAP_CONTENT for both width and height, the same as the quality
                        // popup.
                        saveDialog2.formatPopup = new PopupWindow(-2, -2);
                        Context context3 = (Context) this.context;
                        View viewInflate2 = LayoutInflater.from(context3).inflate(R.layout.layout_save_format_options_popup_window, null);
                        saveDialog2.formatPopup.setContentView(viewInflate2);
                        saveDialog2.formatPopup.update();
                        saveDialog2.formatPopup.setOutsideTouchable(true);
                        saveDialog2.formatPopup.setFocusable(true);
                        saveDialog2.formatPopup.setBackgroundDrawable(context3.getResources().getDrawable(R.drawable.layerlist_save_option_popup_window_background));
                        LinearLayout linearLayout4 = (LinearLayout) viewInflate2.findViewById(R.id.ll_jpg_format);
                        LinearLayout linearLayout5 = (LinearLayout) viewInflate2.findViewById(R.id.ll_png_format);
                        Object obj2 = this.payload;
                        // Both rows share the payload array; the PNG row passes code 0 and the JPG
                        // row code 1 to ChoiceClickListener.
                        linearLayout5.setOnClickListener(new ChoiceClickListener(saveDialog2, (String[]) obj2, 0));
                        linearLayout4.setOnClickListener(new ChoiceClickListener(saveDialog2, (String[]) obj2, 1));
                        // Touches on this popup are first handed to TouchBlocker built with 10.
                        saveDialog2.formatPopup.setTouchInterceptor(new TouchBlocker(10));
                        saveDialog2.formatPopup.showAsDropDown(saveDialog2.formatView, -saveDialog2.paddingPx, -saveDialog2.marginPx);
                    }
                }
                break;
        }
    }
}
