/*
 * Base activity for this app's MVP screens. It adds a back button and three placeholder views:
 * empty, error and loading. initBaseView runs the parent setup and then builds each placeholder
 * from an inflated layout, which it passes to the inherited setEmptyView, setErrorView or
 * setLoadingView. The empty and error views share one retry listener that is read at click time,
 * so setRetryListener works whether it is called before or after setup. The text and image setters
 * use fields that are filled only during initBaseView.
 */
package com.rensaria.earn.base;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensaria.commoncore.base.BaseMVPActivity;
import com.rensaria.commoncore.base.BasePresenter;
import com.rensaria.commoncore.base.BaseView;
import com.rensaria.earn.R;

public abstract class BaseAppActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseMVPActivity<V, P> {

    /**
     * Kept so the public setters can change a placeholder's image and text after it has been
     * handed to the parent.
     */
    private ImageView mEmptyImg;
    private ImageView mErrorImg;
    private ImageView mLoadingImg;
    private TextView mEmptyDesc;
    private TextView mErrorDesc;
    private TextView mLoadingDesc;
    /**
     * Shared by the empty and error views; while it is null, a tap on either view does nothing.
     */
    private View.OnClickListener mRetryListener;

    @Override
    protected void initBaseView() {
        super.initBaseView();
        setLeftButton(R.drawable.base_icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initEmptyView();
        initErrorView();
        initLoadingView();
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Runs after the parent's status bar setup, so white replaces any color the parent
        // applied.
        this.setStatusBarColor(R.color.white);
    }

    //初始化加载数据失败布局
    private void initErrorView() {
        // The empty view inflates the same layout as a separate instance; the two views differ
        // only in their text and click target.
        View errorView = mInflater.inflate(R.layout.common_empty_view, null);
        mErrorImg = errorView.findViewById(R.id.ivImg);
        mErrorDesc = errorView.findViewById(R.id.tvDesc);
        mErrorDesc.setText("暂时没有网络啦~");
        mErrorImg.setImageResource(R.drawable.common_bg_no_data);
        setErrorView(errorView);

        // The click is set on the whole inflated view, so a tap anywhere on the placeholder asks
        // for a retry, not only a tap on the image or text.
        errorView.setOnClickListener(v -> {
            if (mRetryListener != null) {
                mRetryListener.onClick(v);
            }
        });
    }

    //初始化加载数据为空布局
    private void initEmptyView() {
        View emptyView = mInflater.inflate(R.layout.common_empty_view, null);
        mEmptyImg = emptyView.findViewById(R.id.ivImg);
        mEmptyDesc = emptyView.findViewById(R.id.tvDesc);
        mEmptyDesc.setText("暂时没有数据呀~");
        mEmptyImg.setImageResource(R.drawable.common_bg_no_data);
        setEmptyView(emptyView);

        emptyView.setOnClickListener(v -> {
            if (mRetryListener != null) {
                mRetryListener.onClick(v);
            }
        });
    }

    /**
     * Needs initBaseView to have run first; before that mEmptyImg is null and this throws a
     * NullPointerException.
     */
    public void setEmptyView(@DrawableRes int img, String desc) {
        mEmptyImg.setImageResource(img);
        mEmptyDesc.setText(desc);
    }

    public void setErrorView(@DrawableRes int img, String desc) {
        mErrorImg.setImageResource(img);
        mErrorDesc.setText(desc);
    }

    /**
     * Changes only the text; the image set earlier stays as it is.
     */
    public void setEmptyView(String desc) {
        mEmptyDesc.setText(desc);
    }

    public void setErrorView(String desc) {
        mErrorDesc.setText(desc);
    }

    //初始化加载中布局
    private void initLoadingView() {
        View loadingView = mInflater.inflate(R.layout.common_loading_view, null);
        ImageView ivLoading = loadingView.findViewById(R.id.iv_loading);
        Drawable gifDraw = ivLoading.getDrawable();
        // Only an AnimationDrawable is started, once, here during setup; any other drawable is
        // shown unchanged.
        if (gifDraw instanceof AnimationDrawable) {
            ((AnimationDrawable) gifDraw).start();
        }
        setLoadingView(loadingView);
    }

    public void setRetryListener(View.OnClickListener listener) {
        this.mRetryListener = listener;
    }


    public void setLoadingView(@DrawableRes int img, String desc) {

    }

}
