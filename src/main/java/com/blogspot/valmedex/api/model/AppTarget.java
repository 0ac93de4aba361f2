/*
 * A read-only holder for one ad target's package value, filled from JSON.
 */
package com.blogspot.valmedex.api.model;

/**
 * An app an ad is meant for: a package name, or "all".
 */
public class AppTarget {
    private String targetPackage;

    public String getTargetPackage() {
        return targetPackage;
    }
}
