/*
 * Lays out a RecyclerView as headers, then data rows, then footers. Each header and footer comes
 * from its own layout, and every data row comes from the one default layout. A view type encodes
 * both the kind and the index, so onCreateViewHolder can find the layout again. Subclasses supply
 * the holders and do the binding. Counts come straight from the layout lists and the data list, so
 * adding a layout later needs a notify.
 */
package com.raltavan.view.swipeRecyclerView;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of header rows, one row per data item and footer rows, each kind from its own layout.
 * Positions passed to bindDefaultViewHolder count the headers.
 */
public abstract class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_DEFAULT = 0;
    /**
     * Header and footer types are base plus index, so each header or footer gets a distinct type
     * and its own holder.
     */
    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;

    private final List<Integer> headerLayouts = new ArrayList<>();
    private final List<Integer> footerLayouts = new ArrayList<>();
    private int defaultLayout;
    private List<?> datas;

    public HeaderAndFooterWrapper(List<?> datas) {
        this.datas = datas;
    }

    public void addHeaderView(int layoutId) {
        headerLayouts.add(layoutId);
    }

    public void addFootView(int layoutId) {
        footerLayouts.add(layoutId);
    }

    public void setDefaultView(int layoutId) {
        defaultLayout = layoutId;
    }

    public int getHeadersCount() {
        return headerLayouts.size();
    }

    public int getFootersCount() {
        return footerLayouts.size();
    }

    private int getDataCount() {
        // A null list counts as empty, which leaves only the headers and footers.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getDataCount() + getFootersCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers, 5 data items and 1 footer: positions 0 and 1 give 100000 and
        // 100001, positions 2 to 6 give 0, and position 7 gives footerIndex 7 - 2 - 5 = 0, so
        // 200000.
        if (position < getHeadersCount()) return TYPE_HEADER + position;
        int footerIndex = position - getHeadersCount() - getDataCount();
        if (footerIndex >= 0) return TYPE_FOOTER + footerIndex;
        return TYPE_DEFAULT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Footers are tested first because their types also pass the header test.
        if (viewType >= TYPE_FOOTER) {
            return createFooterViewHolder(inflater.inflate(footerLayouts.get(viewType - TYPE_FOOTER), parent, false));
        } else if (viewType >= TYPE_HEADER) {
            return createHeaderViewHolder(inflater.inflate(headerLayouts.get(viewType - TYPE_HEADER), parent, false));
        }
        return createDefaultViewHolder(inflater.inflate(defaultLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType >= TYPE_FOOTER) {
            bindFooterViewHolder(holder);
        } else if (viewType >= TYPE_HEADER) {
            bindHeaderViewHolder(holder);
        } else {
            // The position still counts the headers. In the example above the second data item
            // arrives as 3, so a subclass subtracts getHeadersCount() to index its list.
            bindDefaultViewHolder(holder, position);
        }
    }

    public abstract RecyclerView.ViewHolder createHeaderViewHolder(View view);

    public abstract RecyclerView.ViewHolder createFooterViewHolder(View view);

    public abstract RecyclerView.ViewHolder createDefaultViewHolder(View view);

    public abstract void bindHeaderViewHolder(RecyclerView.ViewHolder holder);

    public abstract void bindFooterViewHolder(RecyclerView.ViewHolder holder);

    public abstract void bindDefaultViewHolder(RecyclerView.ViewHolder holder, int position);
}
