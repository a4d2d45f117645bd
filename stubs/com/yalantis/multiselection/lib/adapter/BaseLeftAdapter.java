package com.yalantis.multiselection.lib.f;

import androidx.recyclerview.widget.RecyclerView;

/** Replacement for Yalantis Multi-Selection's BaseLeftAdapter (not served): the items still to pick from. */
public abstract class b_2<T extends Comparable<T>, VH extends RecyclerView.ViewHolder> extends BaseAdapter<T, VH> {
    /** The original keeps a SortedList of this class; the sorted list here needs no class. */
    public b_2(Class<T> itemClass) {
    }
}
