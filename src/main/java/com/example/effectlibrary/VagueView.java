package com.example.effectlibrary;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The canvas of VagueActivity: the photo-effect canvas (EffectView, which draws and saves every
 * effect) joined to this screen, plus the values its sliders also write for types 41 to 43.
 */
public class VagueView extends EffectView {
    public VagueActivity activity;
    public int effect41First, effect42First, effect42Second, effect43First, effect43Second;
    public float effect41Second;

    public VagueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = findActivity(context, VagueActivity.class);
    }
}
