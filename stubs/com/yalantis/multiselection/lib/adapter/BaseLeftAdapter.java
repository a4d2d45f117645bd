package com.yalantis.multiselection.lib.adapter;

import androidx.recyclerview.widget.RecyclerView;

/** Replacement for Yalantis Multi-Selection's BaseLeftAdapter (not served): the items still to pick from. */
public abstract class BaseLeftAdapter<T extends Comparable<T>, VH extends RecyclerView.ViewHolder> extends BaseAdapter<T, VH> {
    /** The original keeps a SortedList of this class; the sorted list here needs no class. */
    public BaseLeftAdapter(Class<T> itemClass) {
    }
}
