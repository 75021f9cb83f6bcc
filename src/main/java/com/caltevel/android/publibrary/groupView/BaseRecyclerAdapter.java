/*
 * Keeps the items in an adapter-owned list that addAll appends to and clear empties, each followed
 * by a full notifyDataSetChanged. Holders come from the subclass's onCreateDefaultViewHolder; this
 * class wires one click listener into each, and onBindViewHolder hands the subclass the item at
 * the bound position.
 */
package com.caltevel.android.publibrary.groupView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. Subclasses create the holders and bind one item;
 * a tap on a row goes to the OnItemClickListener with its position and item id.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected LayoutInflater mInflater;
    private List<T> mItems = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The click listener is attached once per holder, not per bind; the position is read at
        // click time so it follows the row after moves.
        final RecyclerView.ViewHolder holder = onCreateDefaultViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION appears while the row is being removed or the data has just changed;
                // such clicks are dropped.
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // getItemId gives RecyclerView.NO_ID unless the subclass overrides it.
                    onItemClickListener.onItemClick(position, getItemId(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void addAll(List<T> items) {
        // A null list is ignored; items are appended, not replaced, so clear must come first to
        // swap the data.
        if (items != null) {
            mItems.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    public interface OnItemClickListener {
        void onItemClick(int position, long itemId);
    }
}
