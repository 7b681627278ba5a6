package com.camera.function.main.selector.adapter;

import app.imagezoom.gesture.SingleTapListener;

/**
 * Holds only the adapter it was built with.
 */
public final class CardTapListener implements SingleTapListener {
    public final CardAdapter adapter;

    public CardTapListener(CardAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
