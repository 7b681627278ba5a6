package com.camera.function.main.ui.module;

/** Owner of an EffectsButton's clicks; the button keeps none, so this declares no methods. */
public interface OnClickEffectButtonListener {
}
