/*
 * Lists the hidden files in the shared static HiddenFileManager.hiddenList as list or grid rows,
 * following the style stored by PrefsHelper, with native ad cards at position 2 and at every
 * nonzero multiple of 5. Every position maps to the model at that index, so the row count is the
 * list size. A long press sets the static editMode flag, which swaps each row's option button for
 * a checkbox; taps then flip each model's edited flag, which getEditedCount reads and setAllEdited
 * sets. Clicks reach two optional listeners as positions, and removeItem and addItem change the
 * shared list before notifying.
 */
package com.galrato.hidepicturesvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.renmezo.core.NativeAdPool;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.model.GalleryModel;
import com.galrato.hidepicturesvideo.util.DebugLog;
import com.galrato.hidepicturesvideo.util.HiddenFileManager;
import com.galrato.hidepicturesvideo.util.PrefsHelper;
import com.galrato.hidepicturesvideo.util.TimeFormatter;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HiddenFileAdapter extends RecyclerView.Adapter<HiddenFileAdapter.HiddenFileViewHolder> {

    /**
     * Used by getItemViewType to read the stored style and by Glide when binding.
     */
    private Context context;
    private OnFileActionListener listener;
    private OnOptionClickListener optionListener;
    /**
     * Taken from the pool in the constructor; ad rows pick from it by position modulo its size.
     */
    private List<UnifiedNativeAd> nativeAds;

    public void setOptionListener(OnOptionClickListener optionListener) {
        this.optionListener = optionListener;
    }

    public HiddenFileAdapter(Context context) {
        this.context = context;
        nativeAds = NativeAdPool.getInstance().getAds();
    }

    /**
     * Non-ad rows in getItemViewType return the style value itself, so TYPE_FILE_LIST and
     * TYPE_FILE_GRID must stay equal to LAYOUT_LIST and LAYOUT_GRID.
     */
    public static final int TYPE_FILE_LIST = 0;
    public static final int TYPE_FILE_GRID = 1;
    public static final int TYPE_AD_LIST = 2;
    private static final int TYPE_AD_GRID = 3;
    private static int spanCount = 3;

    public static final int LAYOUT_LIST = 0;
    public static final int LAYOUT_GRID = 1;

    /**
     * Public and static, so every instance shares it and it outlives any one adapter; a long press
     * sets it to true, and each bind reads it.
     */
    public static boolean editMode = false;


    /**
     * Counts edited models over the whole list, whether or not they are on screen; a null list
     * gives 0.
     */
    public int getEditedCount() {
        int count = 0;
        if (HiddenFileManager.hiddenList != null) {
            for (GalleryModel model : HiddenFileManager.hiddenList) {
                if (model.isEdited()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Removes the model from the shared list, then rebinds from position onward. Later rows
     * thereby refresh the positions their click handlers captured and, since ad slots are fixed by
     * position, their view types.
     */
    public void removeItem(int position) {
        HiddenFileManager.hiddenList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, HiddenFileManager.hiddenList.size());
    }

    /**
     * Rebinds one row so it picks up changes to its model, such as the edited flag.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }


    /**
     * Follows the same steps as the folder adapters, minus a media view: register the asset views,
     * fill them, then call setNativeAd.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setVisibility(View.VISIBLE);
        // Set other ad elements.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Advertiser text appears only when the ad has no star rating.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }


    @Override
    public int getItemViewType(int position) {
        // Read from preferences on every call, so a change to the stored style changes the view
        // types on the next bind.
        int style = PrefsHelper.getStyleAdapter(context);
        switch (style) {
            case LAYOUT_LIST:
                // In list style, position 0 is a file and positions 2, 5, 10 and so on are ads.
                if (position == 0)
                    return TYPE_FILE_LIST;
                if (position % 5 == 0 || position == 2) {
                    return TYPE_AD_LIST;
                }
                // falls through; the grid checks below no longer match here
            case LAYOUT_GRID:
                if (position == 0) {
                    return TYPE_FILE_GRID;
                }
                if (position % 5 == 0 || position == 2) {
                    return TYPE_AD_GRID;
                }
            // Non-ad rows return the style itself: in list style, position 7 passes every check
            // and gets 0, which equals TYPE_FILE_LIST; in grid style it gets 1, which equals
            // TYPE_FILE_GRID.
            default:
                return style;
        }
    }

    @NotNull
    @Override
    public HiddenFileViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // Each ad type has its own layout, but both use AdHiddenFileViewHolder, which binding
        // casts to.
        switch (viewType) {
            case TYPE_AD_LIST:
                view = inflater.inflate(R.layout.item_native_ads_hidden_list, parent, false);
                return new AdHiddenFileViewHolder(view);
            case TYPE_AD_GRID:
                view = inflater.inflate(R.layout.item_native_ads_hidden_grid, parent, false);
                return new AdHiddenFileViewHolder(view);
            case TYPE_FILE_LIST:
                view = inflater.inflate(R.layout.item_hidden_file, parent, false);
                return new HiddenFileViewHolder(view);
            case TYPE_FILE_GRID:
                view = inflater.inflate(R.layout.item_hidden_file_grid, parent, false);
                return new HiddenFileViewHolder(view);
            default:
                return new HiddenFileViewHolder(null);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only writes a debug log line; no other work is done at attach time.
        DebugLog.debug("VAOOO ");
    }

    /**
     * Does not notify the adapter, so visible checkboxes change only after the caller triggers a
     * rebind.
     */
    public void setAllEdited(boolean edited) {
        if (HiddenFileManager.hiddenList != null) {
            for (GalleryModel model : HiddenFileManager.hiddenList) {
                model.setEdited(edited);
            }
        }
    }

    @Override
    public void onBindViewHolder(final HiddenFileViewHolder holder, final int position) {
        // When the list is null or empty, nothing is bound and no click handlers are set.
        if (HiddenFileManager.hiddenList != null && HiddenFileManager.hiddenList.size() > 0) {
            final GalleryModel model = HiddenFileManager.hiddenList.get(position);
            // Pictures hide the overlay; every other file type shows it.
            if (model.getFileType() == HiddenFileManager.TYPE_PICTURE) {
                holder.overlayView.setVisibility(View.INVISIBLE);
            } else {
                holder.overlayView.setVisibility(View.VISIBLE);
            }
            int type = getItemViewType(position);
            // Ad rows also receive the file at their position, because the ad holder extends the
            // file holder.
            if ((type == TYPE_AD_LIST || type == TYPE_AD_GRID) && !nativeAds.isEmpty()) {
                ((AdHiddenFileViewHolder) holder).adView.setVisibility(View.VISIBLE);
                // With 4 ads, position 2 takes ad 2, and position 10 also takes ad 2 (10 % 4).
                UnifiedNativeAd ad = nativeAds.get(position % nativeAds.size());
                populateNativeAd(ad, ((AdHiddenFileViewHolder) holder).adView);
            } else {
                if (type == TYPE_AD_LIST || type == TYPE_AD_GRID) {
                    ((AdHiddenFileViewHolder) holder).adView.setVisibility(View.GONE);
                }
            }
            // The checkbox and option button are exclusive: edit mode shows only the checkbox.
            if (editMode) {
                holder.editCheckBox.setVisibility(View.VISIBLE);
                holder.optionButton.setVisibility(View.GONE);
            } else {
                holder.editCheckBox.setVisibility(View.GONE);
                holder.optionButton.setVisibility(View.VISIBLE);
            }
            // Set in both branches because a recycled holder keeps the previous row's checked
            // state.
            if (model.isEdited()) {
                holder.editCheckBox.setChecked(true);
            } else {
                holder.editCheckBox.setChecked(false);
            }
            holder.nameView.setText(model.getAvatarName());
            String fileSize = HiddenFileManager.formatFileSize(model.getSize());
            // If formatFileSize returns null, the text is left untouched and keeps whatever the
            // holder last showed.
            if (fileSize != null) {
                holder.sizeView.setText(fileSize);
            }
            // The pattern gives an abbreviated month, a two-digit day and a four-digit year.
            String date = TimeFormatter.formatDate(model.getCreateDay(), "MMM dd, yyyy");
            holder.dateView.setText(date);
            String path = model.getHiddenPath();
            if (path != null) {
                RequestOptions options = new RequestOptions().centerCrop()
                        .placeholder(R.drawable.default_image_folder_avatar)
                        .error(R.drawable.default_image_folder_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH);
                Glide.with(context)
                        .load(new File(path))
                        .apply(options)
                        .into(holder.avatarView);
            } else {
                holder.avatarView.setImageResource(R.drawable.default_image_folder_avatar);
            }
            // In edit mode a tap flips the edited flag and the checkbox before the listener runs,
            // so the listener sees the new state; with no listener set, a tap does nothing.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if(editMode){
                            model.setEdited(!model.isEdited());
                            holder.editCheckBox.setChecked(model.isEdited());
                        }
                        listener.onItemClick(position);
                    }
                }
            });
            // Turns on edit mode for all rows, but the full refresh happens only when a listener
            // exists. Returning false leaves the long press unconsumed, so on release the click
            // handler also runs and, with editMode now true, marks this item.
            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    editMode = true;
                    if (listener != null) {
                        listener.onSelectionChanged();
                        notifyDataSetChanged();
                    }
                    return false;
                }
            });
            // Reports the row position; the button is hidden in edit mode, so this fires only
            // outside it.
            holder.optionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (optionListener != null) {
                        optionListener.onOptionClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (HiddenFileManager.hiddenList != null)
            return HiddenFileManager.hiddenList.size();
        return 0;
    }

    public void setListener(OnFileActionListener listener) {
        this.listener = listener;
    }

    /**
     * Appends to the shared list and notifies the new last index; because ad slots are fixed by
     * position, the appended model may land in an ad row.
     */
    public void addItem(GalleryModel model) {
        HiddenFileManager.hiddenList.add(model);
        notifyItemInserted(HiddenFileManager.hiddenList.size() - 1);
    }

    /**
     * Finds the views by id once; ad layouts go through the same lookups by way of the subclass.
     */
    public class HiddenFileViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView sizeView;
        TextView dateView;
        ImageView avatarView;
        FrameLayout adContainer;
        View itemLayout;
        View overlayView;
        AppCompatCheckBox editCheckBox;
        AppCompatImageView optionButton;

        public HiddenFileViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.viewItem);
            adContainer = view.findViewById(R.id.viewAds);
            nameView = view.findViewById(R.id.name);
            sizeView = view.findViewById(R.id.size);
            dateView = view.findViewById(R.id.dateCreate);
            avatarView = view.findViewById(R.id.avatar);
            overlayView = view.findViewById(R.id.viewOverlay);
            editCheckBox = view.findViewById(R.id.cbEditHiddenFile);
            optionButton = view.findViewById(R.id.ivOption);
        }
    }

    /**
     * Adds the UnifiedNativeAdView that populateNativeAd fills for ad rows.
     */
    class AdHiddenFileViewHolder extends HiddenFileViewHolder {
        UnifiedNativeAdView adView;

        AdHiddenFileViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);
        }
    }

    /**
     * onItemClick fires on every tap while a listener is set; onSelectionChanged fires when a long
     * press turns on edit mode.
     */
    public interface OnFileActionListener {
        void onItemClick(int position);

        void onSelectionChanged();
    }

    public interface OnOptionClickListener {
        void onOptionClick(int position);
    }
}
