/*
 * RecyclerView holder for an album folder row. It keeps the thumbnail, folder name text, folder
 * size text, album text container and favorite tag found in the item layout.
 */
package t2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cuji.cam.camera.R;

public final class AlbumFolderViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout albumText;
    public final ImageView favoriteTag;
    public final TextView folderName;
    public final TextView folderSize;
    public final ImageView image;


    /**
     * Each view is looked up once here; an id missing from the inflated layout leaves its field
     * null.
     */
    public AlbumFolderViewHolder(View view) {
        super(view);
        this.image = view.findViewById(R.id.iv_image);
        this.folderName = view.findViewById(R.id.tv_folder_name);
        this.folderSize = view.findViewById(R.id.tv_folder_size);
        this.albumText = view.findViewById(R.id.album_text);
        this.favoriteTag = view.findViewById(R.id.favorite_tag);
    }


}
