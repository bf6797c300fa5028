/*
 * Static helpers send each app event to FlurryAgent with a single key-value parameter, for example
 * Search with its term. The private constructor keeps the class from being instantiated.
 */
package com.drarezo.utils;

import com.flurry.android.FlurryAgent;

import java.util.Collections;

/**
 * Records the app's events, each with its value, through FlurryAgent.
 */
public class FlurryLogger {

    private FlurryLogger() {
    }

    public static void logUncaught(String message) {
        log("Uncaught", "message", message);
    }

    public static void logSearch(String term) {
        log("Search", "term", term);
    }

    public static void logSearchTap(String domain) {
        log("Search Tap", "domain", domain);
    }

    public static void logDomainRegister(String domain) {
        log("Domain Register", "domain", domain);
    }

    public static void logDomainShare(String domain) {
        log("Domain Share", "domain", domain);
    }

    /**
     * Wraps the one pair in an immutable single-entry map, which is the parameter form logEvent
     * takes.
     */
    private static void log(String event, String key, String value) {
        FlurryAgent.logEvent(event, Collections.singletonMap(key, value));
    }
}
