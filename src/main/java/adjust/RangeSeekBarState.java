package adjust;

/** One thumb's reading of a RangeSeekBar: its value in the bar's range. */
public final class RangeSeekBarState {
    public float value;
}
