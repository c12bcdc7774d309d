/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.zalmelix.gamebox.domain;

public class GameTypeResult {
}
