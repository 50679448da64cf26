package com.core.platform;

/**
 * Receives the outcome of a platform login; the platform client that a game sets calls it.
 */
public interface PlatformListener {
}
