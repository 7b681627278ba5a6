/*
 * Shows album folders in a list, each row with the folder name, a picture count and the first
 * image as thumbnail. Row 0 stands for favorites: it counts and previews FavoriteList.images
 * instead of its own images and shows the album text and favorite tag. Every row gets a
 * MenuActionListener built with this adapter, its holder and its folder. context, folders and
 * inflater must be set before rows bind.
 */
package com.camera.function.main.selector.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import album.AlbumItem;
import favorite.FavoriteList;
import app.camera.ui.MenuActionListener;
import t2.ActionListener;
import t2.AlbumFolderViewHolder;

import com.bumptech.glide.Glide;
import com.camera.function.main.selector.entry.Image;
import com.cuji.cam.camera.R;

import java.io.File;
import java.util.ArrayList;

public class ProductionFolderAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList folders;
    public LayoutInflater inflater;
    /**
     * Stored through setOnFolderSelectListener; nothing in this class calls it.
     */
    public ActionListener folderSelectListener;

    @Override
    public final int getItemCount() {
        ArrayList folders = this.folders;
        // A null folders list shows no rows instead of throwing.
        return folders == null ? 0 : folders.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumFolderViewHolder viewHolder = (AlbumFolderViewHolder) holder;
        AlbumItem folder = (AlbumItem) folders.get(position);
        ArrayList images;
        // Only position 0 reads the shared FavoriteList.images. Its folder entry still gives the
        // shown name.
        if (position == 0) {
            images = FavoriteList.images;
            viewHolder.albumText.setVisibility(View.VISIBLE);
            viewHolder.favoriteTag.setVisibility(View.VISIBLE);
        } else {
            images = folder.images;
            viewHolder.albumText.setVisibility(View.GONE);
            viewHolder.favoriteTag.setVisibility(View.GONE);
        }

        viewHolder.folderName.setText(folder.name);
        Context mContext = context;
        ImageView imageView = viewHolder.image;
        TextView folderSize = viewHolder.folderSize;
        // Null and empty image lists are treated alike, as "none".
        if (images != null && !images.isEmpty()) {
            // One image uses the singular label and more use the plural, e.g. "3 " plus the plural
            // string.
            if (images.size() == 1) {
                folderSize.setText(images.size() + " " + mContext.getResources().getString(R.string.single_picture));
                Glide.with(mContext).as(Drawable.class).load(new File(((Image) images.get(0)).path)).into(imageView);
            } else {
                folderSize.setText(images.size() + " " + mContext.getResources().getString(R.string.more_picture));
                Glide.with(mContext).as(Drawable.class).load(new File(((Image) images.get(0)).path)).into(imageView);
            }
        } else {
            folderSize.setText(mContext.getResources().getString(R.string.none_picture));
            // Clearing the bitmap keeps a recycled row from showing the previous folder's
            // thumbnail.
            imageView.setImageBitmap(null);
        }

        // A new listener is attached on each bind so it refers to this position's folder.
        viewHolder.itemView.setOnClickListener(new MenuActionListener(this, viewHolder, folder, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflater must be set before the first row is created, or this throws.
        View view = inflater.inflate(R.layout.single_adapter_folder, parent, false);
        return new AlbumFolderViewHolder(view);
    }

    public void setOnFolderSelectListener(ActionListener folderSelectListener) {
        this.folderSelectListener = folderSelectListener;
    }
}
