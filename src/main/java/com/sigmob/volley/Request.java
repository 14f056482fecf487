package com.sigmob.volley;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * Base request ordered by priority, then by sequence number. Comparable is raw, so compareTo casts
 * any argument to Request and throws ClassCastException for other types.
 */
public abstract class Request<T> implements Comparable {
    /**
     * Event log of this request, only created when marker logging is enabled.
     */
    private final VolleyLog.MarkerLog mEventLog = VolleyLog.MarkerLog.ENABLED ? new VolleyLog.MarkerLog() : null;

    /**
     * Request method of this request.
     */
    private final int mMethod;

    /**
     * URL of this request.
     */
    private final String mUrl;

    /**
     * Hash of the host of the URL of this request.
     */
    private final int mUrlHash;

    /**
     * Listener interface for errors.
     */
    private Response.ErrorListener mErrorListener;

    /**
     * Sequence number of this request, used to enforce FIFO ordering.
     */
    private Integer mSequence;

    /**
     * The request queue this request is associated with.
     */
    private RequestQueue mRequestQueue;

    /**
     * Whether or not responses to this request should be cached.
     */
    private boolean mShouldCache = true;

    /**
     * Override url.
     */
    private String mOverrideUrl;

    /**
     * Whether or not this request has been canceled.
     */
    private boolean mCanceled = false;

    /**
     * Whether or not this request has been delivered.
     */
    private boolean mResponseDelivered = false;

    /**
     * The retry policy for this request.
     */
    private RetryPolicy mRetryPolicy;

    /**
     * Flag set through {@link #setFlag(boolean)}.
     */
    private boolean mFlag = false;

    /**
    * Cache entry of this request.
    */
    private Cache.Entry mCacheEntry = null;

    /**
     * An opaque token tagging this request.
     */
    private Object mTag;

    /**
     * Listener interface for useful callbacks into interested parties.
     */
    private RequestFinishedListener mRequestFinishedListener;

    /**
     * Lock guarding the listeners and the state flags of this request.
     */
    protected final Object mLock = new Object();

    /**
     * Creates a new request with the given HTTP method and URL.
     *
     * @param method the HTTP method to use
     * @param url URL to fetch
     * @param errorListener Error listener for this request
     */
    public Request(int method, String url, Response.ErrorListener errorListener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = errorListener;
        setRequestFinishedListener(new DefaultRequestFinishedListener());
        // The host hash comes from the constructor URL only, so a later setOverrideUrl changes
        // getUrl and the cache key but not getUrlHash.
        mUrlHash = hostHash(url);
    }

    /**
     * Encodes the params as an application/x-www-form-urlencoded body.
     */
    private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
        // A null key or value makes URLEncoder throw, so getParams must not return null entries.
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                // Every pair is followed by '&', so the body keeps a trailing separator: {a:"x y"}
                // gives "a=x+y&".
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // The checked encoding error is rethrown unchecked, so getBody callers need not
            // declare it.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    /**
     * Returns 0 for a null or empty URL and for one with no host, such as a relative path, so 0
     * does not identify a host.
     */
    private static int hostHash(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String host = uri.getHost();
                if (host != null) {
                    return host.hashCode();
                }
            }
        }
        return 0;
    }

    /**
     * Compares this request to another
     *
     * @param other the other request
     * @return int
     */
    public int compare(Request<T> other) {
        // Both requests must have had setSequence called before they are compared at equal
        // priority, or unboxing mSequence throws NullPointerException. Example: HIGH (ordinal 2)
        // against NORMAL (ordinal 1) gives 1 - 2 = -1, so HIGH sorts first.
        Priority left = this.getPriority();
        Priority right = other.getPriority();

        // High-priority requests are "lesser" so they are sorted to the front.
        // For equal priorities, the lower sequence number goes first.
        return left == right ?
                this.mSequence.intValue() - other.mSequence.intValue() :
                right.ordinal() - left.ordinal();
    }

    /**
     * Set the sequence number of this request.
     * @param sequence sequence number
     * @return Request<?>
     */
    public final Request<?> setSequence(int sequence) {
        // Boxed into the Integer that compare and toString read.
        mSequence = sequence;
        return this;
    }

    /**
     * Set cache entry of this request.
     * @param cacheEntry cache entry
     * @return Request<?>
     */
    public Request<?> setCacheEntry(Cache.Entry cacheEntry) {
        mCacheEntry = cacheEntry;
        return this;
    }

    /**
     * Set the request queue of this request.
     * @param requestQueue request queue
     * @return Request<?>
     */
    public Request<?> setRequestQueue(RequestQueue requestQueue) {
        mRequestQueue = requestQueue;
        return this;
    }

    /**
     * Set the retry policy of this request.
     * @return Request<?>
     */
    public Request<?> setRetryPolicy(RetryPolicy policy) {
        mRetryPolicy = policy;
        return this;
    }

    /**
     * Set whether or not responses to this request should be cached.
     * @return Request<?>
     */
    public final Request<?> setShouldCache(boolean shouldCache) {
        mShouldCache = shouldCache;
        return this;
    }
	
    /**
     * Subclasses must implement this to parse the raw network response
     * and return an appropriate response type.
     */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /**
     * Returns the content type of the POST or PUT body.
     */
    public String getBodyContentType() {
        // The charset comes from getParamsEncoding, so overriding that method keeps this header
        // and the body bytes in step.
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /**
     * Adds a RequestFinishedListener to this request.
     * @param listener listener
     */
    void setRequestFinishedListener(RequestFinishedListener listener) {
        // Written under mLock because finishResponse and notifyListenerOfFinished read it under
        // the same lock.
        synchronized (mLock) {
            mRequestFinishedListener = listener;
        }
    }
	
	
	/**
     * Notifies response finished.
     */
    public void finishResponse(final Response<?> response) {
        // The listener is read under the lock but called outside it, so the callback never runs
        // while holding mLock.
        RequestFinishedListener listener;
        synchronized (mLock) {
            listener = mRequestFinishedListener;
        }
        if (listener != null) {
            listener.onResponseFinished(this, response);
        }
    }

    /**
     * Delivers the error to the error listener of this request, if any.
     * @param error
     */

    public void deliverError(VolleyError error) {
        // After cancel() this reads null, so errors on a canceled request are dropped.
        Response.ErrorListener listener;
        synchronized (mLock) {
            listener = mErrorListener;
        }

        if (listener != null) {
            listener.onErrorResponse(error);
        }
    }

    /**
     * Subclasses must implement this to deliver the parsed response
     * to their listeners.
     *
     * @param response The parsed response
     */
    protected abstract void deliverResponse(T response);

    /**
     * Add a marker for profiling.
     * @param tag tag
     */
    public void addMarker(String tag) {
        // mEventLog is null when marker logging is off, so every use of it sits behind this same
        // flag.
        if (VolleyLog.MarkerLog.ENABLED) {
            mEventLog.add(tag, Thread.currentThread().getId());
        }
    }

    /**
     * Set a tag on this request.
     * @param tag tag
     * @return Request<?>
     */
    public Request<?> setTag(Object tag) {
        mTag = tag;
        return this;
    }

    /**
     * Set a flag on this request.
     * @param flag
     * @return Request<?>
     */
    public final Request<?> setFlag(boolean flag) {
        mFlag = flag;
        return this;
    }

    /**
     * Subclasses can override this method to parse 'networkError' and return a more specific error.
     * @param volleyError volleyError
     * @return VolleyError
     */
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return volleyError;
    }

    /**
     * Notifies the request queue that this request has finished.
     *
     * @param tag A tag string to identify the request.
     */
    void finish(final String tag) {
        // The queue is told first so the request leaves it even when marker logging is disabled.
        if (mRequestQueue != null) {
            mRequestQueue.finish(this);
        }
        if (VolleyLog.MarkerLog.ENABLED) {
            final long threadId = Thread.currentThread().getId();
            // The event log is only added to and finished on the main thread. The thread id is
            // taken before posting so the log records the finishing thread, and the return stops a
            // second finish.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Handler mainThread = new Handler(Looper.getMainLooper());
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        mEventLog.add(tag, threadId);
                        mEventLog.finish(Request.this.toString());
                    }
                });
                return;
            }

            mEventLog.add(tag, threadId);
            mEventLog.finish(toString());
        }
    }

    /**
     * Returns the raw POST or PUT body to be sent.
     *
     * @return byte[]
     */
    public byte[] getBody() {
        // A null or empty parameter map gives a null body, not an empty array.
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            return encodeParams(params, getParamsEncoding());
        }
        return null;
    }

    /**
     * Returns a Map of parameters to be used for a POST or PUT request.
     *
     * <p>Note that you can directly override {@link #getBody()} for custom data.</p>
     *
     * @return Map of parameters
     */
    protected Map<String, String> getParams() {
        return null;
    }

    /**
     * Returns which encoding should be used when converting POST or PUT parameters returned by
     * {@link #getParams()} into a raw POST or PUT body.
     *
     * <p>This controls both encodings:
     * <ol>
     *     <li>The string encoding used when converting parameter names and values into bytes prior
     *         to URL encoding them.</li>
     *     <li>The string encoding used when converting the URL encoded parameters into a raw
     *         byte array.</li>
     * </ol>
     *
     * @return String
     */
    protected String getParamsEncoding() {
        return "UTF-8";
    }



    /**
     * Returns headers for this request.
     * @return headers
     */
    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    /**
     * Set override url
     * @param overrideUrl
     */
    public void setOverrideUrl(String overrideUrl) {
        this.mOverrideUrl = overrideUrl;
    }

    /**
     * Compare to other request
     * @param obj
     * @return int
     */
    @Override
    public int compareTo(Object obj) {
		// The unchecked cast makes a non-Request argument throw ClassCastException.
		@SuppressWarnings("unchecked")
        Request<T> other = (Request<T>) obj;
        return this.compare(other);
    }

    /**
     * Returns the traffic stats tag of this request.
     *
     * @return always {@link Integer#MIN_VALUE}
     */
    public int getTrafficStatsTag() {
        // Integer.MIN_VALUE is returned for every request unless a subclass overrides this.
        return Integer.MIN_VALUE;
    }

	/**
     * Returns the request method.
     *
     * @return the request method
     */
    public int getMethod() {
        return mMethod;
    }

    /**
     * Returns the hash of the host of the URL of this request
     * @return the URL hash
     */
    public int getUrlHash() {
        return mUrlHash;
    }

    /**
     * Returns the URL of this request.
     * @return url
     */
    public String getUrl() {
        // The override URL wins when set. getCacheKey uses this, so overriding also changes the
        // cache key.
        return (mOverrideUrl != null) ? mOverrideUrl : mUrl;
    }

    /**
     * Returns the cache key of this request
     * @return the url, prefixed with the method unless the method is 0 or -1
     */
    public String getCacheKey() {
        String url = getUrl();
        int method = getMethod();
        return ((method != 0) && (method != -1)) ?
                (Integer.toString(method) + "-" + url) :
                url;
    }

    /**
     * Returns the cache entry of this request
     * @return cache entry
     */
    public Cache.Entry getCacheEntry() {
        return mCacheEntry;
    }

    /**
     * Mark this request as canceled.  No callback will be delivered.
     */
    public void cancel() {
        synchronized (mLock) {
            // Clearing the error listener under the same lock as deliverError means no error
            // callback reaches a canceled request.
            mCanceled = true;
            mErrorListener = null;
        }
    }

    /**
     * Returns true if this request has been canceled.
     * @return mCanceled
     */
    public boolean isCanceled() {
        synchronized (mLock) {
            return mCanceled;
        }
    }

    /**
     * mShouldCache
     * @return mShouldCache
     */
    public final boolean shouldCache() {
        return mShouldCache;
    }

    /**
     * mFlag
     * @return mFlag
     */
    public final boolean isFlag() {
        return mFlag;
    }

    /**
     * Priority values.  Requests will be processed from higher priorities to
     * lower priorities, in FIFO order.
     */
    public enum Priority {
        /**
         * compare uses ordinal, so declaration order decides queue order. Reordering these
         * constants changes which requests run first.
         */
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    /**
     * Returns the {@link Priority} of this request; {@link Priority#NORMAL} by default.
     * @return priority
     */
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    /**
     * Returns the socket timeout in milliseconds per retry attempt.
     * @return int
     */
    public final int getTimeoutMs() {
        // mRetryPolicy has no default, so setRetryPolicy must be called before this or
        // getRetryCount, or they throw NullPointerException.
        return getRetryPolicy().getCurrentTimeout();
    }

    /**
     * Returns the current retry count of the retry policy.
     */
    public final int getRetryCount() {
        return getRetryPolicy().getCurrentRetryCount();
    }

    /**
     * For logging
     * @return String
     */
    @Override
    public String toString() {
        // isCanceled takes mLock here. mSequence prints as "null" before setSequence is called.
        String urlHash = "0x" + Integer.toHexString(getUrlHash());
        return (isCanceled() ? "[X] " : "[ ] ") + getUrl() + " "
                + urlHash + " " + getPriority() + " " + mSequence;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    /**
     * Mark this request as having a response delivered on it.  This can be used
     * later in the request's lifetime for suppressing identical responses.
     */
    public void markDelivered() {
        synchronized (mLock) {
            mResponseDelivered = true;
        }
    }

    /**
     * Returns true if this request has had a response delivered for it.
     * @return boolean
     */
    public boolean isDelivered() {
        synchronized (mLock) {
            return mResponseDelivered;
        }
    }

    /**
     * notify listener the request finished.
     */
    public void notifyListenerOfFinished() {
        RequestFinishedListener listener;
        synchronized (mLock) {
            listener = mRequestFinishedListener;
        }
        if (listener != null) {
            listener.onRequestFinished(this);
        }
    }

    /**
     * Callback interface notified when a request or its response has finished.
     */
    interface RequestFinishedListener {
        /**
         * Called when a request has finished processing.
         */
        void onRequestFinished(Request<?> request);
        /**
         * Called when a response has finished.
         */
        void onResponseFinished(Request<?> request, Response<?> response);
    }
}
