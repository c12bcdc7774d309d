package android.viewbinding;

import android.view.View;

/** Stand-in for com.android.databinding:viewbinding, which no registry serves; ViewDataBinding implements it. */
public interface ViewBinding {
    View getRoot();
}
