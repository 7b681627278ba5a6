package ranking;

/** An entry that SortComparator orders by rank (kind 27) or by score (the default kind). */
public class RankedItem {
    public int rank;
    public float score;
}
