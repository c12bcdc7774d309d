/*
 * Holds one entry of the share grid: a drawable resource id for the icon and the label text, both
 * read by ShareAdapter.
 */
package com.zalmelix.gamebox.dialog;

/**
 * 分享数据
 */
class ShareListBean {

    private int ShareIcon;
    private String ShareName;

    public ShareListBean(int shareIcon, String shareName) {
        ShareIcon = shareIcon;
        ShareName = shareName;
    }

    public int getShareIcon() {
        return ShareIcon;
    }

    public void setShareIcon(int shareIcon) {
        ShareIcon = shareIcon;
    }

    public String getShareName() {
        return ShareName;
    }

    public void setShareName(String shareName) {
        ShareName = shareName;
    }
}
