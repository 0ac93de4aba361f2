package com.blogspot.valmedex;

import android.content.Context;
import android.util.Log;

import b.w;

import com.blogspot.valmedex.api.model.RemoteAd;

import d.l;
import d.m;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Results go into static fields that RemoteAdDialog polls. They are shared by every instance, so
 * the most recent callback overwrites them whichever loader it came from.
 */
public class RemoteAdLoader implements d.d_2<List<RemoteAd>> {
    private static final String TAG = RemoteAdLoader.class.getSimpleName();
    /**
     * ads is replaced only by a response with a non-null body. A failed or bodiless load leaves
     * the previous list in place.
     */
    public static List<RemoteAd> ads = new ArrayList<>();
    public static boolean hasError = false;
    public static boolean noAds = false;
    private boolean loading = false;
    private String targetApp;
    private WeakReference<Context> contextRef;

    /**
     * The request starts before contextRef is assigned, so creating a loader is what starts a
     * load.
     */
    public RemoteAdLoader(Context context, String targetApp) {
        this.targetApp = targetApp;
        fetchAds(targetApp);
        contextRef = new WeakReference<>(context);
    }

    private void fetchAds(String targetApp) {
        if (!loading) {
            loading = true;
            // The flags are reset before the request, but ads is not cleared. A dialog polling
            // during a reload therefore still sees the previous list.
            hasError = false;
            noAds = false;
            b.b.a_2 interceptor = new b.b.a_2();
            interceptor.a(b.b.a_2.a_3.BODY);
            w client = new w.a_2().a(interceptor).a();
            m retrofit = new m.a_2()
                    .a("http://localhost/")
                    .a(client)
                    .a(d.a.a.a_2.a())
                    .a();

            RemoteAdApi api = retrofit.a(RemoteAdApi.class);
            d.b_2<List<RemoteAd>> call = api.getAds(targetApp);
            // The result arrives through one of the two a(...) methods below, and both of them
            // reset loading.
            call.a(this);
        }
    }

    @Override
    public void a(d.b_2<List<RemoteAd>> call, l<List<RemoteAd>> response) {
        // An empty but non-null list takes the else branch. ads then ends up empty, noAds stays
        // false, and onAdsLoaded still fires, so the dialog keeps waiting.
        if (response.a() == null) {
            Log.i(TAG, "No Ads to show!");
            if (AdManager.listener != null) {
                AdManager.listener.onNoAds();
            }
            // noAds is set after onNoAds returns, so a listener that reads it during the callback
            // still sees false.
            noAds = true;
        } else {
            List<RemoteAd> list = response.a();
            for (RemoteAd ad : list) {
                Log.i(TAG, "Remote Ad Title: " + ad.getTitle() + " Remote Ad Image: " + ad.getImageUrl());
            }
            // clear and addAll keep the same list object, which is the one other classes read
            // through RemoteAdLoader.ads.
            ads.clear();
            ads.addAll(list);

            if(AdManager.listener!=null){
                AdManager.listener.onAdsLoaded();
            }
        }
        loading = false;
    }

    @Override
    public void a(d.b_2<List<RemoteAd>> call, Throwable t) {
        // getCause() can be null, and in that case the log shows "null".
        Log.i(TAG, "Error while retrieving ads: " + t.getCause());
        if(AdManager.listener!=null){
            AdManager.listener.onError();
        }
        loading = false;
        // hasError is set after onError returns, so a listener that reads it during the callback
        // still sees the old value.
        hasError = true;
    }
}
