/*
 * Shows the folders held in the shared static list MediaLoader.folders as RecyclerView rows, and
 * places a native ad card at every position that is a nonzero multiple of 5. Ads do not add rows:
 * the item count is the folder count, and an ad row still binds the folder at its own position
 * into the holder views it inherits. Ads come from the NativeAdPool list taken when the adapter is
 * built, and each ad row picks one by its position modulo the pool size. A tap on a row's pick
 * view goes to the optional OnFolderClickListener as the adapter position.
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

import androidx.recyclerview.widget.RecyclerView;

import com.renmezo.core.NativeAdPool;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.model.GalleryFolder;
import com.galrato.hidepicturesvideo.util.MediaLoader;

import java.io.File;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    /**
     * Optional; while it is null, taps on rows are ignored.
     */
    private OnFolderClickListener listener;
    /**
     * Taken once when the adapter is built; onBindViewHolder indexes it by position modulo its
     * size and treats an empty list as having no ads.
     */
    private List<UnifiedNativeAd> nativeAds = NativeAdPool.getInstance().getAds();

    public void setListener(OnFolderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, final int position) {
        // When no folders are loaded nothing is bound, but the click handler below is still set.
        if (MediaLoader.folders != null && MediaLoader.folders.size() > 0) {
            final GalleryFolder folder = MediaLoader.folders.get(position);
            int type = getItemViewType(position);
            if (type == TYPE_AD && !nativeAds.isEmpty()) {
                ((AdFolderViewHolder) holder).adView.setVisibility(View.VISIBLE);
                // Rotates through the pool; with 3 ads, position 5 gets 5 % 3 = 2 and position 10
                // gets 10 % 3 = 1.
                UnifiedNativeAd ad = nativeAds.get(position % nativeAds.size());
                populateNativeAd(ad, ((AdFolderViewHolder) holder).adView);
            } else {
                // An ad row with an empty pool hides its ad view.
                if (type == TYPE_AD) {
                    ((AdFolderViewHolder) holder).adView.setVisibility(View.GONE);
                }
            }
            holder.sumView.setText(folder.getFileSum() + "");
            holder.nameView.setText(folder.getFolderName());

            // Without an avatar path the default drawable is set explicitly, which also replaces
            // any image left in a recycled holder.
            if (folder.getAvatar() != null) {
                // The same default drawable is the placeholder while loading and the error image
                // when the file cannot be loaded.
                RequestOptions defaultOptions = new RequestOptions().centerCrop()
                        .placeholder(R.drawable.default_image_folder_avatar)
                        .error(R.drawable.default_image_folder_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH);
                Glide.with(holder.itemView.getContext())
                        .load(new File(folder.getAvatar()))
                        .apply(defaultOptions)
                        .into(holder.avatarView);
            } else {
                holder.avatarView.setImageResource(R.drawable.default_image_folder_avatar);
            }
        }
        // Set outside the folder check so every row gets a handler; it reports the position
        // captured at bind time, which stays fixed until the row is bound again.
        holder.pickView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFolderClick(position);
            }
        });
    }

    /**
     * View-type codes; TYPE_AD selects the ad layout and the AdFolderViewHolder that
     * onBindViewHolder casts to.
     */
    private static final int TYPE_FOLDER = 0;
    private static final int TYPE_AD = 1;

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always a folder; after it, positions 5, 10, 15 and so on are ads, while 1
        // to 4 and 6 to 9 are folders.
        if (position == 0) {
            return TYPE_FOLDER;
        }
        if (position % 5 == 0) {
            return TYPE_AD;
        }
        return TYPE_FOLDER;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // The holder class must match the type, because ad rows are cast to AdFolderViewHolder
        // during binding.
        if (viewType == TYPE_AD) {
            // Inflate the layout for an ad item
            view = inflater.inflate(R.layout.item_native_ads, parent, false);
            return new AdFolderViewHolder(view);
        } else {
            // Inflate the layout for a normal item
            view = inflater.inflate(R.layout.item_gallery_folder, parent, false);
            return new FolderViewHolder(view);
        }
    }

    /**
     * Registers the ad layout's child views with the UnifiedNativeAdView, fills them from the ad,
     * and only then hands the ad to the view with setNativeAd.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setVisibility(View.VISIBLE);

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        // Set other ad elements.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        NativeAd.Image icon = nativeAd.getIcon();

        // A missing icon is made INVISIBLE and keeps its space, whereas a missing rating below is
        // made GONE and collapses.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // The advertiser line is shown only when the ad has no star rating; when there is a
        // rating, the advertiser view's visibility is left as it was.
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
        // Tracks the size of the shared folder list; a null list gives zero rows.
        if (MediaLoader.folders != null)
            return MediaLoader.folders.size();
        return 0;
    }

    /**
     * Looks up the folder row views once; the ad holder runs the same lookups against the ad
     * layout.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView avatarView;
        TextView sumView;
        View pickView;

        public FolderViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tvNameFolder);
            avatarView = view.findViewById(R.id.ivFolder);
            sumView = view.findViewById(R.id.tvSumFileInFolder);
            pickView = view.findViewById(R.id.viewFolderPick);
        }
    }

    class AdFolderViewHolder extends FolderViewHolder {
        UnifiedNativeAdView adView;

        AdFolderViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);
        }
    }

    /**
     * The position equals the index into MediaLoader.folders, because ads take no extra rows.
     */
    public interface OnFolderClickListener {
        void onFolderClick(int position);
    }
}
