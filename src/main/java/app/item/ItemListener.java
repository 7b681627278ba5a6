package app.item;

/** Told when a list of items has been loaded. */
public interface ItemListener {
    void onListLoaded(java.util.List list);
}
