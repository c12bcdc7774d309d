/*
 * An empty class with only a no-argument constructor and no state.
 */
package com.zalmelix.gamebox;

public class DataBindingInfo {

    public DataBindingInfo() {

    }
}
