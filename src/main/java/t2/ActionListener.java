package t2;

import java.util.ArrayList;

/** Receives the album list once it has been loaded. */
public interface ActionListener {
    void onListChanged(ArrayList albums);
}
