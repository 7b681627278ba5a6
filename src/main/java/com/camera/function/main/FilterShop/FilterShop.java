/*
 * Maps a filter group id to a fixed list of resource file names held in FilterFileNames, then
 * turns those names into either local file paths under a root directory or download URLs.
 * getFilterUrls and getFilterFilePaths both go through getGroupFileNames, while
 * getFilterThumbPaths repeats the same group dispatch over the thumbnail name lists. When the
 * group id matches no constant, getFilterUrls returns null, but both path builders throw a
 * RuntimeException. Every method is static and no state is kept between calls.
 */
package com.camera.function.main.FilterShop;

import filtershop.FilterGroup;

import java.io.File;
import java.util.ArrayList;

public final class FilterShop {

    /**
     * The constant names double as group ids and directory names, because lookups compare the
     * group string with each constant's toString(), which for an enum is its declared name.
     * Renaming a constant therefore changes which ids match.
     */
    public enum FilterGroupLocalDirectory {
        portrait_b,
        portrait_m,
        foodie_a,
        seaside_a,
        stilllife_c,
        architecture_m,
        outside_v,
        season
    }

    /**
     * Only the group argument is null-checked; a null root is concatenated as the text "null". For
     * example, root "/data/shop" and group "season" give "/data/shop/filter/season" where the
     * separator is "/".
     */
    public static String resolveLocalDirectory(String filterShopRootPath, String filterGroupLocalDirectory) {
        if (filterGroupLocalDirectory == null) {
            throw new RuntimeException("filterGroupLocalDirectory = null !");
        }
        return filterShopRootPath + File.separator + "filter/" + filterGroupLocalDirectory;
    }

    /**
     * Gives one URL per file name in the group's list, in the same order. A group id that matches
     * no constant gives null rather than an empty list, so callers must check for null.
     */
    public static ArrayList<String> getFilterUrls(FilterGroup filterGroupInfo) {
        if (filterGroupInfo == null) {
            throw new RuntimeException("filterGroupInfo = null !");
        }
        ArrayList<String> filterUrlList = null;
        // The group's id field serves both as the key for the name lookup and as the group segment
        // of each URL.
        String filterGroup = filterGroupInfo.id;
        String[] filterGroupFileNames = getGroupFileNames(filterGroup);
        if (filterGroupFileNames == null) {
            return null;
        } else {
            filterUrlList = new ArrayList<String>();
            for (String filterFileName : filterGroupFileNames) {

                String filterUrl = buildFilterUrl(filterGroup, filterFileName);
                if (filterUrl != null) {
                    filterUrlList.add(filterUrl);
                }
            }
        }
        return filterUrlList;
    }

    /**
     * Compares the id against each constant in turn and hands back the array reference stored in
     * FilterFileNames itself, so a caller that writes into it changes it for every later lookup. A
     * null or unknown id fails every equals call and yields null.
     */
    private static String[] getGroupFileNames(String filterGroup) {
        String[] filterGroupFileNames = null;
        if (FilterGroupLocalDirectory.foodie_a.toString().equals(filterGroup)) {
            filterGroupFileNames = FilterFileNames.foodieAFilters;
        } else if (FilterGroupLocalDirectory.portrait_b.toString().equals(filterGroup)) {
            filterGroupFileNames = FilterFileNames.portraitBFilters;
        } else if (FilterGroupLocalDirectory.seaside_a.toString().equals(filterGroup)) {
            filterGroupFileNames = FilterFileNames.seasideAFilters;
        } else if (FilterGroupLocalDirectory.stilllife_c.toString().equals(filterGroup)) {
            filterGroupFileNames = FilterFileNames.stilllifeCFilters;
        } else if (FilterGroupLocalDirectory.architecture_m.toString().equals(filterGroup)) {
            filterGroupFileNames = FilterFileNames.architectureMFilters;
        } else if (FilterGroupLocalDirectory.outside_v.toString().equals(filterGroup)) {
            filterGroupFileNames = FilterFileNames.outsideVFilters;
        } else if (FilterGroupLocalDirectory.season.toString().equals(filterGroup)) {
            filterGroupFileNames = FilterFileNames.seasonFilters;
        } else if (FilterGroupLocalDirectory.portrait_m.toString().equals(filterGroup)) {
            filterGroupFileNames = FilterFileNames.portraitMFilters;
        }
        return filterGroupFileNames;
    }

    /**
     * Builds one local path per resource name. For example, root "R", group "season" and name "x"
     * give "R/filter/season/x" where the separator is "/". An unknown group id reaches the
     * exception below instead of returning null.
     */
    public static String[] getFilterFilePaths(String filterShopRootPath, String filterGroup) {
        String[] filterGroupFileNames = getGroupFileNames(filterGroup);
        if (filterGroupFileNames != null) {
            String filterFilePrefix = "filter/" + filterGroup;
            int len = filterGroupFileNames.length;
            String[] filterFilePaths = new String[len];
            for (int i = 0; i < len; i++) {
                filterFilePaths[i] = filterShopRootPath + File.separator + filterFilePrefix + File.separator
                        + filterGroupFileNames[i];
            }
            return filterFilePaths;
        } else {
            throw new RuntimeException("filterGroup = null");
        }

    }

    // Thumbnail paths of a filter group's resources
    public static String[] getFilterThumbPaths(String filterShopRootPath, String filterGroup) {

        // This stays null unless one of the branches below matches, and that null is what selects
        // the exception at the end.
        String[] filterGroupFileThumbNames = null;
        /*
         * get Filter Thumb Names
         */
        if (FilterGroupLocalDirectory.foodie_a.toString().equals(filterGroup)) {
            filterGroupFileThumbNames = FilterFileNames.foodieAThumbs;
        } else if (FilterGroupLocalDirectory.portrait_b.toString().equals(filterGroup)) {
            filterGroupFileThumbNames = FilterFileNames.portraitBThumbs;
        } else if (FilterGroupLocalDirectory.seaside_a.toString().equals(filterGroup)) {
            filterGroupFileThumbNames = FilterFileNames.seasideAThumbs;
        } else if (FilterGroupLocalDirectory.stilllife_c.toString().equals(filterGroup)) {
            filterGroupFileThumbNames = FilterFileNames.stilllifeCThumbs;
        } else if (FilterGroupLocalDirectory.architecture_m.toString().equals(filterGroup)) {
            filterGroupFileThumbNames = FilterFileNames.architectureMThumbs;
        } else if (FilterGroupLocalDirectory.outside_v.toString().equals(filterGroup)) {
            filterGroupFileThumbNames = FilterFileNames.outsideVThumbs;
        } else if (FilterGroupLocalDirectory.season.toString().equals(filterGroup)) {
            filterGroupFileThumbNames = FilterFileNames.seasonThumbs;
        } else if (FilterGroupLocalDirectory.portrait_m.toString().equals(filterGroup)) {
            filterGroupFileThumbNames = FilterFileNames.portraitMThumbs;
        }

        // Joins paths the same way as getFilterFilePaths, so each thumbnail lands in the same
        // group directory as its resource.
        if (filterGroupFileThumbNames != null) {
            String filterFilePrefix = "filter/" + filterGroup;
            int len = filterGroupFileThumbNames.length;
            String[] filterFilePaths = new String[len];
            for (int i = 0; i < len; i++) {
                filterFilePaths[i] = filterShopRootPath + File.separator + filterFilePrefix + File.separator
                        + filterGroupFileThumbNames[i];
            }
            return filterFilePaths;
        } else {
            throw new RuntimeException("filterGroupThumb = null");
        }

    }

    /**
     * Puts together the fixed server root, the fixed Lut path, the group, a separator and then the
     * file name. The group and file name are appended as given, with no URL encoding.
     */
    private static String buildFilterUrl(String group, String fileName) {

        String serverRoot = "http://203.0.113.10/camera_filter/";

        String filterPath = "s20_camera/Lut/";

        StringBuilder sb = new StringBuilder();
        sb.append(serverRoot).append(filterPath).append(group).append(File.separator).append(fileName);

        return sb.toString();
    }

}
