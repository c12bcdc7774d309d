// Stand-in for OkGo 3 GetRequest: holds the url of a download.
package com.lzy.okgo.request;

public class GetRequest<T> {

    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public String getBaseUrl() {
        return url;
    }
}
