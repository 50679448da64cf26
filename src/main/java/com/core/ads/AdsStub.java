/*
 * Empty final class with no fields or methods.
 */
package com.core.ads;

public final class AdsStub {
}
