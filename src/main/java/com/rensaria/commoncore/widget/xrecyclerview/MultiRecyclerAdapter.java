/*
 * Base RecyclerView adapter in which a subclass maps each item to a view type and each type to a
 * layout. The adapter inflates that layout and wraps it in a CommonViewHolder, or in a holder the
 * subclass returns. It then calls convert with the item and its position to fill the row.
 */
package com.rensaria.commoncore.widget.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 多布局适配器：按 getItemViewType(position, item) 选择 getLayoutResId(itemType) 布局
 */
public abstract class MultiRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    protected Context mContext;
    /**
     * The list is kept by reference, not copied, so any outside change to it needs a matching
     * notify call.
     */
    protected List<T> mData;
    private final LayoutInflater mInflater;

    public MultiRecyclerAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    public abstract int getItemViewType(int position, T item);

    public abstract int getLayoutResId(int itemType);

    public abstract void convert(CommonViewHolder holder, T item, int position);

    /** 默认使用 CommonViewHolder，子类可按类型返回自己的 ViewHolder */
    public CommonViewHolder onCreateViewHolder(int viewType, View itemView) {
        return new CommonViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(position, mData.get(position));
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent only
        // supplies layout params.
        View itemView = mInflater.inflate(getLayoutResId(viewType), parent, false);
        return onCreateViewHolder(viewType, itemView);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    /** 追加数据并刷新 */
    public void addData(List<T> data) {
        // The start index is the old size: with 5 items, adding 3 notifies inserts at positions 5
        // through 7.
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }
}
