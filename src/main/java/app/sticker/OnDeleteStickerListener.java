package app.sticker;

/** Told when a sticker is removed from the sticker view. */
public interface OnDeleteStickerListener {
}
