/*
 * Turns inflated layout roots into their generated data-binding classes for two layouts,
 * activity_play_video and fragment_photo_view. A layout resource ID is first mapped to a small
 * local number through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then checks that the root view's
 * tag matches the expected layout tag before it constructs the binding. getLayoutId maps the other
 * way, from tag string to resource ID, and collectDependencies adds the base-adapters mapper from
 * the data-binding library.
 */
package com.galrato.hidepicturesvideo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galrato.hidepicturesvideo.databinding.ActivityPlayVideoBinding;
import com.galrato.hidepicturesvideo.databinding.FragmentPhotoViewBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_ACTIVITYPLAYVIDEO = 1;

  private static final int LAYOUT_FRAGMENTPHOTOVIEW = 2;

  /**
   * SparseIntArray.get returns 0 for an absent key, so local numbers start at 1 and 0 means the
   * layout is not one of these two.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_play_video, LAYOUT_ACTIVITYPLAYVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_photo_view, LAYOUT_FRAGMENTPHOTOVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A root inflated from one of these layouts is expected to carry its layout tag, so a
        // missing tag throws instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPLAYVIDEO: {
          // The tag must match exactly, including the _0 suffix; any other value throws rather
          // than building the wrong binding class.
          if ("layout/activity_play_video_0".equals(tag)) {
            return new ActivityPlayVideoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_play_video is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPHOTOVIEW: {
          if ("layout/fragment_photo_view_0".equals(tag)) {
            return new FragmentPhotoViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_photo_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // For multi-root inflation, a null or empty array returns null. For a known layout only the
    // presence of the first view's tag is checked, and null is still returned.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unknown tags map to 0, which matches the zero-means-unknown rule of the forward lookup.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localizedLayoutId) {
    // Only ID 0 is registered, as "_all", so any other ID yields null.
    return InnerIdNameMap.map.get(localizedLayoutId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_play_video_0", R.layout.activity_play_video);
      sKeys.put("layout/fragment_photo_view_0", R.layout.fragment_photo_view);
    }
  }

  private static class InnerIdNameMap {
    static final SparseArray<String> map = new SparseArray<String>(2);

    static {
      map.put(0, "_all");
    }
  }
}
