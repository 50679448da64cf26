/*
 * Event payload carrying either a source tag, which FullAdManager's auto show checks, or a
 * priority and count.
 */
package com.core.ads;

public class TagEvent {

    public int priority;
    public String tag;
    public int count;

    public TagEvent(int priority, int count) {
        this.priority = priority;
        this.count = count;
    }

    public TagEvent(String tag) {
        this.tag = tag;
    }
}
