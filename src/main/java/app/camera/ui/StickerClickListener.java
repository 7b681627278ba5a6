package app.camera.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.function.main.ui.StickerAdapter;

/** A click on a sticker of the camera screen's sticker strip: marks it and puts it on the preview. */
public final class StickerClickListener implements View.OnClickListener {
    public final StickerAdapter adapter;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    public StickerClickListener(StickerAdapter adapter, int position, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.selectedPosition = this.position;
        this.adapter.notifyDataSetChanged();
        ((CameraActionCallbacks) this.adapter.itemClickListener).activity.selectSticker(this.position);
    }
}
