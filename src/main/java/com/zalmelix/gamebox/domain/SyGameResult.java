/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.zalmelix.gamebox.domain;

public class SyGameResult {
}
