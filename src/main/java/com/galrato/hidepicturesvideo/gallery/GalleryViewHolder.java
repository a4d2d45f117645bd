/*
 * Row view holder for a gallery item. The constructor finds the name, avatar, size and date views
 * once, and the static bind fills them from a GalleryModel. Size text comes from HiddenFileManager
 * and the date from TimeFormatter. Glide loads the avatar from the item's original file path; with
 * no path, a default drawable is set instead.
 */
package com.galrato.hidepicturesvideo.gallery;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.model.GalleryModel;
import com.galrato.hidepicturesvideo.util.HiddenFileManager;
import com.galrato.hidepicturesvideo.util.TimeFormatter;

import java.io.File;

public class GalleryViewHolder extends RecyclerView.ViewHolder {
    TextView nameView;
    ImageView avatarView;
    TextView dateView;
    TextView sizeView;

    public GalleryViewHolder(View itemView) {
        super(itemView);

        nameView = (TextView) itemView.findViewById(R.id.name);
        avatarView = (ImageView) itemView.findViewById(R.id.avatar);
        sizeView = (TextView) itemView.findViewById(R.id.size);
        dateView = (TextView) itemView.findViewById(R.id.dateCreate);

    }

    public static void bind(Context context, GalleryViewHolder holder, GalleryModel item) {
        holder.nameView.setText(item.getAvatarName());
        String size = HiddenFileManager.formatFileSize(item.getSize());
        // When the formatter returns null, the size view keeps its current text.
        if (size != null) {
            holder.sizeView.setText(size);
        }
        String timeFormat = "MMM dd, yyyy";

        // The stored value is multiplied by 1000 before formatting. Using 1000L makes the product
        // a long, so 3,000,000 becomes 3,000,000,000 rather than overflowing an int.
        String date = TimeFormatter.formatDate(item.getCreateDay() * 1000L, timeFormat);
        holder.dateView.setText(date);
        String originPath = item.getOriginPath();
        if (originPath != null) {
            // The same default drawable serves as the placeholder while loading and as the error
            // image. DiskCacheStrategy.ALL caches both the source file and the center-cropped
            // result on disk.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.default_image_folder_avatar)
                    .error(R.drawable.default_image_folder_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(com.bumptech.glide.Priority.HIGH);

            Glide.with(context)
                    .load(new File(originPath))
                    .apply(requestOptions)
                    .into(holder.avatarView);
        } else {
            holder.avatarView.setImageResource(R.drawable.default_image_folder_avatar);
        }
    }
}
