/*
 * Immutable description of one LUT filter: its key, display title and subtitle, preview image URL,
 * sort position and LUT file. The constructor takes key, title, subtitle, imageUrl, sortOrder,
 * lutFile, which is not the order the fields are declared in.
 */
package t1;

public final class LutFilterInfo {
    public final String key;
    public final String imageUrl;
    public final int sortOrder;
    public final String lutFile;
    public final String title;
    public final String subtitle;

    public LutFilterInfo(String key, String title, String subtitle, String imageUrl, int sortOrder, String lutFile) {
        this.key = key;
        this.imageUrl = imageUrl;
        this.sortOrder = sortOrder;
        this.lutFile = lutFile;
        this.title = title;
        this.subtitle = subtitle;
    }
}
