package com.zalmelix.gamebox.domain;

import java.io.Serializable;

// Kept as a DownloadTask's extra1, so it must be Serializable.
public class ApkModel implements Serializable {

    /**
     * Changing these fields changes the default serialVersionUID, so stored objects stop
     * deserializing.
     */
    public String id;
    public String name;
    public String packagename;
    public String iconUrl;
    public String url;
    public int priority;
}
