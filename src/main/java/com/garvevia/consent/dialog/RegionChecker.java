/*
 * Decides whether consent is needed by finding a two-letter country code, lowercasing it, and
 * checking it against a fixed list.
 */
package com.garvevia.consent.dialog;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tells whether the device is in a country whose privacy law asks for consent before ads and
 * cookies: the EU and EEA countries and the United Kingdom.
 */
public class RegionChecker
{
    /**
     * All entries are lowercase two-letter codes, so lookups must lowercase their input to match.
     */
    private static final List<String> CONSENT_COUNTRIES = Arrays.asList(
            "at", "be", "bg", "cy", "cz", "de", "dk", "ee", "es", "fi", "fr", "gr", "hr", "hu",
            "ie", "it", "lt", "lu", "lv", "mt", "nl", "pl", "pt", "ro", "se", "si", "sk",
            "is", "li", "no",
            "gb");

    /**
     * The country is the SIM's, else the network's, else the locale's.
     */
    public static boolean isConsentRequired(Context context)
    {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Each source can come back empty when it doesn't know the country, and an empty value
        // moves on to the next fallback.
        String country = telephony.getSimCountryIso();
        if (TextUtils.isEmpty(country))
            country = telephony.getNetworkCountryIso();
        if (TextUtils.isEmpty(country))
            country = context.getResources().getConfiguration().locale.getCountry();
        // Locale.US makes the lowercasing independent of the device language. For example, "DE"
        // becomes "de" and matches, while "US" becomes "us" and does not.
        return CONSENT_COUNTRIES.contains(country.toLowerCase(Locale.US));
    }
}
