/*
 * ViewHolder for generic item layouts that finds each child view by id once and caches it. Its
 * typed setters are built on that cache. It can also tie the holder's EventBus registration to
 * whether its row is attached to a window.
 */
package com.rensaria.commoncore.widget.xrecyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensaria.commoncore.event.EventBusHelper;

/**
 * 通用 ViewHolder，按 id 缓存子 View（id 为 itemView 自身时返回 itemView）
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The cache is keyed by view id, and a miss falls back to findViewById. An id with no
        // match stores null, which reads back as a miss, so that id is searched again on every
        // call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    public TextView getTextView(int viewId) {
        return getView(viewId);
    }

    /** 行挂在窗口上时注册 EventBus，移除时注销，丢弃的行不再被持有 */
    protected void registerEventBusWhileAttached() {
        // Each call adds another listener, so call it once per holder. Registration then follows
        // attach and detach, so a row that is off screen gets no events.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBusHelper.register(CommonViewHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBusHelper.unregister(CommonViewHolder.this);
            }
        });
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public void setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
    }

    public void setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
    }

    public void setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }
}
