/*
 * Regroups a flat image list into a list split into dated sections for ProductionImageAdapter.
 * onPreExecute shows a progress dialog that cannot be cancelled, built on the adapter's context.
 * doInBackground labels each image's day as "MMM dd yyyy", sorts the distinct labels newest first,
 * and emits a header entry (itemType 0) followed by that day's images (itemType 1). onPostExecute
 * closes the dialog, gives the list to the adapter, refreshes it and broadcasts show_folder_image.
 * A null result, which comes from any exception in doInBackground, only closes the dialog.
 */
package t2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.camera.function.main.selector.adapter.ProductionImageAdapter;
import com.camera.function.main.selector.entry.Image;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

public final class FolderLoadTask extends AsyncTask<Void, Void, ArrayList<Image>> {
    public final ProductionImageAdapter adapter;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it only holds a dialog between
     * those two callbacks.
     */
    public ProgressDialog progressDialog;
    /**
     * Read on the background thread: once to collect the day labels, and once more for each label
     * to pick that day's images.
     */
    public final ArrayList<Image> images;

    public FolderLoadTask(ProductionImageAdapter productionImageAdapter, ArrayList<Image> imageList) {
        this.adapter = productionImageAdapter;
        this.images = imageList;
    }

    @Override
    public final ArrayList<Image> doInBackground(Void[] params) {
        ArrayList<Image> result;
        try {
            ArrayList<Image> grouped = new ArrayList<>();
            ArrayList<String> dates = new ArrayList<>();
            TreeSet<String> dateSet = new TreeSet<>();
            dateSet.clear();
            // The month abbreviation follows the default locale; FolderOrderComparator parses the
            // labels back with this same formatter instance.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd yyyy");
            Iterator<Image> it = this.images.iterator();
            while (it.hasNext()) {
                // time holds seconds, so it is multiplied by 1000L to get epoch milliseconds; the
                // TreeSet drops duplicate day labels.
                dateSet.add(simpleDateFormat.format(new Date(it.next().time * 1000L)));
            }
            dates.clear();
            dates.addAll(dateSet);
            // The TreeSet orders labels alphabetically by month name, not by time, so they are
            // sorted again by parsed date, newest first. For example, images from two days give
            // [header newer, its images, header older, its images].
            Collections.sort(dates, new FolderOrderComparator(simpleDateFormat));
            grouped.clear();
            Iterator<String> dateIterator = dates.iterator();
            while (dateIterator.hasNext()) {
                String date = dateIterator.next();
                // Header entry for the date, followed by the images taken on it
                Image image = new Image();
                image.itemType = 0;
                // A header stands for no real file: path holds a fixed marker and date holds the
                // day label.
                image.path = "tiem_item";
                image.date = date;
                grouped.add(image);
                Iterator<Image> imageIterator = this.images.iterator();
                // The whole source list is scanned for every label, so the work is labels ×
                // images; within a day, images keep their order from the source list.
                while (imageIterator.hasNext()) {
                    Image source = imageIterator.next();
                    if (simpleDateFormat.format(new Date(source.time * 1000L)).equals(date)) {
                        // Only time, mimeType, name, path and duration are copied into a new Image
                        // with itemType 1; any other field keeps its default value.
                        image = new Image();
                        image.itemType = 1;
                        image.time = source.time;
                        image.mimeType = source.mimeType;
                        image.name = source.name;
                        image.path = source.path;
                        image.duration = source.duration;
                        grouped.add(image);
                    }
                }
            }
            result = grouped;
        } catch (Exception e) {
            result = null;
        }
        return result;
    }


    @Override
    public final void onPostExecute(ArrayList<Image> loaded) {
        ArrayList<Image> list = loaded;
        ProductionImageAdapter productionImageAdapter = this.adapter;
        super.onPostExecute(list);
        try {
            if (list == null) {
                this.progressDialog.dismiss();
                return;
            }
            this.progressDialog.dismiss();
            // The adapter's list is replaced outright before notifyDataSetChanged, so the adapter
            // shows the grouped list that includes the header entries.
            productionImageAdapter.images = list;
            Context context = productionImageAdapter.context;
            try {
                productionImageAdapter.notifyDataSetChanged();
                // setPackage limits delivery of the broadcast to receivers in this app's own
                // package.
                context.sendBroadcast(new Intent("show_folder_image").setPackage(context.getPackageName()));
                System.currentTimeMillis();
            } catch (Exception e) {
            }
        } catch (Exception ignored) {
        }

    }

    @Override
    public final void onPreExecute() {
        ProductionImageAdapter productionImageAdapter = this.adapter;
        super.onPreExecute();
        try {
            Context context = productionImageAdapter.context;
            // If creating or showing the dialog throws, the exception is swallowed and the task
            // still goes on to doInBackground.
            this.progressDialog = new ProgressDialog(context);
            this.progressDialog.setMessage("Loading...");
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();

            System.currentTimeMillis();

        } catch (Exception e) {
        }
    }
}
