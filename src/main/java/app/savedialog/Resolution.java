package app.savedialog;

/**
 * One row of the save dialog's quality list: its label and the pixel size the image is saved at.
 * size is the target width, the value the quality preference stores (2160, 1440, 1080, 720).
 */
public final class Resolution {
    public final String name;
    public final int width;
    public final int height;
    public final int size;

    public Resolution(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.size = width;
    }

    /** The size as shown beside the label, e.g. "1440x1080". */
    public String getSize() {
        return width + "x" + height;
    }
}
