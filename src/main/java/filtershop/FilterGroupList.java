package filtershop;

import java.util.ArrayList;
import java.util.List;

/** The shop's packs in the order of FilterShopData.json. */
public final class FilterGroupList {
    public final List<FilterGroup> groups = new ArrayList<>();
    public int groupCount;
}
