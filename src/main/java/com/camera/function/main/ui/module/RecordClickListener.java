package com.camera.function.main.ui.module;

/** Listener type that RecordButton.setClickListener takes; nothing in the app calls a member on it. */
public interface RecordClickListener {
}
