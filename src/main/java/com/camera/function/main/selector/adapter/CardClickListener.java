/*
 * Broadcasts "play_video", limited to the app's own package, when a card's video icon is clicked;
 * it needs only the adapter's context and ignores the clicked view.
 */
package com.camera.function.main.selector.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class CardClickListener implements View.OnClickListener {
    public final CardAdapter adapter;

    @Override
    public final void onClick(View view) {
        CardAdapter adapter = this.adapter;
        Context mContext = adapter.context;
        Intent shareIntent = new Intent("play_video").setPackage(mContext.getPackageName());
        mContext.sendBroadcast(shareIntent);
    }

    public CardClickListener(CardAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
