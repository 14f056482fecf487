package com.rensaria.commoncore.widget.smartindicator.scrollbar;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * 指示条：在当前 Tab 与下一个 Tab 之间按滑动比例绘制
 */
public interface IScrollBar {

    /**
     * @param from    当前 Tab 区域
     * @param to      滑向的 Tab 区域（不滑动时与 from 相同）
     * @param percent 滑动比例 0~1
     */
    void draw(Canvas canvas, RectF from, RectF to, float percent);
}
