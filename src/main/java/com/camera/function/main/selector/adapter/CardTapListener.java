package com.camera.function.main.selector.adapter;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Holds only the adapter it was built with; a single tap on a card does nothing more.
 */
public final class CardTapListener implements ImageViewTouch.OnImageViewTouchSingleTapListener {
    public final CardAdapter adapter;

    public CardTapListener(CardAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onSingleTapConfirmed() {
    }
}
