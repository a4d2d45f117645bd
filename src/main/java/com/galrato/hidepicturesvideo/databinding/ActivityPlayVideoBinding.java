/*
 * Binds layout activity_play_video: the constructor finds the video player view by id once and
 * keeps it in a final field. The layout declares no variables, so setVariable always rejects,
 * executeBindings and invalidateAll do nothing and no bindings are ever pending.
 */
package com.galrato.hidepicturesvideo.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galrato.hidepicturesvideo.R;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;

/** The binding the data-binding compiler makes for layout/activity_play_video (no variables). */
public class ActivityPlayVideoBinding extends ViewDataBinding {
    public final BetterVideoPlayer videoPlayer;

    public ActivityPlayVideoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        videoPlayer = root.findViewById(R.id.video_player);
        // Clears the layout's own tag and then stores this binding on the root, so the
        // data-binding library can get it back from the view.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}
