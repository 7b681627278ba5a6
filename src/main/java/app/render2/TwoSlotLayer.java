/*
 * Layer with exactly two slots, taken in reverse order: 1, then 0.
 */
package app.render2;

public final class TwoSlotLayer extends LayerBase {
    public final static int[] TWO_SLOT_ORDER = new int[] { 1, 0 };

    @Override
    public final int slotCount() {
        return 2;
    }

    @Override
    public final int[] slotOrder() {
        return TWO_SLOT_ORDER;
    }
}
