/*
 * Listens to editor seek bars and changes the image only when a drag ends. onStopTrackingTouch
 * reads the final progress, enforces a floor of 30, stores it on the EditActivity and redraws
 * through EditActivity.reloadImage. Progress changes and touch start only read mode, so dragging
 * causes no redraw.
 */
package app.callback;

import android.widget.SeekBar;

import com.camera.function.edit.EditActivity;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final EditActivity activity;

    public SeekBarListener(EditActivity editActivity, int i) {
        this.mode = i;
        this.activity = editActivity;
    }

    private final void handleProgress(SeekBar seekBar, int i, boolean z) {
    }

    private final void handleProgressEnd(SeekBar seekBar, int i, boolean z) {
    }

    private final void handleStartTracking(SeekBar seekBar) {
    }

    private final void handleStopTracking(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        int mode = this.mode;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        int mode = this.mode;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Values at or below 30% are clamped to 30
        switch (this.mode) {
            // Mode 0 writes lightAlpha; every other mode writes dustAlpha.
            case 0:
                // Progress is divided by 100 before the 0.3 test: 30 gives 0.3 and is raised to
                // 30, while 31 gives 0.31 and is stored as 31. The raw progress is stored, not the
                // fraction.
                float progress = seekBar.getProgress() / 100.0f;
                EditActivity editActivity = this.activity;
                if (progress <= 0.3f) {
                    editActivity.lightAlpha = 30;
                } else {
                    editActivity.lightAlpha = seekBar.getProgress();
                }
                // The redraw runs after either branch, so it happens even when the stored value
                // did not change.
                EditActivity.reloadImage(editActivity);
                return;
            default:
                float progress2 = seekBar.getProgress() / 100.0f;
                EditActivity editActivity2 = this.activity;
                if (progress2 <= 0.3f) {
                    editActivity2.dustAlpha = 30;
                } else {
                    editActivity2.dustAlpha = seekBar.getProgress();
                }
                EditActivity.reloadImage(editActivity2);
                return;
        }
    }
}
