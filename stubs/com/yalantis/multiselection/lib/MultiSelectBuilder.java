package com.yalantis.multiselection.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yalantis.multiselection.lib.adapter.BaseLeftAdapter;
import com.yalantis.multiselection.lib.adapter.BaseRightAdapter;

/**
 * Replacement for Yalantis Multi-Selection's MultiSelectBuilder (not served): mounts a two-page pager, the list
 * to pick from and the picked items; the second page peeks in as a sidebar beside the first.
 */
public class MultiSelectBuilder<T extends Comparable<T>> {
    private Context context;
    private ViewGroup container;
    private float sidebarWidth;
    private BaseLeftAdapter<T, ?> left;
    private BaseRightAdapter<T, ?> right;

    /** The original keeps its lists as SortedLists of this class; the sorted lists here need no class. */
    public MultiSelectBuilder(Class<T> itemClass) {
    }

    public MultiSelectBuilder<T> withContext(Context context) {
        this.context = context;
        return this;
    }

    public MultiSelectBuilder<T> mountOn(ViewGroup container) {
        this.container = container;
        return this;
    }

    /** In dp. */
    public MultiSelectBuilder<T> withSidebarWidth(float sidebarWidth) {
        this.sidebarWidth = sidebarWidth;
        return this;
    }

    public MultiSelectBuilder<T> withLeftAdapter(BaseLeftAdapter<T, ?> left) {
        this.left = left;
        return this;
    }

    public MultiSelectBuilder<T> withRightAdapter(BaseRightAdapter<T, ?> right) {
        this.right = right;
        return this;
    }

    public MultiSelect<T> build() {
        final View[] pages = {newList(left), newList(right)};
        final float sidebarPx = sidebarWidth * context.getResources().getDisplayMetrics().density;
        final ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup parent, int position) {
                parent.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup parent, int position, Object object) {
                parent.removeView((View) object);
            }

            @Override
            public float getPageWidth(int position) {
                int width = pager.getMeasuredWidth();
                return position == 0 && width > sidebarPx ? (width - sidebarPx) / width : 1f;
            }
        });
        container.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return new MultiSelect<>(pager, left, right);
    }

    private RecyclerView newList(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        return list;
    }
}
