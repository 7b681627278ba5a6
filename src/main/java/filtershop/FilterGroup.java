package filtershop;

/** One filter pack of the shop, from FilterShopData.json. */
public final class FilterGroup {
    /** Shown on the row's first line: the pack's class, e.g. "PORTRAIT". */
    public String name;
    /** Shown on the row's second line: the pack's own name. */
    public String className;
    /** The pack's local directory name under files/filter, also its preference key. */
    public String id;
    /** The zip to download: the shop address, the id and ".zip". */
    public String resourcePackageUrl;
    public String size;
    public int totalAmount;
    /** True while the pack's zip is being fetched (the row hides its buttons). */
    public boolean downloaded;
    /** True once the pack is on this device (the row may show apply). */
    public boolean downloading;
}
