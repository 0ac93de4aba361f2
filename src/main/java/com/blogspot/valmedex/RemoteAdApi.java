package com.blogspot.valmedex;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import com.blogspot.valmedex.api.model.RemoteAd;

import java.util.List;

/**
 * getAds is called with the ads URL handed to AdManager.load.
 */
public interface RemoteAdApi {
    @GET
    Call<List<RemoteAd>> getAds(@Url String url);
}
