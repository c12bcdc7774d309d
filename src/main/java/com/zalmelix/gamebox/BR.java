/*
 * Integer ids for bindable properties, named again by DataBinderMapperImpl's reverse lookup.
 */
package com.zalmelix.gamebox;

public class BR {
  public static final int _all = 0;
  public static final int data = 2;
  public static final int game = 1;
}
