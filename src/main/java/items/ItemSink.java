package items;

/** Takes the item a CameraModeRunnable of the default mode selects. */
public interface ItemSink {
    void selectItem(int index);
}
