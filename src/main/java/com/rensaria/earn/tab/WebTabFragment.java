/*
 * A fragment whose whole view is a WebView, loading the url passed through the arguments bundle
 * that getInstance sets up.
 */
package com.rensaria.earn.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 链接 tab：整页 WebView 打开 url
 */
public class WebTabFragment extends Fragment {

    private static final String KEY_URL = "url";
    private WebView mWebView;

    /**
     * The url travels in the arguments so it survives the system recreating the fragment.
     */
    public static Fragment getInstance(String url) {
        WebTabFragment fragment = new WebTabFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // 页面内跳转留在本页
        mWebView.setWebViewClient(new WebViewClient());
        // A missing url leaves a blank WebView instead of failing.
        String url = getArguments() != null ? getArguments().getString(KEY_URL) : null;
        if (url != null) {
            mWebView.loadUrl(url);
        }
        return mWebView;
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed along with the view, so each one is released when its view is
        // torn down; a new one is created on the next onCreateView.
        mWebView.destroy();
        super.onDestroyView();
    }
}
