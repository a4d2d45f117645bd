/*
 * Shows the available lock styles for either passcode or pattern locks as images and lets the user
 * pick one. The mode decides which registry list supplies the models and how many rows there are.
 * Each bind marks the model whose style and type match the saved preferences. A tap on a style of
 * the saved type stores that style and rebinds every row, so the check mark moves to it.
 */
package com.galrato.hidepicturesvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.model.ModelLock;
import com.galrato.hidepicturesvideo.toast.CustomToast;
import com.galrato.hidepicturesvideo.util.AppConstants;
import com.galrato.hidepicturesvideo.util.LockModelRegistry;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

public class LockStyleAdapter extends RecyclerView.Adapter<LockStyleAdapter.LockStyleViewHolder> {
    /**
     * The mode values are also compared with the lock type saved in preferences and with each
     * model's type.
     */
    private static final int TYPE_PASSWORD = 10;
    private static final int TYPE_PATTERN = 20;
    private final Context context;
    private int viewMode;
    /**
     * Seeded from the saved style for the current mode and updated on each accepted tap.
     */
    private int lockStyle;


    public LockStyleAdapter(Context context, int viewMode) {
        this.context = context;
        this.viewMode = viewMode;
        if (this.viewMode == TYPE_PASSWORD) {
            lockStyle = PrefsHelper.getPasscodeStyle(this.context);
        } else {
            lockStyle = PrefsHelper.getPatternStyle(this.context);
        }
    }

    @Override
    public void onBindViewHolder(LockStyleViewHolder holder, int position) {
        ModelLock lock = null;
        switch (viewMode) {
            case TYPE_PASSWORD:
                lock = LockModelRegistry.classicLocks.get(position);
                // The check flag is recomputed from the preferences on every bind rather than from
                // lockStyle, and it is written into the model held by the registry.
                if (lock.getStyleLock() == PrefsHelper.getPasscodeStyle(context)
                        && lock.getTypeLock() == PrefsHelper.getType(context)) {
                    lock.setAppLock(true);
                } else {
                    lock.setAppLock(false);
                }
                break;
            case TYPE_PATTERN:
                // Same check against the saved pattern style and the saved type.
                lock = LockModelRegistry.patternLocks.get(position);
                if (lock.getStyleLock() == PrefsHelper.getPatternStyle(context)
                        && lock.getTypeLock() == PrefsHelper.getType(context)) {
                    lock.setAppLock(true);
                } else {
                    lock.setAppLock(false);
                }
                break;
        }
        bindLock(holder, lock);
    }

    @Override
    public LockStyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_style_lock, parent, false);
        return new LockStyleViewHolder(view);
    }

    private void bindLock(LockStyleViewHolder holder, ModelLock lock) {
        holder.styleImage.setImageResource(lock.getImage());
        if (lock.isAppLock()) {
            holder.checkImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkImage.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap only takes effect when the style's type equals the saved lock type; a
                // style of the other type is ignored.
                if (lock.getTypeLock() == PrefsHelper.getType(context)) {
                    lockStyle = lock.getStyleLock();
                    viewMode = lock.getTypeLock();
                    // The type is saved first, and the style then goes to the passcode or pattern
                    // preference according to that type.
                    PrefsHelper.setType(viewMode, context);
                    if (viewMode == TYPE_PASSWORD) {
                        PrefsHelper.setPasscodeStyle(lockStyle, context);
                    } else {
                        PrefsHelper.setPatternStyle(lockStyle, context);
                    }
                    CustomToast.showMessage(context, context.getString(R.string.change_style_success));
                    // A full rebind is needed because the previously checked row, wherever it is
                    // in the list, must lose its mark.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Any mode other than TYPE_PASSWORD falls back to the pattern count.
        if (viewMode == TYPE_PASSWORD) {
            return LockModelRegistry.passcodeLimit;
        }
        return LockModelRegistry.patternLimit;
    }

    public class LockStyleViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView styleImage, checkImage;

        public LockStyleViewHolder(View itemView) {
            super(itemView);
            styleImage = itemView.findViewById(R.id.ivStyleLock);
            checkImage = itemView.findViewById(R.id.ivCheckLock);

            // Style images are half the screen width and GOLDEN_RATIO times as tall, each
            // truncated to an int: a 1080-pixel-wide screen gives a width of 540 and a height of
            // (int)(540 * GOLDEN_RATIO).
            int widthStyle = (int) (AppConstants.screenWidth / 2.0F);
            int heightStyle = (int) (widthStyle * AppConstants.GOLDEN_RATIO);
            styleImage.getLayoutParams().width = widthStyle;
            styleImage.getLayoutParams().height = heightStyle;
        }
    }
}
