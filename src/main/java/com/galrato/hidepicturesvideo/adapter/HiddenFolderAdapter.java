/*
 * Shows the hidden folders in the shared static HiddenFileManager.hideFolders list, with native ad
 * cards at position 2 and at every nonzero multiple of 4. Each position binds the folder at that
 * index, ad rows included, so the row count is the folder count. A folder's thumbnail is loaded
 * with Glide from the hidden file of the first model that HiddenFileManager.modelsByFolder lists
 * under the folder's id; otherwise the default folder drawable stays. Taps reach an optional
 * listener as the adapter position, and each bound row's option icon is hidden.
 */
package com.galrato.hidepicturesvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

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
import com.galrato.hidepicturesvideo.model.Folder;
import com.galrato.hidepicturesvideo.model.GalleryModel;
import com.galrato.hidepicturesvideo.util.DebugLog;
import com.galrato.hidepicturesvideo.util.HiddenFileManager;

import java.io.File;
import java.util.List;

public class HiddenFolderAdapter extends RecyclerView.Adapter<HiddenFolderAdapter.HiddenFolderViewHolder> {

    private Context context;
    /**
     * Taken from the pool in the constructor; ad rows index it by position modulo its size.
     */
    private List<UnifiedNativeAd> nativeAds;
    private OnHiddenFolderClickListener listener;

    public HiddenFolderAdapter(Context context) {
        this.context = context;
        nativeAds = NativeAdPool.getInstance().getAds();
    }

    public void setListener(OnHiddenFolderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(HiddenFolderViewHolder holder, final int position) {
        // When the folder list is null or empty, nothing is bound and no click handler is set.
        if (HiddenFileManager.hideFolders != null && HiddenFileManager.hideFolders.size() > 0) {
            int type = getItemViewType(position);
            if (type == TYPE_AD && !nativeAds.isEmpty()) {
                ((AdHiddenFolderViewHolder) holder).adView.setVisibility(View.VISIBLE);
                // With 3 ads, position 2 takes ad 2, position 4 takes ad 1 and position 8 takes ad
                // 2.
                UnifiedNativeAd ad = nativeAds.get(position % nativeAds.size());
                populateNativeAd(ad, ((AdHiddenFolderViewHolder) holder).adView);
            } else {
                if (type == TYPE_AD) {
                    ((AdHiddenFolderViewHolder) holder).adView.setVisibility(View.GONE);
                }
            }
            // Read after the ad step, so ad rows also show the folder at their position.
            Folder folder = HiddenFileManager.hideFolders.get(position);
            holder.nameView.setText(folder.getFolderName());
            holder.countView.setText(folder.getFileSum() + "");
            // Reset to the default first, so a recycled holder never keeps another folder's
            // thumbnail when no path is found below.
            holder.imageView.setImageResource(R.drawable.default_image_folder_avatar);
            if (HiddenFileManager.modelsByFolder != null) {
                // Models are grouped by folder id, and the first model's hidden file becomes the
                // cover.
                List<GalleryModel> models = HiddenFileManager.modelsByFolder.get(folder.getId());
                if (models != null && models.size() > 0) {
                    String path = models.get(0).getHiddenPath();
                    DebugLog.debug("INFOOOOOOOOOOOOOOOO " + folder.getFolderName() + " " + path + " " + folder.getFileSum());
                    if (path != null) {
                        RequestOptions options = new RequestOptions().centerCrop()
                                .placeholder(R.drawable.default_image_folder_avatar)
                                .error(R.drawable.default_image_folder_avatar)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .priority(Priority.HIGH);
                        Glide.with(holder.itemView.getContext())
                                .load(new File(path))
                                .apply(options)
                                .into(holder.imageView);
                    }
                } else {
                    holder.imageView.setImageResource(R.drawable.default_image_folder_avatar);
                }
            }
            // Reports the position captured at this bind.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFolderClick(position);
                    }
                }
            });
            // The option icon is hidden on every bound row.
            holder.optionView.setVisibility(View.GONE);
        }
    }

    private static final int TYPE_FOLDER = 0;
    private static final int TYPE_AD = 1;

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_FOLDER;
        }
        // Ads fall at positions 2, 4, 8, 12 and so on, while 1, 3, 5, 6 and 7 are folders; so 2
        // and 4 are ads only two positions apart.
        if (position % 4 == 0 || position == 2) {
            return TYPE_AD;
        }
        return TYPE_FOLDER;
    }

    @Override
    public HiddenFolderAdapter.HiddenFolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // Ad rows need AdHiddenFolderViewHolder because binding casts to it.
        if (viewType == TYPE_AD) {
            // Inflate the layout for an ad item
            view = inflater.inflate(R.layout.item_list_hidden_folder_ad, parent, false);
            return new HiddenFolderAdapter.AdHiddenFolderViewHolder(view);
        } else {
            // Inflate the layout for a normal item
            view = inflater.inflate(R.layout.item_list_hidden_folder, parent, false);
            return new HiddenFolderAdapter.HiddenFolderViewHolder(view);
        }
    }

    /**
     * Registers the asset views, fills the headline, call to action, icon, and either the rating
     * or the advertiser, then calls setNativeAd.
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
        // The advertiser is shown only when no rating exists; INVISIBLE keeps its space, while
        // GONE for the rating collapses it.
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
    public int getItemCount() {
        // A null list gives zero rows.
        if (HiddenFileManager.hideFolders != null) {
            return HiddenFileManager.hideFolders.size();
        }
        return 0;
    }

    /**
     * Looks up the folder row views once; the ad subclass repeats these lookups on the ad layout.
     */
    public class HiddenFolderViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView imageView;
        AppCompatImageView optionView;
        TextView countView;
        TextView nameView;
        View itemLayout;

        public HiddenFolderViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.ivFolder);
            optionView = view.findViewById(R.id.ivOptionFolder);
            nameView = view.findViewById(R.id.tvNameFolder);
            countView = view.findViewById(R.id.tvSumFileInFolder);
            itemLayout = view.findViewById(R.id.viewFolder);
        }
    }

    /**
     * Adds the UnifiedNativeAdView that populateNativeAd fills.
     */
    class AdHiddenFolderViewHolder extends HiddenFolderAdapter.HiddenFolderViewHolder {
        UnifiedNativeAdView adView;

        AdHiddenFolderViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);
        }
    }

    /**
     * Receives the adapter position, which is also the index into hideFolders because ads take no
     * extra rows.
     */
    public interface OnHiddenFolderClickListener {
        void onFolderClick(int position);
    }
}
