/*
 * Asks for the next page, which must end in onLoadSuccess or onLoadFailed.
 */
package com.rensaria.commoncore.widget.xrecyclerview.loadmore;

import com.rensaria.commoncore.widget.xrecyclerview.XRecyclerView;

/**
 * 加载下一页
 */
public interface OnLoadListener {

    void onLoad(XRecyclerView recyclerView);
}
