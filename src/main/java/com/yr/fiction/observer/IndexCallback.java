/*
 * A one-method callback, usable as a lambda, that passes a picked chapter number back to the
 * caller.
 */
package com.yr.fiction.observer;

/**
 * Told which chapter (1-based) was picked in a catalogue.
 */
public interface IndexCallback {
    void onIndex(int chapter);
}
