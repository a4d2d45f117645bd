/*
 * Backs the second multi-selection list of gallery items (a BaseRightAdapter). It uses only the
 * plain gallery layout and binds each item through GalleryViewHolder.bind. On a tap it reports the
 * row's position to the ItemsSwapListener with the default mode, the counterpart of the selected
 * mode used by the ad-mixing gallery list.
 */
package com.galrato.hidepicturesvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.callback.ItemsSwapListener;
import com.galrato.hidepicturesvideo.fragments.SelectFileFragment;
import com.galrato.hidepicturesvideo.gallery.GalleryViewHolder;
import com.galrato.hidepicturesvideo.model.GalleryModel;
import com.yalantis.multiselection.lib.adapter.BaseRightAdapter;

import org.jetbrains.annotations.NotNull;

public class GalleryPlainAdapter extends BaseRightAdapter<GalleryModel, GalleryViewHolder> {
    private Context context;
    private ItemsSwapListener listener;

    public GalleryPlainAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NotNull GalleryViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        GalleryViewHolder.bind(context, holder, getItemAt(position));

        // The whole row takes the tap here. After 200 ms of pressed state the adapter position is
        // read and reported, so setListener must already have been called.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setPressed(true);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setPressed(false);
                        listener.onItemsSwapped(holder.getAdapterPosition(), SelectFileFragment.MODE_DEFAULT);
                    }
                }, 200);
            }
        });
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context instead of the parent's; viewType is ignored
        // because every row uses the same layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false);
        return new GalleryViewHolder(view);
    }

    public void setListener(ItemsSwapListener listener) {
        this.listener = listener;
    }
}
