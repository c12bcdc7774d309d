/*
 * Declares only an empty nested ListsBean class with no fields or methods.
 */
package com.zalmelix.gamebox.domain;

public class EventBean {

    public static class ListsBean {
    }
}
