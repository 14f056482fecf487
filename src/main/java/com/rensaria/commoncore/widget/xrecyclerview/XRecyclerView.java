/*
 * RecyclerView that wraps the caller's adapter in WrapAdapter. The wrapper adds an optional header
 * row before the items and, while auto-load is on, a footer row after them, and it shifts
 * positions by the header count. Scrolls, and a post after each success, run checkLoadMore, which
 * starts a load only while the footer is attached and no load is pending, failed or finished.
 * mLoading, mLoadFailed and mHasMore are shared by the load methods and by updateFooter, which
 * turns them into the footer text.
 */
package com.rensaria.commoncore.widget.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensaria.commoncore.utils.DisplayUtils;
import com.rensaria.commoncore.widget.xrecyclerview.loadmore.OnLoadListener;

/**
 * RecyclerView 扩展：头部 View、条目点击、自动加载更多。
 * 自动加载：列表滚到底部（底部加载 View 出现）时回调 OnLoadListener.onLoad；
 * 每次加载（包括页面自己发起的第一页）都要以 onLoadSuccess(hasMore) 或 onLoadFailed() 结束，
 * 结束之前不会再次请求。加载失败后点击底部 View 重试。
 */
public class XRecyclerView extends RecyclerView {

    /**
     * The wrapper reports these two types for its own rows, so the inner adapter must not use
     * either value, or its rows would be built as a header or footer.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private View mHeaderView;
    private TextView mFooterView;
    private WrapAdapter mWrapAdapter;
    private OnItemClickListener mOnItemClickListener;
    private OnLoadListener mOnLoadListener;
    private boolean mAutoLoadEnabled;
    /**
     * Starts true, so nothing is requested until the page finishes its own first load with
     * onLoadSuccess or onLoadFailed.
     */
    private boolean mLoading = true;
    private boolean mHasMore = true;
    private boolean mLoadFailed;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A layout manager set through XML attributes is kept; otherwise a vertical
        // LinearLayoutManager is installed.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Click handlers are bound as rows attach, so rows created after
                // setOnItemClickListener also get them.
                if (mOnItemClickListener != null) {
                    bindItemClick(view);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        // The wrapper reads the header and auto-load fields live, so setHeaderView and
        // setAutoLoadEnabled work whether they are called before or after this.
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // Rows already on screen are bound here; rows that attach later get bound by the attach
        // listener.
        for (int i = 0; i < getChildCount(); i++) {
            bindItemClick(getChildAt(i));
        }
    }

    public void setAutoLoadEnabled(boolean enabled) {
        mAutoLoadEnabled = enabled;
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    /** 本次加载成功；hasMore 为 false 时不再自动加载 */
    public void onLoadSuccess(boolean hasMore) {
        mLoading = false;
        mLoadFailed = false;
        mHasMore = hasMore;
        updateFooter();
        // 数据变化后的布局会回调 onScrolled(0, 0)，若底部仍可见则继续加载下一页
        post(new Runnable() {
            @Override
            public void run() {
                checkLoadMore();
            }
        });
    }

    /** 本次加载失败；点击底部 View 重试 */
    public void onLoadFailed() {
        // A failure leaves mHasMore unchanged and blocks auto-load until the footer is tapped.
        mLoading = false;
        mLoadFailed = true;
        updateFooter();
    }

    private void checkLoadMore() {
        // The footer being a child of this view means its row is laid out, which stands in for
        // reaching the bottom of the list.
        if (!mAutoLoadEnabled || mLoading || mLoadFailed || !mHasMore || mOnLoadListener == null
                || mFooterView == null || mFooterView.getParent() != this) {
            return;
        }
        startLoad();
    }

    private void startLoad() {
        // The flags are set before onLoad, so a synchronous onLoadSuccess or onLoadFailed, or a
        // nested scroll check, sees the updated state.
        mLoading = true;
        mLoadFailed = false;
        updateFooter();
        mOnLoadListener.onLoad(this);
    }

    private void updateFooter() {
        if (mFooterView == null) {
            return;
        }
        if (mLoading) {
            mFooterView.setText("加载中...");
        } else if (mLoadFailed) {
            mFooterView.setText("加载失败，点击重试");
        } else if (mHasMore) {
            mFooterView.setText("上拉加载更多");
        } else {
            mFooterView.setText("没有更多了");
        }
    }

    private TextView createFooterView() {
        TextView footer = new TextView(getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.GRAY);
        footer.setTextSize(13);
        footer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(44)));
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps act only after a failure; in every other state the footer ignores clicks.
                if (mLoadFailed && mOnLoadListener != null) {
                    startLoad();
                }
            }
        });
        return footer;
    }

    private void bindItemClick(final View view) {
        if (view == mHeaderView || view == mFooterView) {
            return;
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getItemPosition(v);
                if (position >= 0 && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = getItemPosition(v);
                return position >= 0 && mOnItemClickListener != null
                        && mOnItemClickListener.onItemLongClick(v, position);
            }
        });
    }

    /** 调用方适配器中的位置（去掉头部） */
    private int getItemPosition(View child) {
        int position = getChildAdapterPosition(child);
        // With a header, adapter position 3 becomes caller position 2, and NO_POSITION passes
        // through so the click handlers reject it.
        return position == NO_POSITION ? NO_POSITION : position - headerCount();
    }

    private int headerCount() {
        return mHeaderView == null ? 0 : 1;
    }

    private int footerCount() {
        // The footer exists whenever auto-load is enabled, regardless of mHasMore, so the "no
        // more" text stays visible.
        return mAutoLoadEnabled ? 1 : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    /** 包装调用方的适配器，加上头部和底部加载 View，位置换算后转发 */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter<ViewHolder> mInner;

        WrapAdapter(Adapter<ViewHolder> inner) {
            mInner = inner;
            // Inner range notifications are shifted by the header count before being passed on;
            // moves fall back to a full refresh.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + headerCount(), count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start + headerCount(), count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headerCount(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headerCount(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // For example, a header, 10 items and auto-load give 12 rows: 0 is the header, 1 to 10
            // are items and 11 is the footer.
            return headerCount() + mInner.getItemCount() + footerCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                return TYPE_HEADER;
            }
            int inner = position - headerCount();
            if (inner >= mInner.getItemCount()) {
                return TYPE_FOOTER;
            }
            return mInner.getItemViewType(inner);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                // The same header View is reused on every creation, so it is first removed from
                // any previous parent.
                return new FixedHolder(detach(mHeaderView));
            } else if (viewType == TYPE_FOOTER) {
                if (mFooterView == null) {
                    mFooterView = createFooterView();
                }
                // The footer text is brought up to date before its row is shown.
                updateFooter();
                return new FixedHolder(detach(mFooterView));
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Fixed rows have nothing to bind; every other row is shifted back to its inner
            // position.
            if (!(holder instanceof FixedHolder)) {
                mInner.onBindViewHolder(holder, position - headerCount());
            }
        }

        private View detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
            // Not recyclable, so the single header or footer View is not placed in the pool for
            // reuse at another position.
            setIsRecyclable(false);
        }
    }
}
