// Stand-in for EasyRefreshLayout 1.3 LoadModel (the app turns load-more off with NONE).
package com.ajguan.library;

public enum LoadModel {
    NONE
}
