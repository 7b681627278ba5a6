/*
 * Turns the shop's asset JSON into a flat FilterGroupList and hands URL and path building to
 * FilterShop.
 */
package filtershop;

import android.content.Context;

import com.camera.function.main.FilterShop.FilterShop;
import com.camera.function.main.FilterShop.json.JsonFilterData;
import com.camera.function.main.FilterShop.json.JsonFilterGroupData;
import com.camera.function.main.FilterShop.json.JsonFilterShopData;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

/** Reads the shop's packs from the asset FilterShopData.json and builds their paths. */
public final class FilterGroupUtils {

    public static FilterGroupList load(Context context) {
        FilterGroupList list = new FilterGroupList();
        JsonFilterShopData data;
        // try-with-resources closes the reader, and an unreadable asset yields an empty list
        // instead of an error.
        try (Reader reader = new InputStreamReader(context.getAssets().open("FilterShopData.json"))) {
            data = new Gson().fromJson(reader, JsonFilterShopData.class);
        } catch (IOException e) {
            return list;
        }
        // A null parse result, as Gson gives for empty input, or a missing filterData array also
        // yields the empty list with groupCount 0.
        if (data == null || data.filterData == null) {
            return list;
        }
        // Packs are flattened in file order: every sub class of the first class, then the next.
        for (JsonFilterData filterData : data.filterData) {
            // A class without sub classes adds no packs.
            if (filterData.filterGroupSubClass == null) {
                continue;
            }
            for (JsonFilterGroupData groupData : filterData.filterGroupSubClass) {
                FilterGroup group = new FilterGroup();
                group.name = filterData.filterGroupClass;
                group.className = groupData.filterGroupName;
                group.id = groupData.filterGroupLocalDirectory;
                // No separator is inserted, so the directory "retro" gives the address followed
                // directly by "retro.zip".
                group.resourcePackageUrl = data.address + groupData.filterGroupLocalDirectory + ".zip";
                group.size = groupData.size;
                group.totalAmount = groupData.totalAmount;
                list.groups.add(group);
            }
        }
        // groupCount holds the list size as it is at the end of this load.
        list.groupCount = list.groups.size();
        return list;
    }

    public static ArrayList<String> getUrls(FilterGroup group) {
        return FilterShop.getFilterUrls(group);
    }

    public static String buildPath(String rootPath, String groupId) {
        return FilterShop.resolveLocalDirectory(rootPath, groupId);
    }
}
