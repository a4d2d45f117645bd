package com.yalantis.multiselection.lib;

import androidx.viewpager.widget.ViewPager;

import com.yalantis.multiselection.lib.adapter.BaseLeftAdapter;
import com.yalantis.multiselection.lib.adapter.BaseRightAdapter;

import java.util.List;

/**
 * Replacement for Yalantis Multi-Selection's MultiSelect (not served): a tap moves an item from the left list
 * to the right one (select) or back (deselect); the right list holds the picked items.
 */
public class MultiSelect<T extends Comparable<T>> {
    private final ViewPager pager;
    private final BaseLeftAdapter<T, ?> left;
    private final BaseRightAdapter<T, ?> right;

    MultiSelect(ViewPager pager, BaseLeftAdapter<T, ?> left, BaseRightAdapter<T, ?> right) {
        this.pager = pager;
        this.left = left;
        this.right = right;
    }

    public List<T> getSelectedItems() {
        return right.getItems();
    }

    /** Shows the list to pick from. */
    public void showNotSelectedPage() {
        pager.setCurrentItem(0);
    }

    /** Shows the picked items. */
    public void showSelectedPage() {
        pager.setCurrentItem(1);
    }

    /** Picks the item at this position of the left list. */
    public void select(int position) {
        right.add(left.remove(position));
    }

    /** Puts the item at this position of the right list back. */
    public void deselect(int position) {
        left.add(right.remove(position));
    }
}
