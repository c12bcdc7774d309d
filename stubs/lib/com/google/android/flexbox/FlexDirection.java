// Stand-in for Flexbox FlexDirection.
package com.google.android.flexbox;

public @interface FlexDirection {
    int ROW = 0;
}
