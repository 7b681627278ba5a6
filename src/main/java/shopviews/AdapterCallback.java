package shopviews;

import filtershop.FilterGroup;

/** What a shop row asks of its screen. */
public interface AdapterCallback {
    /** Use the downloaded pack: hand it back to the opener. */
    void onApply(FilterGroup group, int position);

    /** Fetch the pack. */
    void onDownload(FilterGroup group, int position);
}
