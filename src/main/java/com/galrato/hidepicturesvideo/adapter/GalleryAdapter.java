/*
 * Backs a multi-selection list of gallery items (a BaseLeftAdapter) and mixes native ad rows into
 * it. getItemViewType decides which positions use the ad layout, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder binds the gallery item to every row, then fills or hides
 * the ad part of ad rows. The ads come from a pool whose list is taken once in the constructor. A
 * tap on a row reports its position to the ItemsSwapListener with the selected mode, so
 * setListener must be called before rows can be tapped.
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

import androidx.annotation.NonNull;

import com.renmezo.core.NativeAdPool;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.callback.ItemsSwapListener;
import com.galrato.hidepicturesvideo.fragments.SelectFileFragment;
import com.galrato.hidepicturesvideo.gallery.GalleryViewHolder;
import com.galrato.hidepicturesvideo.model.GalleryModel;

import java.util.List;

public class GalleryAdapter extends com.yalantis.multiselection.lib.adapter.BaseLeftAdapter<GalleryModel, GalleryViewHolder> {
    private Context context;
    private ItemsSwapListener listener;
    /**
     * Reference to the shared pool's list, taken once at construction; ad rows pick from it by
     * position and are hidden while it is empty.
     */
    private List<com.google.android.gms.ads.formats.UnifiedNativeAd> nativeAds;


    private static final int VIEW_TYPE_GALLERY = 0;
    private static final int VIEW_TYPE_AD = 1;

    public GalleryAdapter(Context context) {
        super(GalleryModel.class);
        this.context = context;
        nativeAds = NativeAdPool.getInstance().getAds();
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_AD) {
            view = layoutInflater.inflate(R.layout.item_native_ads_item_galery, parent, false);
            return new AdGalleryViewHolder(view);
        }
        view = layoutInflater.inflate(R.layout.item_gallery, parent, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is handled first so the first row is always a gallery row, even though 0 % 4
        // is 0.
        if (position == 0) {
            return VIEW_TYPE_GALLERY;
        }

        // Ads land on position 2 and on every later multiple of 4: 2, 4, 8, 12 and so on. Position
        // 2 fails this test through position != 2, and 8 fails it through 8 % 4 == 0, while 6 and
        // 9 pass and stay gallery rows.
        if (position % 4 != 0 && position != 2) {
            return VIEW_TYPE_GALLERY;
        }

        return VIEW_TYPE_AD;
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Every row, ad rows included, is bound with the gallery item at its position, since
        // AdGalleryViewHolder is also a GalleryViewHolder.
        GalleryViewHolder.bind(context, holder, getItemAt(position));

        if (getItemViewType(position) == VIEW_TYPE_AD && !nativeAds.isEmpty()) {
            AdGalleryViewHolder holder1 = (AdGalleryViewHolder) holder;
            holder1.adView.setVisibility(View.VISIBLE);
            UnifiedNativeAdView adView = holder1.adView;
            // Ads are reused in turn by position: with 3 pooled ads, position 4 shows ad 1 and
            // position 8 shows ad 2.
            com.google.android.gms.ads.formats.UnifiedNativeAd adData = nativeAds.get(position % nativeAds.size());

            bindAdView(adData, adView);
        } else if (getItemViewType(position) == VIEW_TYPE_AD) {
            AdGalleryViewHolder holder1 = (AdGalleryViewHolder) holder;
            holder1.adView.setVisibility(View.GONE);
        }

        // The handler is set on the item_view child rather than on the whole row, and it is
        // replaced on each bind.
        holder.itemView.findViewById(R.id.item_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setPressed(true);
                // The pressed state is shown for 200 ms before the swap is reported. The position
                // is read when the delay ends, so it reflects any moves made in between.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setPressed(false);
                        // listener is used without a null check, so setListener must have been
                        // called before any row is tapped.
                        listener.onItemsSwapped(holder.getAdapterPosition(), SelectFileFragment.MODE_SELECTED);
                    }
                }, 200);
            }
        });
    }

    public void setListener(ItemsSwapListener listener) {
        this.listener = listener;
    }

    /**
     * Holder for ad rows; it adds the ad_view lookup to the normal gallery holder.
     */
    class AdGalleryViewHolder extends GalleryViewHolder {
        UnifiedNativeAdView adView;

        AdGalleryViewHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.ad_view);
        }
    }

    /**
     * Registers each asset view with the UnifiedNativeAdView and fills the headline and
     * call-to-action text. It then shows the icon, the star rating or the advertiser, depending on
     * which of them the ad provides.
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
        // A missing icon is made INVISIBLE rather than GONE, so it still keeps its space in the
        // layout.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The advertiser line is only handled when there is no star rating; when a rating is
        // present, the advertiser view keeps whatever visibility it already had.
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
        // Called only after every asset view has been assigned and filled, handing the ad to the
        // view.
        adView.setNativeAd(nativeAd);
    }

}
