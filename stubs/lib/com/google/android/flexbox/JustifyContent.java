// Stand-in for Flexbox JustifyContent.
package com.google.android.flexbox;

public @interface JustifyContent {
    int FLEX_START = 0;
}
