package shopviews;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.camera.function.main.FilterShop.adapter.FilterShopStickerAdapter;

/**
 * A sticker pack row's apply (kind 0) or badge (kind 1): both hand the pack's name back to the
 * opener, whose sticker panel holds the packs' addresses and fetches them.
 */
public final class StickerClickListener implements View.OnClickListener {
    public final FilterShopStickerAdapter adapter;
    public final int position;
    public final int kind;

    public StickerClickListener(FilterShopStickerAdapter adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) adapter.context;
        // stickerNames starts with "stamp", so row i is entry i + 1.
        Intent intent = new Intent();
        intent.putExtra("apply_sticker", adapter.stickerNames[position + 1]);
        activity.setResult(1, intent);
        activity.finish();
    }
}
