/*
 * Loads mask shapes from vector drawable XML. loadStyle walks the parser's events, takes the
 * viewport size from the vector element and appends every path element's pathData to one Path,
 * giving a PatternStyle that holds both. STYLES and SHAPE_ICONS are one and the same array, so one
 * index picks a shape's icon and its mask alike. create only forwards to loadStyle.
 */
package com.galrato.hidepicturesvideo.custom.style;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Path;

import androidx.core.graphics.PathParser;

import com.galrato.hidepicturesvideo.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * The mask shapes that clip the key and cell pictures. Each one is a vector drawable: it is shown as the
 * shape's icon and parsed by loadStyle for its path and viewport.
 */
public final class PatternStyles {
    /**
     * Attributes are looked up by namespace URI, which the android: prefix of the drawable XML
     * maps to.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public static final int DEFAULT_MASK_TYPE = 0;

    public static final int[] STYLES = {
            R.drawable.mask_shape_0, R.drawable.mask_shape_1, R.drawable.mask_shape_2,
            R.drawable.mask_shape_3, R.drawable.mask_shape_4, R.drawable.mask_shape_5
    };

    public static final int[] SHAPE_ICONS = STYLES;

    /**
     * Width and height are the viewport units the path's coordinates use; they stay 0 when the XML
     * has no vector element.
     */
    public static class PatternStyle {
        public Path path;
        public float width;
        public float height;
    }

    public static PatternStyle loadStyle(Resources res, int xmlResId) throws XmlPullParserException, IOException {
        PatternStyle style = new PatternStyle();
        style.path = new Path();
        XmlResourceParser parser = res.getXml(xmlResId);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("vector".equals(parser.getName())) {
                    // A vector element without these attributes makes parseFloat throw
                    // NullPointerException, which ends the load.
                    style.width = Float.parseFloat(parser.getAttributeValue(ANDROID_NS, "viewportWidth"));
                    style.height = Float.parseFloat(parser.getAttributeValue(ANDROID_NS, "viewportHeight"));
                } else if ("path".equals(parser.getName())) {
                    style.path.addPath(PathParser.createPathFromPathData(parser.getAttributeValue(ANDROID_NS, "pathData")));
                }
            }
        } finally {
            // Runs on success and on a thrown parse error alike, so the resource parser is
            // released either way.
            parser.close();
        }
        return style;
    }

    public static PatternStyle create(Resources res, int xmlResId) throws XmlPullParserException, IOException {
        return loadStyle(res, xmlResId);
    }
}
