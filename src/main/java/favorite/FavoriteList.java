package favorite;

import com.camera.function.main.selector.entry.Image;

import java.util.ArrayList;

/**
 * The gallery's shared state: the favourite pictures and videos (the first album row), and the
 * name of the album chosen last (null for none).
 */
public final class FavoriteList {
    public static ArrayList<Image> images = new ArrayList<>();
    public static String albumName;

    private FavoriteList() {
    }
}
