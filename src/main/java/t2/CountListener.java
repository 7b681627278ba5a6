package t2;

/** Told how many gallery items are selected. */
public interface CountListener {
    void onCountChanged(int count);
}
