package com.galrato.hidepicturesvideo.custom.shapes;

import com.galrato.hidepicturesvideo.R;

/**
 * The key and cell pictures to choose from: ICONS[n] shows the picture of assets/pad/a_n.png.
 */
public final class ShapeIcons {
    public static final int[] ICONS = {
            R.drawable.emoji_0, R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3, R.drawable.emoji_4,
            R.drawable.emoji_5, R.drawable.emoji_6, R.drawable.emoji_7, R.drawable.emoji_8, R.drawable.emoji_9
    };
}
