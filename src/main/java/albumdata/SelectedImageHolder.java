package albumdata;

import java.util.ArrayList;

/** The paths the detail screen pages through, handed over by the gallery grid. */
public final class SelectedImageHolder {
    public static ArrayList<String> paths = new ArrayList<>();
}
