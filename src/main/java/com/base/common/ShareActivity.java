package com.base.common;

/**
 * Count of visits to the share screen in the photo-editor variant; ShareEditActivity stores it as
 * the rate prompt's enter_counts there.
 */
public final class ShareActivity {
    public static int enterCounts;

    private ShareActivity() {
    }
}
