/*
 * An ImageView that shows a fingerprint icon in one of three states, OFF, ON and ERROR, and
 * animates between them. Every change goes through transitionTo, which picks a drawable resource
 * from the current and the new state. It then tries to create that resource as an animated vector,
 * falls back to a static vector, and records the new state. The initial state can come from an XML
 * attribute and is applied without animation.
 */
package com.galrato.hidepicturesvideo.View;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.galrato.hidepicturesvideo.AppResourceIds;
import com.galrato.hidepicturesvideo.R;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class SwirlView extends ImageView {

    public enum SwirlState { OFF, ON, ERROR }

    private SwirlState state = SwirlState.OFF;

    public SwirlView(Context context) {
        this(context, null);
    }

    public SwirlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Building this view below Lollipop fails with an AssertionError instead of showing a
        // view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new AssertionError("API 21 required.");
        }

        TypedArray a = context.obtainStyledAttributes(attrs, AppResourceIds.Styleables.swirl_Swirl);
        // Attribute 0 of the styleable is read as an ordinal (0 OFF, 1 ON, 2 ERROR), and -1 means
        // unset. Since state already starts OFF, a value of 0 changes nothing and sets no image.
        int state = a.getInteger(0, -1);
        if (state != -1) {
            transitionTo(SwirlState.values()[state], false);
        }
        a.recycle();
    }

    public void transitionTo(SwirlState newState, boolean animate) {
        if (newState == state) {
            return; // No change.
        }

        int resId = getAnimationResource(state, newState, animate);
        // Only an OFF target can yield 0, and clearing the image is how OFF is shown.
        if (resId == 0) {
            setImageDrawable(null);
        } else {
            // First try and get the AVD and start it if possible. Otherwise, fall back to a
            // non-animated drawable.
            Drawable drawable = animate ? AnimatedVectorDrawableCompat.create(getContext(), resId) : null;
            if (drawable == null) {
                drawable = VectorDrawableCompat.create(getResources(), resId, getContext().getTheme());
            }
            setImageDrawable(drawable);
            // Any drawable that is not Animatable is just displayed.
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }

        // The state is updated last, because the drawable for the transition is chosen from the
        // old state.
        state = newState;
    }

    /**
     * This always animates; call transitionTo with false for an instant change.
     */
    public void setState(SwirlState newState) {
        transitionTo(newState, true);
    }

    @DrawableRes
    private static int getAnimationResource(
            SwirlState currState, SwirlState newState, boolean animate) {
        // For example, ON to ERROR with animate picks the fingerprint-to-error animation, while
        // the same change without animate picks the static swirl_error image. OFF without an
        // animated transition from ON or ERROR gives 0.
        switch (newState) {
            case OFF:
                if (animate) {
                    if (currState == SwirlState.ON) {
                        return R.drawable.swirl_fingerprint_draw_off_animation;
                    } else if (currState == SwirlState.ERROR) {
                        return R.drawable.swirl_error_draw_off_animation;
                    }
                }
                return 0;

            case ON:
                if (animate) {
                    if (currState == SwirlState.OFF) {
                        return R.drawable.swirl_fingerprint_draw_on_animation;
                    } else if (currState == SwirlState.ERROR) {
                        return R.drawable.swirl_fingerprint_error_state_to_fp_animation;
                    }
                }
                return R.drawable.swirl_fingerprint;

            case ERROR:
                if (animate) {
                    if (currState == SwirlState.ON) {
                        return R.drawable.swirl_fingerprint_fp_to_error_state_animation;
                    } else if (currState == SwirlState.OFF) {
                        return R.drawable.swirl_error_draw_on_animation;
                    }
                }
                return R.drawable.swirl_error;

            default:
                throw new IllegalArgumentException("Unknown state: " + newState);
        }
    }
}
