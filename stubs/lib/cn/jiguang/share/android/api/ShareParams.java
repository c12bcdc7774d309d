// Stand-in for JShare ShareParams: nothing is sent from here, so the values are not kept.
package cn.jiguang.share.android.api;

public class ShareParams {

    public void setShareType(int shareType) {
    }

    public void setTitle(String title) {
    }

    public void setText(String text) {
    }

    public void setUrl(String url) {
    }

    public void setImageUrl(String imageUrl) {
    }
}
