package album;

import java.util.ArrayList;

/** A gallery album: its name and the images in it. */
public class AlbumItem {
    public String name;
    public ArrayList images;

    public AlbumItem() {
    }

    public AlbumItem(String name, ArrayList images) {
        this.name = name;
        this.images = images;
    }
}
