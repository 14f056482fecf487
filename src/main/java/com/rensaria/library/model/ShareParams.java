/*
 * Mutable description of one share; WeixinShare reads shareType to decide which of the other
 * fields it sends.
 */
package com.rensaria.library.model;

/**
 * 分享内容；shareType 决定用到哪些字段（TEXT_ONLY: text；IMAGE_ONLY: imageUrl；其余: url+title+text+imageUrl）。
 */
public class ShareParams {
    /**
     * Defaults to WEB_MIX, so a caller that never sets a type shares a link card built from url,
     * title, text and imageUrl.
     */
    private ShareType shareType = ShareType.WEB_MIX;
    private String title;
    private String text;
    private String url;
    private String imageUrl;

    public ShareType getShareType() {
        return shareType;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
