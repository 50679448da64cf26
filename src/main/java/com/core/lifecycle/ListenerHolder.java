/*
 * Holds a single, publicly assignable ActivityHook reference, which starts as null.
 */
package com.core.lifecycle;

public final class ListenerHolder {
    public ActivityHook listener;
}
