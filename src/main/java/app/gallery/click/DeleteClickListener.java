/*
 * Deletes the image shown in the detail screen after the user confirms, then updates or closes
 * that screen. On API 29 and up the MediaStore row is deleted through a content URI and then the
 * file is deleted. Below that, the row is found by path and deleted by _id before the file goes.
 * Both paths first remove the image's companion files in the app's external files directory, then
 * drop the preference keyed by the image path, update imagePaths and set imageDeleted. A
 * RecoverableSecurityException from the delete launches the system prompt instead.
 */
package app.gallery.click;

import android.app.Activity;
import android.app.Dialog;
import android.app.RecoverableSecurityException;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;


import com.base.common.utils.SaveBitmapUtils;
import com.camera.function.main.selector.ImageDetailActivity;
import com.cuji.cam.camera.R;

import app.camera.render.MediaScanListener;

import app.file.FileUtils;

import java.io.File;

/**
 * Holds the dialog to dismiss, the host whose detailActivity is changed, and the index of the
 * image in imagePaths; PageResetTask reads host and position back later.
 */
public final class DeleteClickListener implements View.OnClickListener
{
    public final Dialog dialog;

    public final ImageDetailClickListener host;

    public final int position;

    public DeleteClickListener(ImageDetailClickListener imagedetailclicklistener, Dialog dialog1, int i)
    {
        host = imagedetailclicklistener;
        dialog = dialog1;
        position = i;
    }

    @Override
    public final void onClick(View view)
    {
        ImageDetailClickListener imagedetailclicklistener = host;
        try
        {
            // The dialog is dismissed before deleting, and a failure here is ignored so the delete
            // still runs.
            dialog.dismiss();
        }
        catch(Exception exception) { }
        try
        {
            // The resolver delete in this branch can throw RecoverableSecurityException for media
            // the app does not own; it is caught at the end of the method, before the image file
            // or the list is touched.
            if(Build.VERSION.SDK_INT >= 29)
            {
                ImageDetailActivity imagedetailactivity10 = imagedetailclicklistener.detailActivity;
                imagedetailactivity10.currentFile = new File(imagedetailactivity10.currentImagePath);
                // A missing file ends the click with no change to the list or imageDeleted.
                if(!imagedetailactivity10.currentFile.exists())
                    return;
                // Remove the companion files kept in the app's external files directory
                try
                {
                    // Errors here, including a null external files directory, are swallowed by the
                    // inner try so the main delete goes on.
                    String s5 = imagedetailactivity10.getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtils.getFileName(imagedetailactivity10.currentImagePath);
                    FileUtils.deleteFile(s5);
                    String s6 = imagedetailactivity10.getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtils.getBaseName(imagedetailactivity10.currentImagePath) + ".txt";
                    FileUtils.deleteFile(s6);
                }
                catch(Exception exception9) { }
                imagedetailactivity10.getApplicationContext().getContentResolver().delete(SaveBitmapUtils.getImageContentUri(imagedetailactivity10, imagedetailactivity10.currentImagePath), null, null);
                imagedetailactivity10.currentFile.delete();
                // The entry keyed by the full image path is removed only when it holds a value, so
                // images without one cause no write.
                if(PreferenceManager.getDefaultSharedPreferences(imagedetailactivity10).getString(imagedetailactivity10.currentImagePath, null) != null)
                    PreferenceManager.getDefaultSharedPreferences(imagedetailactivity10).edit().remove(imagedetailactivity10.currentImagePath).apply();
                // A null list, or a list of a single image, leaves nothing to show, so the else
                // branch closes the screen.
                if(imagedetailactivity10.imagePaths != null && imagedetailactivity10.imagePaths.size() > 1)
                {
                    // Deleting the last page: with 5 images and position 4, removal leaves 4, the
                    // adapter is set again, and 100 ms later PageResetTask sets the snap position
                    // to 3, the new last index.
                    if(position == -1 + imagedetailactivity10.imagePaths.size())
                    {
                        imagedetailactivity10.imagePaths.remove(position);
                        imagedetailactivity10.adapter.items = imagedetailactivity10.imagePaths;
                        imagedetailactivity10.adapter.notifyDataSetChanged();
                        imagedetailactivity10.recyclerView.setAdapter(imagedetailactivity10.adapter);
                        imagedetailactivity10.recyclerView.postDelayed(new PageResetTask(this, 0), 100L);
                    } else
                    {
                        // For any other index the next image moves into the same slot, so a data
                        // change notification is enough.
                        imagedetailactivity10.imagePaths.remove(position);
                        imagedetailactivity10.adapter.items = imagedetailactivity10.imagePaths;
                        imagedetailactivity10.adapter.notifyDataSetChanged();
                    }
                } else
                {
                    String s19 = imagedetailactivity10.getPackageName();
                    // The broadcast is limited to this app's package with setPackage before the
                    // activity finishes with its exit animation.
                    imagedetailactivity10.sendBroadcast((new Intent("finish_activity")).setPackage(s19));
                    imagedetailactivity10.finish();
                    imagedetailactivity10.overridePendingTransition(0, R.anim.activity_out);
                }
                imagedetailactivity10.imageDeleted = true;
                return;
            }
            // Below API 29 the MediaStore row is found by path instead of by a content URI.
            ImageDetailActivity imagedetailactivity = imagedetailclicklistener.detailActivity;
            imagedetailactivity.currentFile = new File(imagedetailactivity.currentImagePath);
            if(!imagedetailactivity.currentFile.exists())
                return;
            // Remove the companion files kept in the app's external files directory
            try
            {
                String s8 = imagedetailactivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtils.getFileName(imagedetailactivity.currentImagePath);
                FileUtils.deleteFile(s8);
                String s20 = imagedetailactivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + FileUtils.getBaseName(imagedetailactivity.currentImagePath) + ".txt";
                FileUtils.deleteFile(s20);
            }
            catch(Exception exception) { }
            String as[] = new String[2];
            as[0] = "_id";
            as[1] = "_data";
            // No selection is passed, so every external image row is read and compared with the
            // exact file path; the first match is deleted by _id and the loop stops.
            Cursor cursor = imagedetailactivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, as, null, null, null);
            if(cursor != null)
            {
                // Find the media store entry of the file and delete it
                try
                {
                while(cursor.moveToNext())
                {
                    if(imagedetailactivity.currentFile.getPath().equals(cursor.getString(cursor.getColumnIndexOrThrow("_data"))))
                    {
                        String s22 = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                        imagedetailactivity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=" + s22, null);
                        break;
                    }
                }
                }
                finally
                {
                    // The cursor is closed in finally so a throw from getColumnIndexOrThrow does
                    // not leak it.
                    cursor.close();
                }
            }
            new MediaScanListener(imagedetailactivity.getApplicationContext(), imagedetailactivity.currentFile.getPath(), 3);
            imagedetailactivity.currentFile.delete();
            imagedetailactivity.currentFile.exists();
            if(PreferenceManager.getDefaultSharedPreferences(imagedetailactivity).getString(imagedetailactivity.currentImagePath, null) != null)
                PreferenceManager.getDefaultSharedPreferences(imagedetailactivity).edit().remove(imagedetailactivity.currentImagePath).apply();
            if(imagedetailactivity.imagePaths != null && imagedetailactivity.imagePaths.size() > 1)
            {
                if(position == -1 + imagedetailactivity.imagePaths.size())
                {
                    imagedetailactivity.imagePaths.remove(position);
                    imagedetailactivity.adapter.items = imagedetailactivity.imagePaths;
                    imagedetailactivity.adapter.notifyDataSetChanged();
                    imagedetailactivity.recyclerView.setAdapter(imagedetailactivity.adapter);
                    // PageResetTask runs the same steps for mode 1 as for mode 0, so the snap
                    // position again becomes position - 1.
                    imagedetailactivity.recyclerView.postDelayed(new PageResetTask(this, 1), 100L);
                } else
                {
                    imagedetailactivity.imagePaths.remove(position);
                    imagedetailactivity.adapter.items = imagedetailactivity.imagePaths;
                    imagedetailactivity.adapter.notifyDataSetChanged();
                }
            } else
            {
                String s17 = imagedetailactivity.getPackageName();
                imagedetailactivity.sendBroadcast((new Intent("finish_activity")).setPackage(s17));
                imagedetailactivity.finish();
                imagedetailactivity.overridePendingTransition(0, R.anim.activity_out);
            }
            imagedetailactivity.imageDeleted = true;
            return;
        }
        catch(RecoverableSecurityException recoverablesecurityexception)
        {
            // Ask the user to allow deleting a file the app does not own
            Activity activity2 = imagedetailclicklistener.detailActivity;
            // The user's answer arrives in the activity's onActivityResult with request code 1; a
            // failed send is ignored, and neither the list nor imageDeleted changes here.
            if(Build.VERSION.SDK_INT >= 29)
            {
                try
                {
                    activity2.startIntentSenderForResult(recoverablesecurityexception.getUserAction().getActionIntent().getIntentSender(), 1, null, 0, 0, 0, null);
                }
                catch(IntentSender.SendIntentException sendintentexception) { }
            }
        }
        catch(Exception exception1)
        {
            // Any other failure ends the click silently; steps already done, such as deleted
            // companion files, are not undone.
            return;
        }
    }
}
