// Stand-in for ZLoading Z_TYPE: the loading animation kinds (the app uses PAC_MAN).
package com.zyao89.view.zloading;

public enum Z_TYPE {
    /**
     * The real enum has many more kinds.
     */
    PAC_MAN
}
