package photo.effect.data;

/** One entry of the effect grid: its effect type, variant (kind), name and thumbnail (-1: none). */
public class EffectItem {
    public final int type;
    public final int kind;
    public final String name;
    public final int iconRes;

    public EffectItem(int type, int kind, String name, int iconRes) {
        this.type = type;
        this.kind = kind;
        this.name = name;
        this.iconRes = iconRes;
    }
}
