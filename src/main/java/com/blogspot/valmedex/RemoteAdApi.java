package com.blogspot.valmedex;

import d.b.f;
import d.b.v;

import com.blogspot.valmedex.api.model.RemoteAd;

import java.util.List;

/**
 * getAds is called with the targetApp string handed to AdManager.load.
 */
public interface RemoteAdApi {
    @f
    d.b_2<List<RemoteAd>> getAds(@v String url);
}
