/*
 * Gives a component a chance to react to a back press, returning a boolean.
 */
package com.yr.fiction.fragment;

public interface BackPressHandler {
    boolean handleBackPress();
}
