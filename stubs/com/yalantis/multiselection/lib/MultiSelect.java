package com.yalantis.multiselection.lib;

import androidx.viewpager.widget.ViewPager;

import com.yalantis.multiselection.lib.f.b_2;
import com.yalantis.multiselection.lib.f.c_2;

import java.util.List;

/**
 * Replacement for Yalantis Multi-Selection's MultiSelect (not served): a tap moves an item from the left list
 * to the right one (select) or back (deselect); the right list holds the picked items.
 */
public class MultiSelect<T extends Comparable<T>> {
    private final ViewPager pager;
    private final b_2<T, ?> left;
    private final c_2<T, ?> right;

    MultiSelect(ViewPager pager, b_2<T, ?> left, c_2<T, ?> right) {
        this.pager = pager;
        this.left = left;
        this.right = right;
    }

    public List<T> getSelectedItems() {
        return right.getItems();
    }

    /** Shows the list to pick from. */
    public void a() {
        pager.setCurrentItem(0);
    }

    /** Shows the picked items. */
    public void b() {
        pager.setCurrentItem(1);
    }

    /** Picks the item at this position of the left list. */
    public void b(int position) {
        right.add(left.remove(position));
    }

    /** Puts the item at this position of the right list back. */
    public void a(int position) {
        left.add(right.remove(position));
    }
}
