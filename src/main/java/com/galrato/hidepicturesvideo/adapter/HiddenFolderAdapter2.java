/*
 * Lists hidden folders read straight from the static HiddenFileManager.hideFolders list, in a list
 * or grid layout fixed in the constructor, with native ad rows at set positions. getItemViewType
 * maps each position to a plain or ad type for that mode, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder fills the folder name, file count and thumbnail for every row,
 * plus the ad part of ad rows. removeFolder and addFolder change the shared list first and then
 * notify the RecyclerView, so that the row count and the notifications agree. Taps on a folder or
 * on its option button go to the RowListener by position.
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

import androidx.recyclerview.widget.RecyclerView;

import com.renmezo.core.AdsController;
import com.renmezo.core.NativeAdPool;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.callback.RowListener;
import com.galrato.hidepicturesvideo.model.Folder;
import com.galrato.hidepicturesvideo.model.HideFolder;
import com.galrato.hidepicturesvideo.util.HiddenFileManager;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HiddenFolderAdapter2 extends RecyclerView.Adapter<HiddenFolderAdapter2.FolderViewHolder> {
    /**
     * The ad types are numbered after the public list and grid modes, so none of the four view
     * types share a number.
     */
    private static final int VIEW_TYPE_AD_LIST = 2;
    private static final int VIEW_TYPE_AD_GRID = 3;
    private Context context;
    public static final int VIEW_TYPE_LIST = 0;
    public static final int VIEW_TYPE_GRID = 1;
    /**
     * Fixed at construction; getItemViewType works out each row's type from it.
     */
    private final int viewMode;

    private RowListener listener;
    /**
     * Taken once from the shared ad pool; ads are chosen by position, and ad rows collapse while
     * the list is empty.
     */
    private List<com.google.android.gms.ads.formats.UnifiedNativeAd> nativeAds;

    public HiddenFolderAdapter2(Context context, int viewMode) {
        this.context = context;
        this.viewMode = viewMode;
        nativeAds = NativeAdPool.getInstance().getAds();
    }

    /**
     * Removes the folder from the shared list before notifying, so the count the RecyclerView
     * reads afterwards already excludes it.
     */
    public void removeFolder(int position) {
        HiddenFileManager.hideFolders.remove(position);
        notifyItemRemoved(position);
        // The range change rebinds the rows after the removed one. Their click handlers capture
        // the position at bind time, so without this they would still report their old positions.
        notifyItemRangeChanged(position, HiddenFileManager.hideFolders.size());
    }

    public void notifyFolderChanged(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        // In list mode the checks run here, and the break for plain list rows reaches the later
        // checks, which can then only end at the final return of viewMode, that is VIEW_TYPE_LIST.
        // Grid mode goes straight to those checks.
        switch (viewMode) {
            case VIEW_TYPE_LIST:
                if (position == 0) {
                    return VIEW_TYPE_LIST;
                }
                // Ads go at position 2 and at each multiple of 5 after 0: 2, 5, 10, 15 and so on.
                // For example, position 10 gives 10 % 5 == 0 and becomes an ad row, while position
                // 7 stays a folder row.
                if (position % 5 == 0 || position == 2) {
                    return VIEW_TYPE_AD_LIST;
                }
                break;
            case VIEW_TYPE_GRID:
                break;
            default:
                // Any mode other than list or grid is returned unchanged as the view type.
                return viewMode;
        }

        // Reached in grid mode, and also for plain list rows, where it changes nothing because
        // position 0 has already returned.
        if (position == 0) {
            return VIEW_TYPE_GRID;
        }

        if (position % 5 == 0 || position == 2) {
            return VIEW_TYPE_AD_GRID;
        }
        return viewMode;
    }

    @NotNull
    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_GRID:
                view = layoutInflater.inflate(R.layout.item_gird_hidden_folder, parent, false);
                return new FolderViewHolder(view);
            case VIEW_TYPE_AD_LIST:
                view = layoutInflater.inflate(R.layout.item_native_ads_folder_list, parent, false);
                return new AdFolderViewHolder(view);
            case VIEW_TYPE_AD_GRID:
                view = layoutInflater.inflate(R.layout.item_native_ads_folder_grid, parent, false);
                return new AdFolderViewHolder(view);
            case VIEW_TYPE_LIST:
                view = layoutInflater.inflate(R.layout.item_list_hidden_folder, parent, false);
                return new FolderViewHolder(view);
            default:
                return new FolderViewHolder(null);
        }
    }

    @Override
    public void onBindViewHolder(@NotNull FolderViewHolder holder, int position) {
        // Binding is skipped entirely while the shared list is null or empty, leaving the holder
        // as it was.
        if (HiddenFileManager.hideFolders != null && HiddenFileManager.hideFolders.size() > 0) {
            // Ad rows show a folder too: the position indexes hideFolders directly, so an ad sits
            // in the same row as the folder at that position.
            final Folder folder = HiddenFileManager.hideFolders.get(position);
            // bind folder name & file count
            holder.folderName.setText(folder.getFolderName());
            holder.fileCount.setText(folder.getFileSum() + "");

            int viewType = getItemViewType(position);

            if ((viewType == VIEW_TYPE_AD_LIST || viewType == VIEW_TYPE_AD_GRID) && !nativeAds.isEmpty()) {
                AdFolderViewHolder holder1 = (AdFolderViewHolder) holder;
                holder1.adView.setVisibility(View.VISIBLE);
                UnifiedNativeAdView adView = holder1.adView;
                // Ads are used in turn by position: with 2 pooled ads, position 5 shows ad 1 and
                // position 10 shows ad 0.
                com.google.android.gms.ads.formats.UnifiedNativeAd adData = nativeAds.get(position % nativeAds.size());
                bindAdView(adData, adView);
            } else if (viewType == VIEW_TYPE_AD_LIST || viewType == VIEW_TYPE_AD_GRID) {
                AdFolderViewHolder holder1 = (AdFolderViewHolder) holder;
                holder1.adView.setVisibility(View.GONE);
            }

            // load avatar
            String firstPath = HiddenFileManager.getFirstHiddenPath(context, folder.getId());
            // The thumbnail is the folder's first hidden file, looked up on every bind by folder
            // id.
            if (firstPath != null) {
                // Glide center-crops the image, caches it on disk with DiskCacheStrategy.ALL,
                // loads it at high priority and shows the default avatar while loading and on
                // error.
                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.default_image_folder_avatar)
                        .error(R.drawable.default_image_folder_avatar)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .priority(com.bumptech.glide.Priority.HIGH);
                com.bumptech.glide.Glide.with(holder.itemView.getContext())
                        .load(new File(firstPath))
                        .apply(requestOptions)
                        .into(holder.folderImage);
            } else {
                // Set explicitly so that a recycled holder does not keep the previous folder's
                // thumbnail.
                holder.folderImage.setImageResource(R.drawable.default_image_folder_avatar);
            }

            // The handler uses the position captured at bind time; removeFolder's range change
            // rebinds the later rows to refresh it.
            holder.folderView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onFolderClick(position);
                }
                // AdsController.onUserClick runs on every folder tap, even when no listener is
                // set.
                AdsController.onUserClick();
            });

            holder.optionButton.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onFolderOptionClick(position);
                }
            });
        }
    }

    /**
     * Looks up the same ids in both the folder layouts and the ad layouts it is built for; any id
     * a layout does not contain leaves that field null.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {
        TextView folderName, fileCount;
        ImageView folderImage, optionButton;
        View folderView, effectView;
        FrameLayout adContainer;

        FolderViewHolder(View itemView) {
            super(itemView);
            folderImage = itemView.findViewById(R.id.ivFolder);
            folderName = itemView.findViewById(R.id.tvNameFolder);
            optionButton = itemView.findViewById(R.id.ivOptionFolder);
            fileCount = itemView.findViewById(R.id.tvSumFileInFolder);
            folderView = itemView.findViewById(R.id.viewFolder);
            effectView = itemView.findViewById(R.id.viewEffect);
            adContainer = itemView.findViewById(R.id.viewAds);

        }
    }

    /**
     * Holder for ad rows; it extends FolderViewHolder so that ad rows carry the folder views as
     * well.
     */
    class AdFolderViewHolder extends FolderViewHolder {
        UnifiedNativeAdView adView;

        AdFolderViewHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.ad_view);
        }
    }

    /**
     * Assigns the asset views and fills the headline and call-to-action text. It hides the icon
     * with INVISIBLE when the ad has none and shows the star rating, or else the advertiser,
     * before calling setNativeAd once the views are filled.
     */
    private void bindAdView(com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setVisibility(View.VISIBLE);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        com.google.android.gms.ads.formats.NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // When a star rating is present the advertiser view is not touched, so it keeps its
        // earlier visibility.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    @Override
    public int getItemCount() {
        // A null shared list counts as no rows.
        if (HiddenFileManager.hideFolders != null) {
            return HiddenFileManager.hideFolders.size();
        }
        return 0;
    }

    public void setListener(RowListener listener) {
        this.listener = listener;
    }

    /**
     * Appends to the shared list and notifies an insert at its new last index; going from 4 to 5
     * folders, for example, notifies position 4.
     */
    public void addFolder(HideFolder folder) {
        HiddenFileManager.hideFolders.add(folder);
        notifyItemInserted(HiddenFileManager.hideFolders.size() - 1);
    }
}
