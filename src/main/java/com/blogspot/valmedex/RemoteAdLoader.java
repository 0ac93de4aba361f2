/*
 * Fetches the ad list with Retrofit and publishes the outcome through static fields that
 * RemoteAdDialog polls, plus calls to AdManager's listener. The constructor starts the request at
 * once. Later, onResponse or onFailure runs on Retrofit's callback thread and sets ads, noAds or
 * hasError.
 */
package com.blogspot.valmedex;

import android.content.Context;
import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.blogspot.valmedex.api.model.RemoteAd;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RemoteAdLoader implements Callback<List<RemoteAd>> {
    private static final String TAG = RemoteAdLoader.class.getSimpleName();
    /**
     * ads is replaced only by a response with a non-empty body. A failed, bodiless or empty load
     * leaves the previous list in place.
     */
    public static List<RemoteAd> ads = new ArrayList<>();
    public static boolean hasError = false;
    public static boolean noAds = false;
    /**
     * Per instance, so it only stops a second fetch by the same loader; each new RemoteAdLoader
     * starts its own request.
     */
    private boolean loading = false;
    private String adsUrl;
    private WeakReference<Context> contextRef;

    public RemoteAdLoader(Context context, String adsUrl) {
        this.adsUrl = adsUrl;
        fetchAds(adsUrl);
        contextRef = new WeakReference<>(context);
    }

    private void fetchAds(String adsUrl) {
        if (!loading) {
            loading = true;
            // Both flags are cleared before the request, so a dialog polling during the load waits
            // instead of acting on the previous outcome.
            hasError = false;
            noAds = false;
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BODY level writes full request and response bodies to the log.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
            // Retrofit needs a base URL to build. Because getAds passes its URL through @Url, an
            // absolute adsUrl is requested as given.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://localhost/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RemoteAdApi api = retrofit.create(RemoteAdApi.class);
            Call<List<RemoteAd>> call = api.getAds(adsUrl);
            // The result arrives through onResponse or onFailure below, and both of them reset
            // loading.
            call.enqueue(this);
        }
    }

    @Override
    public void onResponse(Call<List<RemoteAd>> call, Response<List<RemoteAd>> response) {
        // A missing body (an error status such as 404) or an empty list counts as no ads, so the
        // dialog closes instead of waiting.
        if (response.body() == null || response.body().isEmpty()) {
            Log.i(TAG, "No Ads to show!");
            // The listener hears onNoAds before the flag is set, so reading noAds inside the
            // callback still gives false.
            if (AdManager.listener != null) {
                AdManager.listener.onNoAds();
            }
            noAds = true;
        } else {
            List<RemoteAd> list = response.body();
            for (RemoteAd ad : list) {
                Log.i(TAG, "Remote Ad Title: " + ad.getTitle() + " Remote Ad Image: " + ad.getImageUrl());
            }
            // Clearing and refilling keeps the same list object, which the dialog reads directly.
            ads.clear();
            ads.addAll(list);

            if(AdManager.listener!=null){
                AdManager.listener.onAdsLoaded();
            }
        }
        loading = false;
    }

    @Override
    public void onFailure(Call<List<RemoteAd>> call, Throwable t) {
        Log.i(TAG, "Error while retrieving ads: " + t.getCause());
        // As with onNoAds, onError runs before hasError becomes true.
        if(AdManager.listener!=null){
            AdManager.listener.onError();
        }
        loading = false;
        hasError = true;
    }
}
