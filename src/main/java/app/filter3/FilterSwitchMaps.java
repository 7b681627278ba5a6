/*
 * Builds two int lookup tables, indexed by the ordinal of a FilterTypeExt or FilterType constant,
 * that give each named constant a small positive number. Both arrays are created and filled once,
 * in the static initializer. FilterTypeExt entries run from 1 to 6 and FilterType entries from 1
 * to 93, and any slot the initializer never writes keeps the int default 0. Each store sits in its
 * own try block. A constant that is missing from the enum loaded at run time therefore leaves only
 * its own slot at 0, and the remaining entries are still filled.
 */
package app.filter3;

import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.filter.helper.FilterTypeExt;

/**
 * Ordinal lookup tables for switches over the filter enums.
 */
public abstract class FilterSwitchMaps {
    /**
     * Sized by values().length, so every ordinal of FilterTypeExt as loaded at run time is a valid
     * index. Slots for constants that the static block does not name keep 0, a value that no
     * listed constant is ever given.
     */
    public static final int[] $SwitchMap$com$camera$function$main$filter$helper$FilterTypeExt = new int[FilterTypeExt.values().length];
    /**
     * This field has no initializer and is assigned exactly once in the static block, after the
     * FilterTypeExt table is filled. Java requires a blank static final to be assigned there
     * before initialization ends, or the class does not compile.
     */
    public static final int[] $SwitchMap$com$camera$function$main$filter$helper$FilterType;

    static {
        // If SCALING does not exist in the FilterTypeExt loaded at run time, accessing it throws
        // NoSuchFieldError. The empty catch swallows that error, so the slot stays 0 and the next
        // try still runs. The same pattern guards every store below.
        try {
            // The stored number comes from the order of this listing, not from the ordinal. If
            // SCALING has ordinal 0, slot 0 receives 1. If the enum is reordered and SCALING
            // becomes ordinal 2, slot 2 receives 1, and a lookup by SCALING.ordinal() still yields
            // 1.
            $SwitchMap$com$camera$function$main$filter$helper$FilterTypeExt[FilterTypeExt.SCALING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // For example, if GAUSSIAN_BLUR had ordinal 3, this store would write table[3] = 2,
            // and a later lookup by GAUSSIAN_BLUR.ordinal() would return 2.
            $SwitchMap$com$camera$function$main$filter$helper$FilterTypeExt[FilterTypeExt.GAUSSIAN_BLUR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterTypeExt[FilterTypeExt.BLURRED_FRAME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterTypeExt[FilterTypeExt.BOX_BLUR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // The two tables reuse the same numbers, so 5 means FAST_BLUR here but
            // BLACK_WHITE_FILTER in the FilterType table. A lookup must use the table that matches
            // the enum of the value being looked up.
            $SwitchMap$com$camera$function$main$filter$helper$FilterTypeExt[FilterTypeExt.FAST_BLUR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            // This is the last FilterTypeExt entry. The values 1 through 6 have no gaps, so a
            // lookup that returns 0 means the constant is none of these six.
            $SwitchMap$com$camera$function$main$filter$helper$FilterTypeExt[FilterTypeExt.RANDOM_BLUR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // This assignment meets the single-assignment rule for the blank final field. The array is
        // sized by FilterType.values().length, which returns a fresh array each call and is used
        // here only for its length.
        $SwitchMap$com$camera$function$main$filter$helper$FilterType = new int[FilterType.values().length];
        try {
            // This is the first FilterType store. The numbering restarts at 1, independent of the
            // FilterTypeExt table, and the one-constant-per-try pattern repeats through 93.
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.GRAY_SCALE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.INVERT_COLOR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.FILL_LIGHT_FILTER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.GREEN_HOUSE_FILTER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // This is the FilterType slot that holds 5, the same value as FAST_BLUR in the
            // FilterTypeExt table.
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.BLACK_WHITE_FILTER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.PAST_TIME_FILTER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.MOON_LIGHT_FILTER.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.PRINTING_FILTER.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.TOY_FILTER.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.BRIGHTNESS_FILTER.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.VIGNETTE_FILTER.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.MULTIPLY_FILTER.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.REMINISCENCE_FILTER.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.SUNNY_FILTER.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.MX_LOMO_FILTER.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.SHIFT_COLOR_FILTER.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.MX_FACE_BEAUTY_FILTER.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.MX_PRO_FILTER.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.EDGE_DETECTION_FILTER.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.PIXELIZE_FILTER.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.EM_INTERFERENCE_FILTER.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.TRIANGLES_MOSAIC_FILTER.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.LEGOFIED_FILTER.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.TILE_MOSAIC_FILTER.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.BLUEORANGE_FILTER.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.BASICDEFORM_FILTER.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.CONTRAST_FILTER.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.REFRACTION_FILTER.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.CROSSHATCH_FILTER.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.LICHTENSTEINESQUE_FILTER.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.ASCII_ART_FILTER.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.MONEY_FILTER.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            // FAST_BLUR_FILTER is a FilterType constant and gets 33 in this table. It has no link
            // to FilterTypeExt.FAST_BLUR, which holds 5 in the other array.
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.FAST_BLUR_FILTER.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            // The numbering continues straight on from 33. Each value from 1 through 93 appears
            // exactly once in this table, so a non-zero value maps back to exactly one FilterType
            // constant.
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.NATURE.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.CLEAN.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.VIVID.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.FRESH.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.SWEETY.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.ROSY.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.LOLITA.ordinal()] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            // SUNSET gets 41. SUNSET2 is a separate constant with its own value, 84, further down.
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.SUNSET.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.GRASS.ordinal()] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.CORAL.ordinal()] = 43;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.PINK.ordinal()] = 44;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.URBAN.ordinal()] = 45;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.CRISP.ordinal()] = 46;
        } catch (NoSuchFieldError e) {}
        try {
            // VALENCIA gets 47, while VALENCIA2 gets 89. Every constant keeps its own slot even
            // when the names are alike.
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.VALENCIA.ordinal()] = 47;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.BEACH.ordinal()] = 48;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.VINTAGE.ordinal()] = 49;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.ROCOCO.ordinal()] = 50;
        } catch (NoSuchFieldError e) {}
        try {
            // WALDEN gets 51, and WALDEN2 separately gets 90.
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.WALDEN.ordinal()] = 51;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.BRANNAN.ordinal()] = 52;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.INKWELL.ordinal()] = 53;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.FUORIGIN.ordinal()] = 54;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.AMARO.ordinal()] = 55;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.ANTIQUE.ordinal()] = 56;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.BLACK_CAT.ordinal()] = 57;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.BROOKLYN.ordinal()] = 58;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.CALM.ordinal()] = 59;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.COOL.ordinal()] = 60;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.CRAYON.ordinal()] = 61;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.EARLY_BIRD.ordinal()] = 62;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.EMERALD.ordinal()] = 63;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.EVERGREEN.ordinal()] = 64;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.FAIRY_TALE.ordinal()] = 65;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.FREUD.ordinal()] = 66;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.HEALTHY.ordinal()] = 67;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.HEFE.ordinal()] = 68;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.HUDSON.ordinal()] = 69;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.KEVIN.ordinal()] = 70;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.LATTE.ordinal()] = 71;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.LOMO.ordinal()] = 72;
        } catch (NoSuchFieldError e) {}
        try {
            // N1977 gets 73, like any other constant; the number has no relation to the digits in
            // the name.
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.N1977.ordinal()] = 73;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.NASHVILLE.ordinal()] = 74;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.NOSTALGIA.ordinal()] = 75;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.PIXAR.ordinal()] = 76;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.RISE.ordinal()] = 77;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.ROMANCE.ordinal()] = 78;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.SAKURA.ordinal()] = 79;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.SIERRA.ordinal()] = 80;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.SKETCH.ordinal()] = 81;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.SKIN_WHITEN.ordinal()] = 82;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.SUNRISE.ordinal()] = 83;
        } catch (NoSuchFieldError e) {}
        try {
            // SUNSET2 gets 84, distinct from SUNSET at 41.
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.SUNSET2.ordinal()] = 84;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.SUTRO.ordinal()] = 85;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.SWEETS.ordinal()] = 86;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.TENDER.ordinal()] = 87;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.TOASTER.ordinal()] = 88;
        } catch (NoSuchFieldError e) {}
        try {
            // VALENCIA2 gets 89, distinct from VALENCIA at 47.
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.VALENCIA2.ordinal()] = 89;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.WALDEN2.ordinal()] = 90;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.WARM.ordinal()] = 91;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.WHITE_CAT.ordinal()] = 92;
        } catch (NoSuchFieldError e) {}
        try {
            // This is the last store, and 93 is the highest value in either table. Any FilterType
            // constant not named in this block reads 0.
            $SwitchMap$com$camera$function$main$filter$helper$FilterType[FilterType.XPROII.ordinal()] = 93;
        } catch (NoSuchFieldError e) {}
    }
}
