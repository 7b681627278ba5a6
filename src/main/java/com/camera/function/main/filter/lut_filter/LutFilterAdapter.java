/*
 * Builds the list of lookup-table color filters offered in a picker and binds each entry to a row
 * view. The constructor passes every asset file name through BitmapRoundUtils.prepareLut and then
 * loadLut, keeps each returned string in a final field, and then appends one LutFilterInfo per
 * field to items, after a leading Normal entry at index 0. onCreateViewHolder inflates one row
 * layout into a LutSubscriptViewHolder. onBindViewHolder fills that holder from items by position:
 * a swatch, a caption, a lock driven by two payment flags in the default SharedPreferences, and a
 * border for the position saved under preference_lut_filter. Taps go to a FilterClickHandler built
 * with this adapter, the position and the item.
 */
package com.camera.function.main.filter.lut_filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cuji.cam.camera.R;

import app.camera.ui.FilterClickHandler;
import app.camera.ui.ActivityTextHolder;

import app.camera.render.RenderUtils;

import app.bitmap.BitmapRoundUtils;

import java.util.ArrayList;

import t1.LutFilterInfo;
import t1.LutSubscriptViewHolder;

/**
 * Adapter positions are the link to the rest of the app. The selected filter is read back from
 * preferences as a position string, and each click handler is built with a position. Inserting,
 * removing or reordering entries in items therefore changes which filter a saved selection points
 * at.
 */
public class LutFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for three things: preparing and loading the LUT assets in the constructor, reading
     * default SharedPreferences on every bind, and converting the P0 margin from dp to pixels.
     */
    public final Context context;
    /**
     * The constructor fills this list with 81 entries: 14 tagged free, Normal first, then 67
     * tagged prime. The adapter reads it directly, so its size is the item count and a list index
     * is an adapter position.
     */
    public final ArrayList<LutFilterInfo> items = new ArrayList<>();

    /**
     * Each of the 80 path fields holds whatever loadLut returned for one asset file name. Each
     * field is passed into exactly one items entry in the constructor. The field names follow the
     * asset names, not the labels the user sees, which are set in the items entries.
     */
    public final String portraitB0Path;
    public final String portraitB1Path;
    public final String portraitB2Path;
    public final String outsideV0Path;
    public final String outsideV1Path;
    public final String outsideV2Path;
    public final String architectureM0Path;
    public final String architectureM1Path;
    public final String architectureM2Path;
    public final String architectureM3Path;
    public final String foodieA0Path;
    public final String foodieA1Path;
    public final String foodieA2Path;
    /**
     * The portraitM fields feed the Mist group, not the Portrait group; Portrait uses
     * portraitB0Path to portraitB2Path.
     */
    public final String portraitM01Path;
    public final String portraitM02Path;
    public final String portraitM03Path;
    public final String portraitM04Path;
    public final String portraitM05Path;
    public final String portraitM06Path;
    public final String portraitM07Path;
    public final String portraitM08Path;
    public final String portraitM09Path;
    public final String portraitM10Path;
    public final String seasideA0Path;
    public final String seasideA1Path;
    /**
     * Loaded from filter_lut_architecture_m2.png, the same file name used for architectureM2Path.
     * Season 1 and Ludwig 3 therefore carry paths obtained from one asset.
     */
    public final String seasonM2Path;
    public final String seasonS0Path;
    public final String seasonS1Path;
    public final String seasonS2Path;
    public final String seasonVenusPath;
    public final String seasonW0Path;
    public final String seasonW1Path;
    public final String seasonW2Path;
    public final String seasonW3Path;
    public final String seasonWarmPath;
    /**
     * Loaded from filter_lut_architecture_m3.png, the same file name used for architectureM3Path,
     * so Season 11 and Ludwig 4 share an asset.
     */
    public final String seasonM3Path;
    /**
     * The stillLife fields feed the Satin group, six entries in asset order c0 to c5.
     */
    public final String stillLifeC0Path;
    public final String stillLifeC1Path;
    public final String stillLifeC2Path;
    public final String stillLifeC3Path;
    public final String stillLifeC4Path;
    public final String stillLifeC5Path;
    /**
     * vintage feeds Hefe, polaroid feeds Amaro, chromatic feeds Crema, urban feeds Urban and agfa
     * feeds Juno, each in ascending asset suffix order.
     */
    public final String vintageVi0Path;
    public final String vintageVi1Path;
    public final String vintageVi2Path;
    public final String polaroidPo0Path;
    public final String polaroidPo1Path;
    public final String polaroidPo2Path;
    public final String chromaticCh0Path;
    public final String chromaticCh1Path;
    public final String chromaticCh2Path;
    public final String chromaticCh3Path;
    public final String chromaticCh4Path;
    public final String chromaticCh5Path;
    public final String urbanUr0Path;
    public final String urbanUr1Path;
    public final String urbanUr2Path;
    public final String agfaAg0Path;
    public final String agfaAg1Path;
    public final String agfaAg2Path;
    /**
     * square00Path to square09Path become Sunset 1 to Sunset 10. The four named square paths after
     * them become Sunset 11 to 14, and identitySquarePath becomes Sunset 15.
     */
    public final String square00Path;
    public final String square01Path;
    public final String square02Path;
    public final String square03Path;
    public final String square04Path;
    public final String square05Path;
    public final String square06Path;
    public final String square07Path;
    public final String square08Path;
    public final String square09Path;
    public final String squareEgaPath;
    public final String squareNintendoPath;
    public final String squareSegaPath;
    public final String squareVgaPath;
    public final String identitySquarePath;
    /**
     * The palette fields become Reyes 1 to Reyes 5, the last five entries in items.
     */
    public final String palettePa0Path;
    public final String palettePa1Path;
    public final String palettePa2Path;
    public final String palettePa3Path;
    public final String palettePa4Path;

    public ActivityTextHolder activityTextHolder;

    /**
     * All asset work happens synchronously here, on whichever thread creates the adapter, before
     * any item is added. Each path is read before items references it. Because every path field is
     * final, Java requires each one to be assigned exactly once in this constructor. Adding a
     * filter therefore takes a new field, a prepareLut and loadLut pair, and an items entry at the
     * position where it should appear.
     */
    public LutFilterAdapter(Context context) {
        this.context = context;
        // Each LUT asset is prepared first, then its path is read.
        String filter_lut_portrait_b0 = "filter_lut_portrait_b0.png";
        // For each asset, prepareLut is called with the file name before loadLut is called with
        // that same name. Reordering a pair would call loadLut on a name that has not yet been
        // through prepareLut.
        BitmapRoundUtils.prepareLut(context, filter_lut_portrait_b0);
        // The returned string is stored as is, with no null or empty check, and later becomes the
        // fourth argument of the matching items entry.
        this.portraitB0Path = BitmapRoundUtils.loadLut(context, filter_lut_portrait_b0);
        String filter_lut_portrait_b1 = "filter_lut_portrait_b1.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_portrait_b1);
        this.portraitB1Path = BitmapRoundUtils.loadLut(context, filter_lut_portrait_b1);
        String filter_lut_portrait_b2 = "filter_lut_portrait_b2.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_portrait_b2);
        this.portraitB2Path = BitmapRoundUtils.loadLut(context, filter_lut_portrait_b2);
        String filter_lut_outside_v0 = "filter_lut_outside_v0.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_outside_v0);
        this.outsideV0Path = BitmapRoundUtils.loadLut(context, filter_lut_outside_v0);
        String filter_lut_outside_v1 = "filter_lut_outside_v1.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_outside_v1);
        this.outsideV1Path = BitmapRoundUtils.loadLut(context, filter_lut_outside_v1);
        String filter_lut_outside_v2 = "filter_lut_outside_v2.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_outside_v2);
        this.outsideV2Path = BitmapRoundUtils.loadLut(context, filter_lut_outside_v2);
        String filter_lut_architecture_m0 = "filter_lut_architecture_m0.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_architecture_m0);
        this.architectureM0Path = BitmapRoundUtils.loadLut(context, filter_lut_architecture_m0);
        String filter_lut_architecture_m1 = "filter_lut_architecture_m1.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_architecture_m1);
        this.architectureM1Path = BitmapRoundUtils.loadLut(context, filter_lut_architecture_m1);
        String filter_lut_architecture_m2 = "filter_lut_architecture_m2.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_architecture_m2);
        this.architectureM2Path = BitmapRoundUtils.loadLut(context, filter_lut_architecture_m2);
        String filter_lut_architecture_m3 = "filter_lut_architecture_m3.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_architecture_m3);
        this.architectureM3Path = BitmapRoundUtils.loadLut(context, filter_lut_architecture_m3);
        String filter_lut_foodie_a0 = "filter_lut_foodie_a0.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_foodie_a0);
        this.foodieA0Path = BitmapRoundUtils.loadLut(context, filter_lut_foodie_a0);
        String filter_lut_foodie_a1 = "filter_lut_foodie_a1.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_foodie_a1);
        this.foodieA1Path = BitmapRoundUtils.loadLut(context, filter_lut_foodie_a1);
        String filter_lut_foodie_a2 = "filter_lut_foodie_a2.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_foodie_a2);
        this.foodieA2Path = BitmapRoundUtils.loadLut(context, filter_lut_foodie_a2);
        String filter_lut_portrait_m01 = "filter_lut_portrait_m01.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_portrait_m01);
        this.portraitM01Path = BitmapRoundUtils.loadLut(context, filter_lut_portrait_m01);
        String filter_lut_portrait_m02 = "filter_lut_portrait_m02.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_portrait_m02);
        this.portraitM02Path = BitmapRoundUtils.loadLut(context, filter_lut_portrait_m02);
        String filter_lut_portrait_m03 = "filter_lut_portrait_m03.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_portrait_m03);
        this.portraitM03Path = BitmapRoundUtils.loadLut(context, filter_lut_portrait_m03);
        String filter_lut_portrait_m04 = "filter_lut_portrait_m04.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_portrait_m04);
        this.portraitM04Path = BitmapRoundUtils.loadLut(context, filter_lut_portrait_m04);
        String filter_lut_portrait_m05 = "filter_lut_portrait_m05.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_portrait_m05);
        this.portraitM05Path = BitmapRoundUtils.loadLut(context, filter_lut_portrait_m05);
        String filter_lut_portrait_m06 = "filter_lut_portrait_m06.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_portrait_m06);
        this.portraitM06Path = BitmapRoundUtils.loadLut(context, filter_lut_portrait_m06);
        String filter_lut_portrait_m07 = "filter_lut_portrait_m07.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_portrait_m07);
        this.portraitM07Path = BitmapRoundUtils.loadLut(context, filter_lut_portrait_m07);
        String filter_lut_portrait_m08 = "filter_lut_portrait_m08.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_portrait_m08);
        this.portraitM08Path = BitmapRoundUtils.loadLut(context, filter_lut_portrait_m08);
        String filter_lut_portrait_m09 = "filter_lut_portrait_m09.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_portrait_m09);
        this.portraitM09Path = BitmapRoundUtils.loadLut(context, filter_lut_portrait_m09);
        String filter_lut_portrait_m10 = "filter_lut_portrait_m10.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_portrait_m10);
        this.portraitM10Path = BitmapRoundUtils.loadLut(context, filter_lut_portrait_m10);
        String filter_lut_seaside_a0 = "filter_lut_seaside_a0.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_seaside_a0);
        this.seasideA0Path = BitmapRoundUtils.loadLut(context, filter_lut_seaside_a0);
        String filter_lut_seaside_a1 = "filter_lut_seaside_a1.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_seaside_a1);
        this.seasideA1Path = BitmapRoundUtils.loadLut(context, filter_lut_seaside_a1);
        // The local carries a doubled suffix, but its value is the architecture_m2 file name
        // already prepared and loaded a few steps earlier. This asset therefore goes through both
        // calls a second time, and the result is kept in a separate field.
        String filter_lut_architecture_m22 = "filter_lut_architecture_m2.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_architecture_m22);
        this.seasonM2Path = BitmapRoundUtils.loadLut(context, filter_lut_architecture_m22);
        String filter_lut_season_s0 = "filter_lut_season_s0.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_season_s0);
        this.seasonS0Path = BitmapRoundUtils.loadLut(context, filter_lut_season_s0);
        String filter_lut_season_s1 = "filter_lut_season_s1.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_season_s1);
        this.seasonS1Path = BitmapRoundUtils.loadLut(context, filter_lut_season_s1);
        // Despite the doubled suffix in the local name, the file is filter_lut_season_s2.png, and
        // this is the only place it is loaded.
        String filter_lut_season_s22 = "filter_lut_season_s2.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_season_s22);
        this.seasonS2Path = BitmapRoundUtils.loadLut(context, filter_lut_season_s22);
        String filter_lut_season_venus = "filter_lut_season_venus.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_season_venus);
        this.seasonVenusPath = BitmapRoundUtils.loadLut(context, filter_lut_season_venus);
        String filter_lut_season_w0 = "filter_lut_season_w0.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_season_w0);
        this.seasonW0Path = BitmapRoundUtils.loadLut(context, filter_lut_season_w0);
        String filter_lut_season_w1 = "filter_lut_season_w1.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_season_w1);
        this.seasonW1Path = BitmapRoundUtils.loadLut(context, filter_lut_season_w1);
        String filter_lut_season_w2 = "filter_lut_season_w2.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_season_w2);
        this.seasonW2Path = BitmapRoundUtils.loadLut(context, filter_lut_season_w2);
        String filter_lut_season_w3 = "filter_lut_season_w3.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_season_w3);
        this.seasonW3Path = BitmapRoundUtils.loadLut(context, filter_lut_season_w3);
        String filter_lut_season_warm = "filter_lut_season_warm.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_season_warm);
        this.seasonWarmPath = BitmapRoundUtils.loadLut(context, filter_lut_season_warm);
        // As with seasonM2Path, this repeats the architecture_m3 file name, so that asset is
        // prepared and loaded twice.
        String filter_lut_architecture_m33 = "filter_lut_architecture_m3.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_architecture_m33);
        this.seasonM3Path = BitmapRoundUtils.loadLut(context, filter_lut_architecture_m33);
        String filter_lut_stilllife_c0 = "filter_lut_stilllife_c0.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_stilllife_c0);
        this.stillLifeC0Path = BitmapRoundUtils.loadLut(context, filter_lut_stilllife_c0);
        String filter_lut_stilllife_c1 = "filter_lut_stilllife_c1.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_stilllife_c1);
        this.stillLifeC1Path = BitmapRoundUtils.loadLut(context, filter_lut_stilllife_c1);
        String filter_lut_stilllife_c2 = "filter_lut_stilllife_c2.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_stilllife_c2);
        this.stillLifeC2Path = BitmapRoundUtils.loadLut(context, filter_lut_stilllife_c2);
        String filter_lut_stilllife_c3 = "filter_lut_stilllife_c3.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_stilllife_c3);
        this.stillLifeC3Path = BitmapRoundUtils.loadLut(context, filter_lut_stilllife_c3);
        String filter_lut_stilllife_c4 = "filter_lut_stilllife_c4.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_stilllife_c4);
        this.stillLifeC4Path = BitmapRoundUtils.loadLut(context, filter_lut_stilllife_c4);
        String filter_lut_stilllife_c5 = "filter_lut_stilllife_c5.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_stilllife_c5);
        this.stillLifeC5Path = BitmapRoundUtils.loadLut(context, filter_lut_stilllife_c5);
        String filter_lut_vintage_vi0 = "filter_lut_vintage_vi0.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_vintage_vi0);
        this.vintageVi0Path = BitmapRoundUtils.loadLut(context, filter_lut_vintage_vi0);
        String filter_lut_vintage_vi1 = "filter_lut_vintage_vi1.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_vintage_vi1);
        this.vintageVi1Path = BitmapRoundUtils.loadLut(context, filter_lut_vintage_vi1);
        String filter_lut_vintage_vi2 = "filter_lut_vintage_vi2.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_vintage_vi2);
        this.vintageVi2Path = BitmapRoundUtils.loadLut(context, filter_lut_vintage_vi2);
        String filter_lut_polaroid_po0 = "filter_lut_polaroid_po0.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_polaroid_po0);
        this.polaroidPo0Path = BitmapRoundUtils.loadLut(context, filter_lut_polaroid_po0);
        String filter_lut_polaroid_po1 = "filter_lut_polaroid_po1.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_polaroid_po1);
        this.polaroidPo1Path = BitmapRoundUtils.loadLut(context, filter_lut_polaroid_po1);
        String filter_lut_polaroid_po2 = "filter_lut_polaroid_po2.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_polaroid_po2);
        this.polaroidPo2Path = BitmapRoundUtils.loadLut(context, filter_lut_polaroid_po2);
        String filter_lut_chromatic_ch0 = "filter_lut_chromatic_ch0.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_chromatic_ch0);
        this.chromaticCh0Path = BitmapRoundUtils.loadLut(context, filter_lut_chromatic_ch0);
        String filter_lut_chromatic_ch1 = "filter_lut_chromatic_ch1.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_chromatic_ch1);
        this.chromaticCh1Path = BitmapRoundUtils.loadLut(context, filter_lut_chromatic_ch1);
        String filter_lut_chromatic_ch2 = "filter_lut_chromatic_ch2.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_chromatic_ch2);
        this.chromaticCh2Path = BitmapRoundUtils.loadLut(context, filter_lut_chromatic_ch2);
        String filter_lut_chromatic_ch3 = "filter_lut_chromatic_ch3.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_chromatic_ch3);
        this.chromaticCh3Path = BitmapRoundUtils.loadLut(context, filter_lut_chromatic_ch3);
        String filter_lut_chromatic_ch4 = "filter_lut_chromatic_ch4.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_chromatic_ch4);
        this.chromaticCh4Path = BitmapRoundUtils.loadLut(context, filter_lut_chromatic_ch4);
        String filter_lut_chromatic_ch5 = "filter_lut_chromatic_ch5.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_chromatic_ch5);
        this.chromaticCh5Path = BitmapRoundUtils.loadLut(context, filter_lut_chromatic_ch5);
        String filter_lut_urban_ur0 = "filter_lut_urban_ur0.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_urban_ur0);
        this.urbanUr0Path = BitmapRoundUtils.loadLut(context, filter_lut_urban_ur0);
        String filter_lut_urban_ur1 = "filter_lut_urban_ur1.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_urban_ur1);
        this.urbanUr1Path = BitmapRoundUtils.loadLut(context, filter_lut_urban_ur1);
        String filter_lut_urban_ur2 = "filter_lut_urban_ur2.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_urban_ur2);
        this.urbanUr2Path = BitmapRoundUtils.loadLut(context, filter_lut_urban_ur2);
        String filter_lut_agfa_ag0 = "filter_lut_agfa_ag0.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_agfa_ag0);
        this.agfaAg0Path = BitmapRoundUtils.loadLut(context, filter_lut_agfa_ag0);
        String filter_lut_agfa_ag1 = "filter_lut_agfa_ag1.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_agfa_ag1);
        this.agfaAg1Path = BitmapRoundUtils.loadLut(context, filter_lut_agfa_ag1);
        String filter_lut_agfa_ag2 = "filter_lut_agfa_ag2.png";
        BitmapRoundUtils.prepareLut(context, filter_lut_agfa_ag2);
        this.agfaAg2Path = BitmapRoundUtils.loadLut(context, filter_lut_agfa_ag2);
        // These file names use the filter_square_8_ prefix instead of filter_lut_, but they go
        // through the same prepare-then-load pair.
        String filter_square_8_00 = "filter_square_8_00.png";
        BitmapRoundUtils.prepareLut(context, filter_square_8_00);
        this.square00Path = BitmapRoundUtils.loadLut(context, filter_square_8_00);
        String filter_square_8_01 = "filter_square_8_01.png";
        BitmapRoundUtils.prepareLut(context, filter_square_8_01);
        this.square01Path = BitmapRoundUtils.loadLut(context, filter_square_8_01);
        String filter_square_8_02 = "filter_square_8_02.png";
        BitmapRoundUtils.prepareLut(context, filter_square_8_02);
        this.square02Path = BitmapRoundUtils.loadLut(context, filter_square_8_02);
        String filter_square_8_03 = "filter_square_8_03.png";
        BitmapRoundUtils.prepareLut(context, filter_square_8_03);
        this.square03Path = BitmapRoundUtils.loadLut(context, filter_square_8_03);
        String filter_square_8_04 = "filter_square_8_04.png";
        BitmapRoundUtils.prepareLut(context, filter_square_8_04);
        this.square04Path = BitmapRoundUtils.loadLut(context, filter_square_8_04);
        String filter_square_8_05 = "filter_square_8_05.png";
        BitmapRoundUtils.prepareLut(context, filter_square_8_05);
        this.square05Path = BitmapRoundUtils.loadLut(context, filter_square_8_05);
        String filter_square_8_06 = "filter_square_8_06.png";
        BitmapRoundUtils.prepareLut(context, filter_square_8_06);
        this.square06Path = BitmapRoundUtils.loadLut(context, filter_square_8_06);
        String filter_square_8_07 = "filter_square_8_07.png";
        BitmapRoundUtils.prepareLut(context, filter_square_8_07);
        this.square07Path = BitmapRoundUtils.loadLut(context, filter_square_8_07);
        String filter_square_8_08 = "filter_square_8_08.png";
        BitmapRoundUtils.prepareLut(context, filter_square_8_08);
        this.square08Path = BitmapRoundUtils.loadLut(context, filter_square_8_08);
        String filter_square_8_09 = "filter_square_8_09.png";
        BitmapRoundUtils.prepareLut(context, filter_square_8_09);
        this.square09Path = BitmapRoundUtils.loadLut(context, filter_square_8_09);
        String filter_square_8_ega = "filter_square_8_ega.png";
        BitmapRoundUtils.prepareLut(context, filter_square_8_ega);
        this.squareEgaPath = BitmapRoundUtils.loadLut(context, filter_square_8_ega);
        String filter_square_8_nintendo = "filter_square_8_nintendo.png";
        BitmapRoundUtils.prepareLut(context, filter_square_8_nintendo);
        this.squareNintendoPath = BitmapRoundUtils.loadLut(context, filter_square_8_nintendo);
        String filter_square_8_sega = "filter_square_8_sega.png";
        BitmapRoundUtils.prepareLut(context, filter_square_8_sega);
        this.squareSegaPath = BitmapRoundUtils.loadLut(context, filter_square_8_sega);
        String filter_square_8_vga = "filter_square_8_vga.png";
        BitmapRoundUtils.prepareLut(context, filter_square_8_vga);
        this.squareVgaPath = BitmapRoundUtils.loadLut(context, filter_square_8_vga);
        // This name has neither the filter_ prefix nor the square numbering. Its path becomes
        // Sunset 15.
        String identity_square_8_nor = "identity_square_8_nor.png";
        BitmapRoundUtils.prepareLut(context, identity_square_8_nor);
        this.identitySquarePath = BitmapRoundUtils.loadLut(context, identity_square_8_nor);
        // The locals are prefixed pointer_, but the file names they hold are the
        // filter_lut_palette_ assets.
        String pointer_lut_palette_pa0 = "filter_lut_palette_pa0.png";
        BitmapRoundUtils.prepareLut(context, pointer_lut_palette_pa0);
        this.palettePa0Path = BitmapRoundUtils.loadLut(context, pointer_lut_palette_pa0);
        String pointer_lut_palette_pa1 = "filter_lut_palette_pa1.png";
        BitmapRoundUtils.prepareLut(context, pointer_lut_palette_pa1);
        this.palettePa1Path = BitmapRoundUtils.loadLut(context, pointer_lut_palette_pa1);
        String pointer_lut_palette_pa2 = "filter_lut_palette_pa2.png";
        BitmapRoundUtils.prepareLut(context, pointer_lut_palette_pa2);
        this.palettePa2Path = BitmapRoundUtils.loadLut(context, pointer_lut_palette_pa2);
        String pointer_lut_palette_pa3 = "filter_lut_palette_pa3.png";
        BitmapRoundUtils.prepareLut(context, pointer_lut_palette_pa3);
        this.palettePa3Path = BitmapRoundUtils.loadLut(context, pointer_lut_palette_pa3);
        String pointer_lut_palette_pa4 = "filter_lut_palette_pa4.png";
        BitmapRoundUtils.prepareLut(context, pointer_lut_palette_pa4);
        this.palettePa4Path = BitmapRoundUtils.loadLut(context, pointer_lut_palette_pa4);

        // Position 0 is the Normal entry. Its first argument is empty, and its third and fourth
        // arguments are single spaces where other entries have a number and a path.
        // onBindViewHolder special-cases position 0 by index, not by content, to show a
        // placeholder image, so this entry must stay first.
        items.add(new LutFilterInfo("", "Normal", " ", " ", -4671304, "free"));
        // Arguments in order are: a group label, a display label, the number within the group, a
        // path field, an int constant repeated for every member of the group, and one of the two
        // tier strings, free or prime, that onBindViewHolder compares lutFile against. Positions 1
        // to 13 hold the remaining free entries: Portrait 1 to 3, Outside 1 to 3, Ludwig 1 to 4
        // and Foodie 1 to 3.
        items.add(new LutFilterInfo("Portrait", "Portrait 1", "1", portraitB0Path, -10373128, "free"));
        items.add(new LutFilterInfo("Portrait", "Portrait 2", "2", portraitB1Path, -10373128, "free"));
        items.add(new LutFilterInfo("Portrait", "Portrait 3", "3", portraitB2Path, -10373128, "free"));
        items.add(new LutFilterInfo("Outside", "Outside 1", "1", outsideV0Path, -2794197, "free"));
        items.add(new LutFilterInfo("Outside", "Outside 2", "2", outsideV1Path, -2794197, "free"));
        items.add(new LutFilterInfo("Outside", "Outside 3", "3", outsideV2Path, -2794197, "free"));
        items.add(new LutFilterInfo("Ludwig", "Ludwig 1", "1", architectureM0Path, -4228741, "free"));
        items.add(new LutFilterInfo("Ludwig", "Ludwig 2", "2", architectureM1Path, -4228741, "free"));
        items.add(new LutFilterInfo("Ludwig", "Ludwig 3", "3", architectureM2Path, -4228741, "free"));
        items.add(new LutFilterInfo("Ludwig", "Ludwig 4", "4", architectureM3Path, -4228741, "free"));
        items.add(new LutFilterInfo("Foodie", "Foodie 1", "1", foodieA0Path, -78358, "free"));
        items.add(new LutFilterInfo("Foodie", "Foodie 2", "2", foodieA1Path, -78358, "free"));
        items.add(new LutFilterInfo("Foodie", "Foodie 3", "3", foodieA2Path, -78358, "free"));

        // From here to the end every entry is tagged prime, so its lock icon depends on the
        // payment flags. Mist 1 is the first prime entry, at position 14: Normal plus 13 free
        // entries come before it.
        items.add(new LutFilterInfo("Mist", "Mist 1", "1", portraitM01Path, -12455, "prime"));
        items.add(new LutFilterInfo("Mist", "Mist 2", "2", portraitM02Path, -12455, "prime"));
        items.add(new LutFilterInfo("Mist", "Mist 3", "3", portraitM03Path, -12455, "prime"));
        items.add(new LutFilterInfo("Mist", "Mist 4", "4", portraitM04Path, -12455, "prime"));
        items.add(new LutFilterInfo("Mist", "Mist 5", "5", portraitM05Path, -12455, "prime"));
        items.add(new LutFilterInfo("Mist", "Mist 6", "6", portraitM06Path, -12455, "prime"));
        items.add(new LutFilterInfo("Mist", "Mist 7", "7", portraitM07Path, -12455, "prime"));
        items.add(new LutFilterInfo("Mist", "Mist 8", "8", portraitM08Path, -12455, "prime"));
        items.add(new LutFilterInfo("Mist", "Mist 9", "9", portraitM09Path, -12455, "prime"));
        items.add(new LutFilterInfo("Mist", "Mist 10", "10", portraitM10Path, -12455, "prime"));
        items.add(new LutFilterInfo("Seaside", "Seaside 1", "1", seasideA0Path, -8998735, "prime"));
        items.add(new LutFilterInfo("Seaside", "Seaside 2", "2", seasideA1Path, -8998735, "prime"));
        // Season occupies positions 26 to 36: 14 free entries, 10 Mist and 2 Seaside come first.
        // Its first and last entries reuse the architecture assets also used by Ludwig 3 and
        // Ludwig 4.
        items.add(new LutFilterInfo("Season", "Season 1", "1", seasonM2Path, -9670205, "prime"));
        items.add(new LutFilterInfo("Season", "Season 2", "2", seasonS0Path, -9670205, "prime"));
        items.add(new LutFilterInfo("Season", "Season 3", "3", seasonS1Path, -9670205, "prime"));
        items.add(new LutFilterInfo("Season", "Season 4", "4", seasonS2Path, -9670205, "prime"));
        items.add(new LutFilterInfo("Season", "Season 5", "5", seasonVenusPath, -9670205, "prime"));
        items.add(new LutFilterInfo("Season", "Season 6", "6", seasonW0Path, -9670205, "prime"));
        items.add(new LutFilterInfo("Season", "Season 7", "7", seasonW1Path, -9670205, "prime"));
        items.add(new LutFilterInfo("Season", "Season 8", "8", seasonW2Path, -9670205, "prime"));
        items.add(new LutFilterInfo("Season", "Season 9", "9", seasonW3Path, -9670205, "prime"));
        items.add(new LutFilterInfo("Season", "Season 10", "10", seasonWarmPath, -9670205, "prime"));
        items.add(new LutFilterInfo("Season", "Season 11", "11", seasonM3Path, -9670205, "prime"));
        items.add(new LutFilterInfo("Satin", "Satin 1", "1", stillLifeC0Path, -3517306, "prime"));
        items.add(new LutFilterInfo("Satin", "Satin 2", "2", stillLifeC1Path, -3517306, "prime"));
        items.add(new LutFilterInfo("Satin", "Satin 3", "3", stillLifeC2Path, -3517306, "prime"));
        items.add(new LutFilterInfo("Satin", "Satin 4", "4", stillLifeC3Path, -3517306, "prime"));
        items.add(new LutFilterInfo("Satin", "Satin 5", "5", stillLifeC4Path, -3517306, "prime"));
        items.add(new LutFilterInfo("Satin", "Satin 6", "6", stillLifeC5Path, -3517306, "prime"));
        // The group int constants repeat across groups. Hefe has the same value as Normal, Amaro
        // matches Portrait, Crema and Reyes match Outside, Urban matches Ludwig, Juno matches
        // Foodie, and Sunset matches Mist. Two groups with the same constant get the same swatch
        // in onBindViewHolder if that constant is what reaches sortOrder.
        items.add(new LutFilterInfo("Hefe", "Hefe 1", "1", vintageVi0Path, -4671304, "prime"));
        items.add(new LutFilterInfo("Hefe", "Hefe 2", "2", vintageVi1Path, -4671304, "prime"));
        items.add(new LutFilterInfo("Hefe", "Hefe 3", "3", vintageVi2Path, -4671304, "prime"));
        items.add(new LutFilterInfo("Amaro", "Amaro 1", "1", polaroidPo0Path, -10373128, "prime"));
        items.add(new LutFilterInfo("Amaro", "Amaro 2", "2", polaroidPo1Path, -10373128, "prime"));
        items.add(new LutFilterInfo("Amaro", "Amaro 3", "3", polaroidPo2Path, -10373128, "prime"));
        items.add(new LutFilterInfo("Crema", "Crema 1", "1", chromaticCh0Path, -2794197, "prime"));
        items.add(new LutFilterInfo("Crema", "Crema 2", "2", chromaticCh1Path, -2794197, "prime"));
        items.add(new LutFilterInfo("Crema", "Crema 3", "3", chromaticCh2Path, -2794197, "prime"));
        items.add(new LutFilterInfo("Crema", "Crema 4", "4", chromaticCh3Path, -2794197, "prime"));
        items.add(new LutFilterInfo("Crema", "Crema 5", "5", chromaticCh4Path, -2794197, "prime"));
        items.add(new LutFilterInfo("Crema", "Crema 6", "6", chromaticCh5Path, -2794197, "prime"));
        items.add(new LutFilterInfo("Urban", "Urban 1", "1", urbanUr0Path, -4228741, "prime"));
        items.add(new LutFilterInfo("Urban", "Urban 2", "2", urbanUr1Path, -4228741, "prime"));
        items.add(new LutFilterInfo("Urban", "Urban 3", "3", urbanUr2Path, -4228741, "prime"));
        items.add(new LutFilterInfo("Juno", "Juno 1", "1", agfaAg0Path, -78358, "prime"));
        items.add(new LutFilterInfo("Juno", "Juno 2", "2", agfaAg1Path, -78358, "prime"));
        items.add(new LutFilterInfo("Juno", "Juno 3", "3", agfaAg2Path, -78358, "prime"));
        // Sunset holds 15 entries at positions 61 to 75. Counting: Satin ends at 42, Hefe 43 to
        // 45, Amaro 46 to 48, Crema 49 to 54, Urban 55 to 57 and Juno 58 to 60.
        items.add(new LutFilterInfo("Sunset", "Sunset 1", "1", square00Path, -12455, "prime"));
        items.add(new LutFilterInfo("Sunset", "Sunset 2", "2", square01Path, -12455, "prime"));
        items.add(new LutFilterInfo("Sunset", "Sunset 3", "3", square02Path, -12455, "prime"));
        items.add(new LutFilterInfo("Sunset", "Sunset 4", "4", square03Path, -12455, "prime"));
        items.add(new LutFilterInfo("Sunset", "Sunset 5", "5", square04Path, -12455, "prime"));
        items.add(new LutFilterInfo("Sunset", "Sunset 6", "6", square05Path, -12455, "prime"));
        items.add(new LutFilterInfo("Sunset", "Sunset 7", "7", square06Path, -12455, "prime"));
        items.add(new LutFilterInfo("Sunset", "Sunset 8", "8", square07Path, -12455, "prime"));
        items.add(new LutFilterInfo("Sunset", "Sunset 9", "9", square08Path, -12455, "prime"));
        items.add(new LutFilterInfo("Sunset", "Sunset 10", "10", square09Path, -12455, "prime"));
        items.add(new LutFilterInfo("Sunset", "Sunset 11", "11", squareEgaPath, -12455, "prime"));
        items.add(new LutFilterInfo("Sunset", "Sunset 12", "12", squareNintendoPath, -12455, "prime"));
        items.add(new LutFilterInfo("Sunset", "Sunset 13", "13", squareSegaPath, -12455, "prime"));
        items.add(new LutFilterInfo("Sunset", "Sunset 14", "14", squareVgaPath, -12455, "prime"));
        items.add(new LutFilterInfo("Sunset", "Sunset 15", "15", identitySquarePath, -12455, "prime"));
        items.add(new LutFilterInfo("Reyes", "Reyes 1", "1", palettePa0Path, -2794197, "prime"));
        items.add(new LutFilterInfo("Reyes", "Reyes 2", "2", palettePa1Path, -2794197, "prime"));
        items.add(new LutFilterInfo("Reyes", "Reyes 3", "3", palettePa2Path, -2794197, "prime"));
        items.add(new LutFilterInfo("Reyes", "Reyes 4", "4", palettePa3Path, -2794197, "prime"));
        // Reyes 5 is the final entry, at position 80, so getItemCount reports 81.
        items.add(new LutFilterInfo("Reyes", "Reyes 5", "5", palettePa4Path, -2794197, "prime"));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored and every holder is a LutSubscriptViewHolder, which the unchecked
        // casts in onBindViewHolder depend on. Passing parent with attachToRoot false gives the
        // row the layout params that RecyclerView generates. Those extend MarginLayoutParams,
        // which the margin casts rely on, while RecyclerView attaches the view itself.
        return new LutSubscriptViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lut_filter_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // RecyclerView passes a position between 0 and getItemCount minus 1, so this index is
        // always within items.
        LutFilterInfo lutFilterInfo = items.get(position);
        // Only index 0 gets the placeholder drawable. Every other row gets a swatch, so moving
        // Normal away from the front would give it a swatch and put the placeholder on another
        // filter.
        if (position == 0) {
            ((LutSubscriptViewHolder) holder).image.setImageResource(R.drawable.thumbnail_placeholder);
        } else {
            // ColorDrawable takes its argument as a color int, so sortOrder is used here as the
            // swatch color, not as an ordering. A new drawable is created on every bind, which
            // also replaces any placeholder left on a recycled holder.
            ColorDrawable colorDrawable = new ColorDrawable(lutFilterInfo.sortOrder);
            ((LutSubscriptViewHolder) holder).image.setImageDrawable(colorDrawable);
        }
        LutSubscriptViewHolder lutSubscriptViewHolder = (LutSubscriptViewHolder) holder;
        // The caption is key followed directly by subtitle with no separator added, so any spacing
        // has to be part of those two strings.
        lutSubscriptViewHolder.name.setText(lutFilterInfo.key + lutFilterInfo.subtitle);

        // equals is called on key, so an item with a null key would throw a NullPointerException
        // here. Only a key of exactly P0 gets the extra leading margin.
        if (lutFilterInfo.key.equals("P0")) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lutSubscriptViewHolder.root.getLayoutParams();
            // Only the start margin is set, to 8 dp converted through RenderUtils.dpToPx. The int
            // cast drops any fractional pixel, and the other three margins are forced to zero.
            layoutParams.setMargins((int) RenderUtils.dpToPx(this.context, 8.0f), 0, 0, 0);
            lutSubscriptViewHolder.root.setLayoutParams(layoutParams);
        } else {
            // This branch is needed because holders are recycled. A holder that earlier showed the
            // P0 item would otherwise keep its 8 dp start margin when it is rebound to another
            // item.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) lutSubscriptViewHolder.root.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            lutSubscriptViewHolder.root.setLayoutParams(layoutParams);
        }

        // Prime filters show a lock unless the user has paid.
        if (lutFilterInfo.lutFile.equals("prime")) {
            // getBoolean returns false when is_pay was never stored, so by default a prime item
            // shows its lock.
            boolean b_pay = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("is_pay", false);
            // Either flag unlocks the item. IS_PAY_BY_TIME is only read when is_pay is false,
            // because the or operator short-circuits. Both preferences are read again on every
            // bind, so a change shows up the next time a row is bound.
            if (b_pay || PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("IS_PAY_BY_TIME", false)) {
                lutSubscriptViewHolder.lock.setVisibility(View.GONE);
            } else {
                lutSubscriptViewHolder.lock.setVisibility(View.VISIBLE);
            }
        } else if (lutFilterInfo.lutFile.equals("free")) {
            // An item whose tier string is neither prime nor free hits no branch and keeps
            // whatever lock visibility its recycled holder last had. Every entry added in the
            // constructor uses one of the two strings.
            lutSubscriptViewHolder.lock.setVisibility(View.GONE);
        }
        // The selection is stored as a decimal string of the adapter position and is compared by
        // string equality. With nothing stored, the default "1" outlines position 1, Portrait 1,
        // not Normal. With "14" stored, only Mist 1 gets the white border. This preference is read
        // on every bind.
        String string = PreferenceManager.getDefaultSharedPreferences(context).getString("preference_lut_filter", String.valueOf(1));
        if (string.equals(String.valueOf(position))) {
            // Both branches set a border color, so a recycled holder never keeps the outline of a
            // previously selected row. #ffffffff is opaque white, and #00ffffff has zero alpha, so
            // the border is there but invisible.
            lutSubscriptViewHolder.image.setBorderColor(Color.parseColor("#ffffffff"));
        } else {
            lutSubscriptViewHolder.image.setBorderColor(Color.parseColor("#00ffffff"));
        }
        // A new handler is attached on every bind and captures this adapter, the position and the
        // item as of this bind. Rebinding the row replaces it, so the handler always matches the
        // most recent bind of that view.
        lutSubscriptViewHolder.root.setOnClickListener(new FilterClickHandler(LutFilterAdapter.this, position, lutFilterInfo, 6));
    }

    @Override
    public final int getItemCount() {
        // The count comes straight from items, so it is 81 after construction and changes only if
        // the list itself changes.
        return items.size();
    }
}
