/*
 * Builds tabs from an adapter into a horizontal LinearLayout inside a scroll view and keeps one
 * selected index. Selection comes from a tab click, from bindViewPager or from the pager's
 * page-selected callback, and all of them go through setCurrentTab. setCurrentTab drops repeats
 * and out-of-range indexes, notifies the old and new tab views and the listener, and in scrollable
 * mode centres the chosen tab. Pager scrolling feeds the position and offset into onTabScrolled,
 * which lets the two neighbouring tabs animate and stores the values that dispatchDraw passes to
 * the scroll bar together with both tab rectangles.
 */
package com.rensaria.commoncore.widget.smartindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.rensaria.commoncore.widget.smartindicator.adapter.IndicatorAdapter;
import com.rensaria.commoncore.widget.smartindicator.scrollbar.IScrollBar;
import com.rensaria.commoncore.widget.smartindicator.tabview.ITabView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab 指示器：横向 LinearLayout 放置各 Tab，可绑定 ViewPager 双向联动，可绘制指示条。
 * fix 模式下各 Tab 平分宽度，否则 Tab 按内容宽度排列并可横向滚动。
 */
public class SmartIndicator extends HorizontalScrollView {

    /**
     * Holds the tab views in adapter order, so a child's index always equals its tab position.
     */
    private final LinearLayout mTabLayout;
    /**
     * Kept parallel to mTabLayout's children, with the same index for the same tab.
     */
    private final List<ITabView> mTabViews = new ArrayList<>();
    private IScrollBar mScrollBar;
    private ViewPager mViewPager;
    private OnTabClickListener mOnTabClickListener;
    private OnTabSelectedListener mOnTabSelectedListener;
    private boolean mFixEnable;
    private boolean mScrollBarFront;
    private boolean mSmoothScrollEnable = true;
    /**
     * -1 means nothing is selected yet, so the first setCurrentTab always runs and skips the
     * deselect step.
     */
    private int mSelectedPosition = -1;
    /**
     * Tab the scroll bar starts from, and the fraction of the way toward the next tab; both are
     * reset to the selected tab with offset 0 on every selection.
     */
    private int mScrollPosition;
    private float mScrollOffset;
    private final RectF mFromRect = new RectF();
    private final RectF mToRect = new RectF();

    public SmartIndicator(Context context) {
        this(context, null);
    }

    public SmartIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the strip grow past the visible width and scroll.
        addView(mTabLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** true：各 Tab 平分宽度（在 setAdapter 之前调用） */
    public void setFixEnable(boolean fixEnable) {
        mFixEnable = fixEnable;
        // Fill viewport stretches the tab strip to the visible width, which the weighted tabs need
        // in order to share it.
        setFillViewport(fixEnable);
    }

    /** true：指示条画在 Tab 之上，否则画在 Tab 之下 */
    public void setScrollBarFront(boolean front) {
        mScrollBarFront = front;
        invalidate();
    }

    /** 点击 Tab 切换 ViewPager 页面时是否平滑滚动 */
    public void setSmoothScrollEnable(boolean enable) {
        mSmoothScrollEnable = enable;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mOnTabSelectedListener = listener;
    }

    public void setAdapter(IndicatorAdapter adapter) {
        Context context = getContext();
        // Called before any tabs are created, while the old tabs are still in place.
        adapter.onAttachToIndicator(context, this);
        mTabLayout.removeAllViews();
        mTabViews.clear();
        // Reset so the first setCurrentTab below is not dropped as a repeat of an index from the
        // old adapter.
        mSelectedPosition = -1;
        int count = adapter.getTabCount();
        for (int i = 0; i < count; i++) {
            ITabView tabView = adapter.getTabView(context, i, mTabLayout);
            View view = tabView.createTabView(context, i, mTabLayout);
            // In fixed mode, zero width with weight 1 gives every tab an equal share, e.g. 4 tabs
            // on a 1080px strip get 270px each.
            LinearLayout.LayoutParams lp = mFixEnable
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mTabLayout.addView(view, lp);
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTabClickListener != null) {
                        mOnTabClickListener.onClick(v, position);
                    }
                    // When the pager has already reported the page, the direct setCurrentTab that
                    // follows returns early as a repeat; without a pager, the direct call is the
                    // only path.
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position, mSmoothScrollEnable);
                    }
                    setCurrentTab(position);
                }
            });
            // Every tab starts in the deselected look; only setCurrentTab applies the selected
            // state.
            tabView.onDeselected(view, i);
            mTabViews.add(tabView);
        }
        mScrollBar = adapter.getScrollBar(context);
        if (count > 0) {
            // With a bound pager the strip follows the pager's current page instead of always
            // starting at tab 0.
            setCurrentTab(mViewPager != null ? mViewPager.getCurrentItem() : 0);
        }
    }

    public void bindViewPager(ViewPager viewPager) {
        bindViewPager(viewPager, viewPager.getCurrentItem());
    }

    /** 绑定 ViewPager 并选中 position */
    public void bindViewPager(ViewPager viewPager, int position) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                onTabScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A non-smooth jump; the listener added above may already select the tab, and in that case
        // the next call returns early.
        viewPager.setCurrentItem(position, false);
        setCurrentTab(position);
    }

    /** 选中 Tab：旧 Tab 回调 onDeselected，新 Tab 回调 onSelected */
    private void setCurrentTab(int position) {
        // Ignores reselecting the current tab and any index outside the tabs, e.g. a pager page
        // beyond the adapter's tab count.
        if (position == mSelectedPosition || position < 0 || position >= mTabViews.size()) {
            return;
        }
        int old = mSelectedPosition;
        mSelectedPosition = position;
        mScrollPosition = position;
        mScrollOffset = 0;
        if (old >= 0) {
            View oldView = mTabLayout.getChildAt(old);
            mTabViews.get(old).onDeselected(oldView, old);
            if (mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onDeselected(oldView, old);
            }
        }
        View view = mTabLayout.getChildAt(position);
        // A new rect is allocated here, unlike the reused mFromRect and mToRect used while
        // scrolling.
        mTabViews.get(position).onSelected(view, position, tabRect(position, new RectF()));
        if (mOnTabSelectedListener != null) {
            mOnTabSelectedListener.onSelected(view, position);
        }
        if (!mFixEnable) {
            // Scrolls so the tab's centre lines up with the view's centre, e.g. tab left 600,
            // width 200 and view width 800 give scroll x 300; values past either end are clamped
            // by the scroll view.
            smoothScrollTo(view.getLeft() + view.getWidth() / 2 - getWidth() / 2, 0);
        }
        invalidate();
    }

    private void onTabScrolled(int position, float offset) {
        if (position < 0 || position >= mTabViews.size()) {
            return;
        }
        mScrollPosition = position;
        mScrollOffset = offset;
        // The current tab gets the remaining fraction 1 - offset and the next tab gets offset,
        // e.g. offset 0.3 gives 0.7 and 0.3. The last tab has no next tab.
        mTabViews.get(position).onScroll(mTabLayout.getChildAt(position), position, 1 - offset, tabRect(position, mFromRect));
        int next = position + 1;
        if (next < mTabViews.size()) {
            mTabViews.get(next).onScroll(mTabLayout.getChildAt(next), next, offset, tabRect(next, mToRect));
        }
        invalidate();
    }

    private RectF tabRect(int position, RectF rect) {
        View view = mTabLayout.getChildAt(position);
        // Child positions are relative to mTabLayout, so its left edge is added to bring them into
        // this view's content coordinates; top and bottom are left relative to the child.
        rect.set(mTabLayout.getLeft() + view.getLeft(), view.getTop(),
                mTabLayout.getLeft() + view.getRight(), view.getBottom());
        return rect;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing before super puts the bar behind the tabs; drawing after super puts it on top of
        // them.
        if (!mScrollBarFront) {
            drawScrollBar(canvas);
        }
        super.dispatchDraw(canvas);
        if (mScrollBarFront) {
            drawScrollBar(canvas);
        }
    }

    private void drawScrollBar(Canvas canvas) {
        // Also covers an empty adapter, where mScrollPosition 0 is not below a size of 0.
        if (mScrollBar == null || mScrollPosition >= mTabViews.size()) {
            return;
        }
        tabRect(mScrollPosition, mFromRect);
        // On the last tab, next is clamped to that tab itself, so the bar has nowhere to move
        // toward.
        int next = Math.min(mScrollPosition + 1, mTabViews.size() - 1);
        tabRect(next, mToRect);
        mScrollBar.draw(canvas, mFromRect, mToRect, mScrollOffset);
    }

    public interface OnTabClickListener {
        void onClick(View v, int position);
    }

    public interface OnTabSelectedListener {
        void onSelected(View v, int position);

        void onDeselected(View v, int position);
    }
}
