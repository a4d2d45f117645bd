package com.yalantis.multiselection.lib.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Replacement for Yalantis Multi-Selection's adapter base (com.yalantis:multi-selection, not served):
 * one of the two lists, kept in the items' natural order.
 */
public abstract class BaseAdapter<T extends Comparable<T>, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final List<T> items = new ArrayList<>();

    public T getItemAt(int position) {
        return items.get(position);
    }

    public void addAll(List<T> newItems) {
        items.addAll(newItems);
        Collections.sort(items);
        notifyDataSetChanged();
    }

    public void add(T item) {
        int index = Collections.binarySearch(items, item);
        index = index < 0 ? -index - 1 : index;
        items.add(index, item);
        notifyItemInserted(index);
    }

    public T remove(int position) {
        T item = items.remove(position);
        notifyItemRemoved(position);
        return item;
    }

    public List<T> getItems() {
        return new ArrayList<>(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Items move between the lists without an animation, so a bound view has nothing to restore. */
    @Override
    public void onBindViewHolder(VH holder, int position) {
    }
}
