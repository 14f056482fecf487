/*
 * Loads network images into ImageViews through one shared OkHttp client and a static LruCache
 * sized in bytes. displayImage records the URL each view currently wants, serves a cached bitmap
 * or shows a placeholder, and then calls loadImage. Its callback sets the bitmap only if the view
 * still wants that URL. loadImage parses the URL, checks the cache, downloads and decodes on
 * OkHttp's background thread, caches the result, and hands it to deliver for the main thread.
 */
package com.rensaria.commoncore.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.rensaria.commoncore.utils.ThreadUtils;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络图片加载：先显示占位图，后台用 OkHttp 下载解码，回到主线程设置；内存缓存。
 */
public class ImageLoader {

    private static final OkHttpClient sClient = new OkHttpClient();
    private static final LruCache<String, Bitmap> sCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    // ImageView 当前要显示的地址，旧请求返回时不覆盖新地址的图片（仅主线程访问）
    private static final Map<ImageView, String> sTargets = new WeakHashMap<>();

    public interface LoadCallback {
        /** 主线程回调，失败时 bitmap 为 null */
        void onLoaded(Bitmap bitmap);
    }

    public static void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, 0);
    }

    public static void displayImage(final String url, final ImageView imageView, int placeholderResId) {
        // Recorded before the cache check, so an older pending load cannot overwrite a cache hit
        // for the new URL; weak keys let discarded views be collected.
        sTargets.put(imageView, url);
        Bitmap cached = url == null ? null : sCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // With a placeholder of 0, the view keeps its current image until the download finishes.
        if (placeholderResId != 0) {
            imageView.setImageResource(placeholderResId);
        }
        loadImage(url, new LoadCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // bitmap is checked first, so a null url, which is delivered as a null bitmap,
                // never reaches url.equals. Example: a view asks for A and then B, and A finishes
                // last; sTargets holds B, so A is dropped.
                if (bitmap != null && url.equals(sTargets.get(imageView))) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    /** 下载到内存缓存（预加载），callback 可为 null */
    public static void loadImage(final String url, final LoadCallback callback) {
        // HttpUrl.parse returns null for text it cannot parse, and that is delivered as a failure.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            deliver(callback, null);
            return;
        }
        // The cache is keyed by the original string, not by the parsed URL.
        Bitmap cached = sCache.get(url);
        if (cached != null) {
            deliver(callback, cached);
            return;
        }
        sClient.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bitmap bitmap = null;
                try {
                    if (response.isSuccessful()) {
                        // A body that cannot be decoded yields null and is reported as a failure;
                        // the response is closed in every case.
                        bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    }
                } finally {
                    response.close();
                }
                if (bitmap != null) {
                    // Called from the OkHttp thread; LruCache synchronizes its own operations.
                    sCache.put(url, bitmap);
                }
                deliver(callback, bitmap);
            }
        });
    }

    private static void deliver(final LoadCallback callback, final Bitmap bitmap) {
        // A null callback means a preload, so the bitmap is only cached.
        if (callback == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded(bitmap);
            }
        });
    }
}
