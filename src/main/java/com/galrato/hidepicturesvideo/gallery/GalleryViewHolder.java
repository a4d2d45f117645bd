package com.galrato.hidepicturesvideo.gallery;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.b_2;
import com.bumptech.glide.load.p.j;
import com.bumptech.glide.t.h;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.model.GalleryModel;
import com.galrato.hidepicturesvideo.util.HiddenFileManager;
import com.galrato.hidepicturesvideo.util.TimeFormatter;

import java.io.File;

public class GalleryViewHolder extends RecyclerView.d0 {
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
        if (size != null) {
            holder.sizeView.setText(size);
        }
        String timeFormat = "MMM dd, yyyy";

        String date = TimeFormatter.formatDate(item.getCreateDay() * 1000L, timeFormat);
        holder.dateView.setText(date);
        String originPath = item.getOriginPath();
        if (originPath != null) {
            h requestOptions = new h()
                    .b()
                    .e(R.drawable.default_image_folder_avatar)
                    .b(R.drawable.default_image_folder_avatar)
                    .a(j.a)
                    .a(com.bumptech.glide.h.HIGH);

            b_2.e(context)
                    .a(new File(originPath))
                    .a(requestOptions)
                    .a(holder.avatarView);
        } else {
            holder.avatarView.setImageResource(R.drawable.default_image_folder_avatar);
        }
    }
}
