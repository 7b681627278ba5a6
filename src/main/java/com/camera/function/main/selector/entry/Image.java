package com.camera.function.main.selector.entry;

import java.util.Comparator;

/**
 * One gallery item: a picture or video (itemType 1) or a day header (itemType 0, date holds its
 * "MMM dd yyyy" label). time is in seconds (MediaStore date_added). As a Comparator it orders by
 * time, oldest first. Two items are equal when their paths are.
 */
public class Image implements Comparator<Image> {
    public String path;
    public long time;
    public String name;
    public String mimeType;
    public int itemType;
    public long duration;
    public String date;

    public Image() {
    }

    public Image(String path, long time, String name) {
        this.path = path;
        this.time = time;
        this.name = name;
    }

    public Image(String path, long time, String name, long duration) {
        this(path, time, name);
        this.duration = duration;
    }

    @Override
    public int compare(Image lhs, Image rhs) {
        return Long.compare(lhs.time, rhs.time);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Image && path != null && path.equals(((Image) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
