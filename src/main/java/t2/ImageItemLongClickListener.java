package t2;

/** Told how many gallery items are selected after a long press or a select-all. */
public interface ImageItemLongClickListener {
    void onCountChanged(int count);
}
