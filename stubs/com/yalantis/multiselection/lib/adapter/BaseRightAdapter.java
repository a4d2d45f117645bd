package com.yalantis.multiselection.lib.adapter;

import androidx.recyclerview.widget.RecyclerView;

/** Replacement for Yalantis Multi-Selection's BaseRightAdapter (not served): the picked items. */
public abstract class BaseRightAdapter<T extends Comparable<T>, VH extends RecyclerView.ViewHolder> extends BaseAdapter<T, VH> {
}
