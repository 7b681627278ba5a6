/*
 * Feeds a RecyclerView strip of filter thumbnails. populateFilters must run before the list is
 * shown. It rebuilds filters from defaultFilters plus each extra pack whose preference flag equals
 * 1, and it fills lutNames and lutPaths in the same pack order from files under the app's files
 * directory. onCreateViewHolder inflates each cell and makes it taller on long screens.
 * onBindViewHolder reads preferences on every bind to pick a thumbnail, a label colour and a VIP
 * badge for the position, then hands clicks to a FilterClickHandler built from this adapter, the
 * filter and its position.
 */
package com.camera.function.main.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lut.FilterFileLoader;

import app.camera.ui.FilterClickHandler;
import app.camera.ui.ItemViewHolder;
import app.camera.ui.FilterListener;

import com.bumptech.glide.d;
import com.camera.function.main.filter.helper.FilterType;
import com.cuji.cam.camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FilterAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * onBindViewHolder compares this with each position to tint the label, and cells bound earlier
     * keep their old colour until they are rebound.
     */
    public int selectedIndex;
    /**
     * Null until populateFilters runs, which getItemCount reports as zero items; after that the
     * same list object is cleared and refilled.
     */
    public ArrayList<FilterType> filters;
    /**
     * Copied to the front of filters on each populateFilters call, so it must be set before that
     * call, because addAll with a null collection throws NullPointerException.
     */
    public List<FilterType> defaultFilters;
    /**
     * lutNames and lutPaths are parallel lists, so index i in each describes the same file, and
     * populateFilters checks this by comparing their sizes.
     */
    public ArrayList<String> lutNames;
    public ArrayList<String> lutPaths;

    public FilterListener filterChangeListener;

    /**
     * Rebuilds everything the bind code reads, so the RecyclerView should only be notified after
     * this returns.
     */
    public final void populateFilters() {

        // Reusing the existing list keeps the same object for anyone holding the reference, and
        // defaultFilters always comes first in it.
        if (filters == null) {
            filters = new ArrayList<>();
        } else {
            filters.clear();
        }
        filters.addAll(defaultFilters);

        // A pack is enabled only when its int preference is exactly 1, and a missing key reads as
        // 0, so with no saved keys only defaultFilters are listed.
        SharedPreferences prefSettings = PreferenceManager.getDefaultSharedPreferences(context);
        int portraitB = prefSettings.getInt("portrait_b", 0);
        int portraitM = prefSettings.getInt("portrait_m", 0);
        int seasideA = prefSettings.getInt("seaside_a", 0);
        int foodieA = prefSettings.getInt("foodie_a", 0);
        int stillLifeC = prefSettings.getInt("stilllife_c", 0);
        int architectureM = prefSettings.getInt("architecture_m", 0);
        int outsideV = prefSettings.getInt("outside_v", 0);
        int season = prefSettings.getInt("season", 0);

        ArrayList<FilterType> portraitBFilter = null;
        ArrayList<FilterType> portraitMFilter = null;
        ArrayList<FilterType> seasideAFilter = null;
        ArrayList<FilterType> foodieAFilter = null;
        ArrayList<FilterType> stillLifeCFilter = null;
        ArrayList<FilterType> architectureMFilter = null;
        ArrayList<FilterType> outsideVFilter = null;
        ArrayList<FilterType> seasonFilter = null;

        // Each enabled pack stores the result of d.i for its key, and disabled packs leave their
        // variable null so the append step below skips them.
        if (portraitB == 1) {
            portraitBFilter = d.i("portrait_b");
        }
        if (portraitM == 1) {
            portraitMFilter = d.i("portrait_m");
        }
        if (seasideA == 1) {
            seasideAFilter = d.i("seaside_a");
        }
        if (foodieA == 1) {
            foodieAFilter = d.i("foodie_a");
        }
        if (stillLifeC == 1) {
            stillLifeCFilter = d.i("stilllife_c");
        }
        if (architectureM == 1) {
            architectureMFilter = d.i("architecture_m");
        }
        if (outsideV == 1) {
            outsideVFilter = d.i("outside_v");
        }
        if (season == 1) {
            seasonFilter = d.i("season");
        }

        // Packs are appended in a fixed order (portrait_b, portrait_m, seaside_a, foodie_a,
        // stilllife_c, architecture_m, outside_v, season), and the file lists below use the same
        // order.
        if (portraitBFilter != null) {
            filters.size();
            filters.addAll(portraitBFilter);
        }
        if (portraitMFilter != null) {
            filters.size();
            filters.addAll(portraitMFilter);
        }
        if (seasideAFilter != null) {
            filters.size();
            filters.addAll(seasideAFilter);
        }
        if (foodieAFilter != null) {
            filters.size();
            filters.addAll(foodieAFilter);
        }
        if (stillLifeCFilter != null) {
            filters.size();
            filters.addAll(stillLifeCFilter);
        }
        if (architectureMFilter != null) {
            filters.size();
            filters.addAll(architectureMFilter);
        }
        if (outsideVFilter != null) {
            filters.size();
            filters.addAll(outsideVFilter);
        }
        if (seasonFilter != null) {
            filters.size();
            filters.addAll(seasonFilter);
        }

        // New lists are created on every call, unlike filters, so earlier references to lutNames
        // or lutPaths keep their old contents.
        lutNames = new ArrayList<String>();
        lutPaths = new ArrayList<String>();

        // Every pack key is looked up under the app-private files directory through
        // FilterFileLoader.
        File lutDirectory = new File(context.getFilesDir().getAbsolutePath());

        String[] fileNames10 = null;
        String[] filePaths10 = null;
        // Names and paths come from two separate calls for the same key, and the size check at the
        // end catches calls that return different counts.
        if (portraitB == 1) {
            fileNames10 = FilterFileLoader.getFileNames(
                    lutDirectory.getAbsolutePath(), "portrait_b"
            );
            filePaths10 = FilterFileLoader.getFilePaths(
                    lutDirectory.getAbsolutePath(), "portrait_b"
            );
        }

        String[] fileNames11 = null;
        String[] filePaths11 = null;
        if (portraitM == 1) {
            fileNames11 = FilterFileLoader.getFileNames(
                    lutDirectory.getAbsolutePath(), "portrait_m"
            );
            filePaths11 = FilterFileLoader.getFilePaths(
                    lutDirectory.getAbsolutePath(), "portrait_m"
            );
        }

        String[] fileNames12 = null;
        String[] filePaths12 = null;
        if (seasideA == 1) {
            fileNames12 = FilterFileLoader.getFileNames(
                    lutDirectory.getAbsolutePath(), "seaside_a"
            );
            filePaths12 = FilterFileLoader.getFilePaths(
                    lutDirectory.getAbsolutePath(), "seaside_a"
            );
        }

        String[] fileNames13 = null;
        String[] filePaths13 = null;
        if (foodieA == 1) {
            fileNames13 = FilterFileLoader.getFileNames(
                    lutDirectory.getAbsolutePath(), "foodie_a"
            );
            filePaths13 = FilterFileLoader.getFilePaths(
                    lutDirectory.getAbsolutePath(), "foodie_a"
            );
        }

        String[] fileNames14 = null;
        String[] filePaths14 = null;
        if (stillLifeC == 1) {
            fileNames14 = FilterFileLoader.getFileNames(
                    lutDirectory.getAbsolutePath(), "stilllife_c"
            );
            filePaths14 = FilterFileLoader.getFilePaths(
                    lutDirectory.getAbsolutePath(), "stilllife_c"
            );
        }

        String[] fileNames15 = null;
        String[] filePaths15 = null;
        if (architectureM == 1) {
            fileNames15 = FilterFileLoader.getFileNames(
                    lutDirectory.getAbsolutePath(), "architecture_m"
            );
            filePaths15 = FilterFileLoader.getFilePaths(
                    lutDirectory.getAbsolutePath(), "architecture_m"
            );
        }

        String[] fileNames16 = null;
        String[] filePaths16 = null;
        if (outsideV == 1) {
            fileNames16 = FilterFileLoader.getFileNames(
                    lutDirectory.getAbsolutePath(), "outside_v"
            );
            filePaths16 = FilterFileLoader.getFilePaths(
                    lutDirectory.getAbsolutePath(), "outside_v"
            );
        }

        String[] fileNames17 = null;
        String[] filePaths17 = null;
        if (season == 1) {
            fileNames17 = FilterFileLoader.getFileNames(
                    lutDirectory.getAbsolutePath(), "season"
            );
            filePaths17 = FilterFileLoader.getFilePaths(
                    lutDirectory.getAbsolutePath(), "season"
            );
        }

        // A pack's names and paths are appended together when its names array is non-null, so both
        // lists grow pack by pack in the same order.
        if (fileNames10 != null) {
            Collections.addAll(lutNames, fileNames10);
            Collections.addAll(lutPaths, filePaths10);
        }
        if (fileNames11 != null) {
            Collections.addAll(lutNames, fileNames11);
            Collections.addAll(lutPaths, filePaths11);
        }
        if (fileNames12 != null) {
            Collections.addAll(lutNames, fileNames12);
            Collections.addAll(lutPaths, filePaths12);
        }
        if (fileNames13 != null) {
            Collections.addAll(lutNames, fileNames13);
            Collections.addAll(lutPaths, filePaths13);
        }
        if (fileNames14 != null) {
            Collections.addAll(lutNames, fileNames14);
            Collections.addAll(lutPaths, filePaths14);
        }
        if (fileNames15 != null) {
            Collections.addAll(lutNames, fileNames15);
            Collections.addAll(lutPaths, filePaths15);
        }
        if (fileNames16 != null) {
            Collections.addAll(lutNames, fileNames16);
            Collections.addAll(lutPaths, filePaths16);
        }
        if (fileNames17 != null) {
            Collections.addAll(lutNames, fileNames17);
            Collections.addAll(lutPaths, filePaths17);
        }

        // Keeps the parallel-list rule: for example, 5 names but 4 paths for one pack makes the
        // sizes differ and aborts with a RuntimeException instead of leaving indexes misaligned.
        if (lutNames.size() != lutPaths.size()) {
            throw new RuntimeException("Lut filter count exception!");
        }
    }

    @Override
    public final int getItemCount() {
        return filters == null ? 0 : filters.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast relies on every holder coming from onCreateViewHolder below, which only creates
        // ItemViewHolder.
        ItemViewHolder viewHolder = ((ItemViewHolder) holder);
        final FilterType filter = filters.get(position);

        // The STORE cell shows only an icon: its label is hidden, and its icon depends on whether
        // either paid flag is set.
        if (filter == FilterType.STORE) {
            if (viewHolder.icon != null) {
                // Either is_pay or IS_PAY_BY_TIME counts as paid, and both read false when the key
                // is missing.
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_pay", false) || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IS_PAY_BY_TIME", false)) {
                    viewHolder.icon.setImageResource(R.drawable.ic_filter_store_free);
                } else {
                    viewHolder.icon.setImageResource(R.drawable.ic_filter_store_prime);
                }
            }
            if (viewHolder.label != null) {
                // INVISIBLE keeps the label's space, so the store cell keeps the same layout as
                // the other cells.
                viewHolder.label.setVisibility(View.INVISIBLE);
            }

            // 商店不是 VIP 标记
            if (viewHolder.badge != null) {
                viewHolder.badge.setVisibility(View.GONE);
            }

        } else {
            // 不是商店的标记为 VIP
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_pay", false) || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("IS_PAY_BY_TIME", false)) {
                // 已经订阅，VIP 标记隐藏
                if (viewHolder.badge != null) {
                    viewHolder.badge.setVisibility(View.GONE);
                }
            } else if (d.g(filter).equals("Crayon") || d.g(filter).equals("Walden") ||
                    d.g(filter).equals("Nostalgia") || d.g(filter).equals("Sakura") ||
                    d.g(filter).equals("Lolita") || d.g(filter).equals("Vignette") ||
                    d.g(filter).equals("Nature") || d.g(filter).equals("Pink") ||
                    d.g(filter).equals("Rococo") || d.g(filter).equals("Rosy") ||
                    d.g(filter).equals("Clean") || d.g(filter).equals("Color") ||
                    d.g(filter).equals("Gray Scale") || d.g(filter).equals("Romance") ||
                    d.g(filter).equals("Urban") || d.g(filter).equals("Sunset") ||
                    d.g(filter).equals("Refraction") || d.g(filter).equals("Toaster") ||
                    d.g(filter).equals("Sundown") || d.g(filter).equals("Sunrise") ||
                    d.g(filter).equals("Reminiscence") || d.g(filter).equals("Valencia")
                    || d.g(filter).equals("Helsinki") || d.g(filter).equals("Athens") ||
                    d.g(filter).equals("Fiji") || d.g(filter).equals("Black Cat")
                    || d.g(filter).equals("Grass") || d.g(filter).equals("Black White")
                    || d.g(filter).equals("Inkwell") || d.g(filter).equals("Printing")) {
                // 没订阅并且不是商店，并且是 VIP 过滤器，标记 VIP
                if (viewHolder.badge != null) {
                    // Matching is exact and case-sensitive on the string d.g returns, for example
                    // "Gray Scale" with its space, and any name not listed falls to the else
                    // branch and hides the badge.
                    viewHolder.badge.setVisibility(View.VISIBLE);
                }
            } else {
                // Each branch sets the badge visibility explicitly because a recycled holder keeps
                // whatever state its previous position left.
                if (viewHolder.badge != null) {
                    viewHolder.badge.setVisibility(View.GONE);
                }
            }

            if (viewHolder.icon != null) {
                // Pack filters take their thumbnail from a LUT file path, and all other filters
                // use the thumbs folder.
                switch (filter) {
                    case PORTRAIT_B1:
                    case PORTRAIT_B2:
                    case PORTRAIT_B3:
                    case PORTRAIT_M1:
                    case PORTRAIT_M2:
                    case PORTRAIT_M3:
                    case PORTRAIT_M4:
                    case PORTRAIT_M5:
                    case PORTRAIT_M6:
                    case PORTRAIT_M7:
                    case PORTRAIT_M8:
                    case PORTRAIT_M9:
                    case PORTRAIT_M10:
                    case SEASIDE_A1:
                    case SEASIDE_A2:
                    case FOODIE_A1:
                    case FOODIE_A2:
                    case FOODIE_A3:
                    case STILLLIFE_C1:
                    case STILLLIFE_C2:
                    case STILLLIFE_C3:
                    case STILLLIFE_C4:
                    case STILLLIFE_C5:
                    case STILLLIFE_C6:
                    case ARCHITECTURE_M1:
                    case ARCHITECTURE_M2:
                    case ARCHITECTURE_M3:
                    case ARCHITECTURE_M4:
                    case OUTSIDE_V1:
                    case OUTSIDE_V2:
                    case OUTSIDE_V3:
                    case OUTSIDE_S1:
                    case OUTSIDE_S2:
                    case OUTSIDE_S3:
                    case OUTSIDE_S4:
                    case OUTSIDE_S5:
                    case OUTSIDE_S6:
                    case OUTSIDE_S7:
                    case OUTSIDE_S8:
                    case OUTSIDE_S9:
                    case OUTSIDE_S10:
                    case OUTSIDE_S11:

                        // Position is shifted by 95 (66 + 29) into lutPaths, so position 95 reads
                        // index 0 and position 100 reads index 5. These filters must therefore sit
                        // at position 95 or later, or get throws IndexOutOfBoundsException.
                        viewHolder.icon.setImageBitmap(BitmapFactory.decodeFile(lutPaths.get(position - 66 - 29)));
                        break;
                    default:
                        // toLowerCase uses Locale.ROOT. For example, the name ABC_D becomes
                        // abc_d.jpg.
                        String fileName = filter.name().toLowerCase(Locale.ROOT) + ".jpg";
                        // Loads thumbs/<name>.jpg under the files directory. decodeFile returns
                        // null when the file is missing or unreadable, and setImageBitmap then
                        // shows no image.
                        File thumb = new File(new File(context.getFilesDir().getAbsolutePath(), "thumbs"), fileName);
                        viewHolder.icon.setImageBitmap(BitmapFactory.decodeFile(thumb.getAbsolutePath()));
                        break;
                }
            }

            if (viewHolder.label != null) {
                viewHolder.label.setVisibility(View.VISIBLE);
                // The label shows the same d.g string that the badge check compares.
                viewHolder.label.setText(d.g(filter));
            }

            // The selected position gets the primary colour, and every other position is reset to
            // white so a recycled label does not keep the highlight.
            if (position == selectedIndex) {
                if (viewHolder.label != null) {
                    viewHolder.label.setTextColor(context.getResources().getColor(R.color.primary_color));
                }
            } else {
                if (viewHolder.label != null) {
                    viewHolder.label.setTextColor(Color.WHITE);
                }
            }
        }

        if (viewHolder.container != null) {
            // Each bind creates a new listener with the current filter and position, replacing the
            // one left from the holder's previous position.
            viewHolder.container.setOnClickListener(new FilterClickHandler(this, filter, position));
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        final View mFilterRoot = LayoutInflater.from(context).inflate(R.layout.filter_item_layout, parent, false);
        ItemViewHolder filterViewHolder = new ItemViewHolder(mFilterRoot);
        filterViewHolder.icon = (ImageView) mFilterRoot.findViewById(R.id.filter_thumb_image);
        filterViewHolder.label = (TextView) mFilterRoot.findViewById(R.id.filter_thumb_name);
        filterViewHolder.container = (FrameLayout) mFilterRoot.findViewById(R.id.filter_root);
        filterViewHolder.badge = (ImageView) mFilterRoot.findViewById(R.id.prime_icon);
        // 滤镜宽高自适应
        float width = context.getResources().getDisplayMetrics().widthPixels * 1.0F;
        float height = context.getResources().getDisplayMetrics().heightPixels * 1.0F;
        // A height-to-width ratio above 1.8 counts as a tall screen. For example, 1080x2160 gives
        // 2.0 and enlarges the cell, while 1080x1920 gives about 1.78 and keeps it.
        float ratio = height / width;
        if (ratio > 1.8) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) filterViewHolder.container.getLayoutParams();
            // Integer maths: a 140 px height becomes 160 px. MATCH_PARENT (-1) gives -8/7 = -1 and
            // WRAP_CONTENT (-2) gives -16/7 = -2, so those special values come out unchanged.
            params.height = params.height * 8 / 7;
            filterViewHolder.container.setLayoutParams(params);
        }
        return filterViewHolder;
    }

    public void setOnFilterChangeListener(FilterListener activity) {
        this.filterChangeListener = activity;
    }
}
