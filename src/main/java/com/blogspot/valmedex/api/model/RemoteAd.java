/*
 * A read-only record of one remote ad, filled from JSON, whose getters return the raw strings
 * unparsed. Its one derived value is the preferences key under which the start count for that ad
 * is stored.
 */
package com.blogspot.valmedex.api.model;

import java.util.List;

/**
 * One ad of the remote ads list, as Retrofit's Gson converter fills it. The three rules are whole
 * numbers written as strings.
 */
public class RemoteAd {
    private String title;
    private String imageUrl;
    private String marketId;
    private String showAfterStarts;
    private String showProbability;
    private String showIntervalHours;
    private List<AppTarget> targets;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMarketId() {
        return marketId;
    }

    public String getShowAfterStarts() {
        return showAfterStarts;
    }

    public String getShowProbability() {
        return showProbability;
    }

    public String getShowIntervalHours() {
        return showIntervalHours;
    }

    public List<AppTarget> getTargets() {
        return targets;
    }

    /**
     * The preference key of this ad's start count, one per ad.
     */
    public String getStartCountKey() {
        // The key is built from marketId, so two ads with the same marketId share one count. For
        // marketId "com.example.third" the key is "RemoteAdLoader_startCount_com.example.third",
        // which is the key RemoteAdTest reads.
        return "RemoteAdLoader_startCount_" + marketId;
    }
}
