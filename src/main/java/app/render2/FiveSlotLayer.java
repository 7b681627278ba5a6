/*
 * Layer whose slot count follows the detected face count, with every slot mapped to index 0.
 */
package app.render2;

public final class FiveSlotLayer extends LayerBase {
    public final static int[] ZERO_SLOTS = new int[] { 0, 0, 0, 0, 0 };

    @Override
    public final int slotCount() {
        return faceResult.faceCount;
    }

    @Override
    public final int[] slotOrder() {
        return ZERO_SLOTS;
    }
}
