package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics SDK's HitBuilders, written from the project's calls. A builder
 * fills a map of hit parameters; {@code a()} returns a copy of it.
 */
public final class HitBuilders {

    private HitBuilders() {
    }

    /** An event hit: {@code "&t"="event"}, {@code "&ec"} category, {@code "&ea"} action. */
    public static final class EventBuilder {
        private final Map<String, String> params = new HashMap<>();

        public EventBuilder(String category, String action) {
            params.put("&t", "event");
            params.put("&ec", category);
            params.put("&ea", action);
        }

        /** Sets one parameter. */
        public void a(String key, String value) {
            params.put(key, value);
        }

        /** Builds the hit. */
        public Map<String, String> a() {
            return new HashMap<>(params);
        }
    }

    /** A screen view hit: {@code "&t"="screenview"}. */
    public static final class ScreenViewBuilder {
        /** Builds the hit. */
        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
