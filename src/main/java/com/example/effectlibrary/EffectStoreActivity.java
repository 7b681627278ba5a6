/*
 * Lists the PNG pictures in the effect_store folder under the app's external files directory,
 * sorted by name, as a vertical scrolling column of 120 dp rows. Each row shows the picture's
 * thumbnail when one exists. A tap broadcasts the thumbnail and full paths inside this app and
 * closes the screen.
 */
package com.example.effectlibrary;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Arrays;

/**
 * The effect store: the effect pictures kept in <external files>/effect_store (name.png, with an
 * optional name_thumb.png), one per row. A tap hands the picked one to the effect screen through
 * the "click_effect_store_item" broadcast and closes the store.
 */
public class EffectStoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
        // Thumbnails are filtered out so that each effect appears once; listFiles gives null when
        // the folder is missing or cannot be read.
        File[] files = new File(getExternalFilesDir(null), "effect_store").listFiles((dir, name) -> name.endsWith(".png") && !name.endsWith("_thumb.png"));
        if (files == null) {
            return;
        }
        // File sorts by path, so the rows follow the file names in alphabetical order.
        Arrays.sort(files);
        // A 120 dp row height in pixels, e.g. 240 px at density 2.0.
        int height = Math.round(120 * getResources().getDisplayMetrics().density);
        for (File file : files) {
            // For example, "glow.png" is paired with "glow_thumb.png" in the same folder.
            File thumb = new File(file.getParent(), file.getName().replace(".png", "_thumb.png"));
            String thumbPath = (thumb.exists() ? thumb : file).getAbsolutePath();
            ImageView item = new ImageView(this);
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.setImageBitmap(BitmapFactory.decodeFile(thumbPath));
            item.setOnClickListener(v -> {
                Intent intent = new Intent("click_effect_store_item");
                // Setting the package limits delivery to this app's own receivers.
                intent.setPackage(getPackageName());
                intent.putExtra("effect_store_thumb_path", thumbPath);
                intent.putExtra("effect_store_path", file.getAbsolutePath());
                sendBroadcast(intent);
                finish();
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }
}
