/*
 * Variant of MultiRecyclerAdapter for lists with a single layout. Every item reports view type 0,
 * and that type maps to the layout id given to the constructor.
 */
package com.rensaria.commoncore.widget.xrecyclerview;

import android.content.Context;

import java.util.List;

/**
 * 单布局适配器
 */
public abstract class SingleRecyclerAdapter<T> extends MultiRecyclerAdapter<T> {

    private final int mLayoutResId;

    public SingleRecyclerAdapter(Context context, int layoutResId, List<T> data) {
        super(context, data);
        mLayoutResId = layoutResId;
    }

    @Override
    public int getItemViewType(int position, T item) {
        return 0;
    }

    @Override
    public int getLayoutResId(int itemType) {
        return mLayoutResId;
    }
}
