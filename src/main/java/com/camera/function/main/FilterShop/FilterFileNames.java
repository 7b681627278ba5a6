/*
 * Holds the file names of each shop pack as pairs of parallel string arrays. For each pack, the
 * Filters array lists its .png files and the Thumbs array lists its _thumb.jpg files, so entry i
 * of one belongs with entry i of the other. Numbering in the names starts at 1 and has no zero
 * padding.
 */
package com.camera.function.main.FilterShop;

/**
 * The LUT files and thumbnails of each shop pack, as they lie in the pack's folder: one of each
 * for every filter of the pack (FilterType PORTRAIT_B1..3, ..., OUTSIDE_S1..11 for season).
 */
public final class FilterFileNames {

    /**
     * Every Filters array has a Thumbs partner of equal length. Taking the packs in the order
     * below, they hold 3, 10, 2, 3, 6, 4, 3 and 11 names, and a new pack needs both of its arrays
     * kept in step.
     */
    public static final String[] portraitBFilters = {"portrait_b_1.png", "portrait_b_2.png", "portrait_b_3.png"};
    public static final String[] portraitBThumbs = {"portrait_b_1_thumb.jpg", "portrait_b_2_thumb.jpg", "portrait_b_3_thumb.jpg"};
    /**
     * Names run from portrait_m_1 to portrait_m_10 with no padding, so a plain string sort would
     * put _10 right after _1; the array order is the order to use.
     */
    public static final String[] portraitMFilters = {"portrait_m_1.png", "portrait_m_2.png", "portrait_m_3.png", "portrait_m_4.png", "portrait_m_5.png", "portrait_m_6.png", "portrait_m_7.png", "portrait_m_8.png", "portrait_m_9.png", "portrait_m_10.png"};
    public static final String[] portraitMThumbs = {"portrait_m_1_thumb.jpg", "portrait_m_2_thumb.jpg", "portrait_m_3_thumb.jpg", "portrait_m_4_thumb.jpg", "portrait_m_5_thumb.jpg", "portrait_m_6_thumb.jpg", "portrait_m_7_thumb.jpg", "portrait_m_8_thumb.jpg", "portrait_m_9_thumb.jpg", "portrait_m_10_thumb.jpg"};
    public static final String[] seasideAFilters = {"seaside_a_1.png", "seaside_a_2.png"};
    public static final String[] seasideAThumbs = {"seaside_a_1_thumb.jpg", "seaside_a_2_thumb.jpg"};
    public static final String[] foodieAFilters = {"foodie_a_1.png", "foodie_a_2.png", "foodie_a_3.png"};
    public static final String[] foodieAThumbs = {"foodie_a_1_thumb.jpg", "foodie_a_2_thumb.jpg", "foodie_a_3_thumb.jpg"};
    public static final String[] stilllifeCFilters = {"stilllife_c_1.png", "stilllife_c_2.png", "stilllife_c_3.png", "stilllife_c_4.png", "stilllife_c_5.png", "stilllife_c_6.png"};
    public static final String[] stilllifeCThumbs = {"stilllife_c_1_thumb.jpg", "stilllife_c_2_thumb.jpg", "stilllife_c_3_thumb.jpg", "stilllife_c_4_thumb.jpg", "stilllife_c_5_thumb.jpg", "stilllife_c_6_thumb.jpg"};
    public static final String[] architectureMFilters = {"architecture_m_1.png", "architecture_m_2.png", "architecture_m_3.png", "architecture_m_4.png"};
    public static final String[] architectureMThumbs = {"architecture_m_1_thumb.jpg", "architecture_m_2_thumb.jpg", "architecture_m_3_thumb.jpg", "architecture_m_4_thumb.jpg"};
    public static final String[] outsideVFilters = {"outside_v_1.png", "outside_v_2.png", "outside_v_3.png"};
    public static final String[] outsideVThumbs = {"outside_v_1_thumb.jpg", "outside_v_2_thumb.jpg", "outside_v_3_thumb.jpg"};
    /**
     * The season pack is the longest at eleven files, and d.i finds its filter types under the
     * OUTSIDE_S prefix, not under SEASON.
     */
    public static final String[] seasonFilters = {"season_1.png", "season_2.png", "season_3.png", "season_4.png", "season_5.png", "season_6.png", "season_7.png", "season_8.png", "season_9.png", "season_10.png", "season_11.png"};
    public static final String[] seasonThumbs = {"season_1_thumb.jpg", "season_2_thumb.jpg", "season_3_thumb.jpg", "season_4_thumb.jpg", "season_5_thumb.jpg", "season_6_thumb.jpg", "season_7_thumb.jpg", "season_8_thumb.jpg", "season_9_thumb.jpg", "season_10_thumb.jpg", "season_11_thumb.jpg"};
}
