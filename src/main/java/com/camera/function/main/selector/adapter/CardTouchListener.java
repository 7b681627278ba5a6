/*
 * On a touch, broadcasts "dismiss_share_anima" within the app's package and consumes the event
 * when the adapter's currentPath contains ".mp4"; otherwise it returns false so the zoom view
 * handles the touch.
 */
package com.camera.function.main.selector.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

public final class CardTouchListener implements View.OnTouchListener {
    public final CardAdapter adapter;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        CardAdapter adapter = this.adapter;
        String path = adapter.currentPath;
        // currentPath must be non-null here; CardAdapter sets it to the card's path just before
        // calling this and skips cards whose path is null.
        if (path.contains(".mp4")) {
            Context mContext = adapter.context;
            Intent shareIntent = new Intent("dismiss_share_anima").setPackage(mContext.getPackageName());
            mContext.sendBroadcast(shareIntent);
            return true;
        }
        return false;
    }

    public CardTouchListener(CardAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
