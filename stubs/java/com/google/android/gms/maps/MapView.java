// Stand-in for the Google Maps SDK (com.google.android.gms.maps), which comes from the Google Play services
// app and is served only AndroidX-based: only the members this app calls, under the real names.
// The view draws nothing; its GoogleMap keeps what is put on it.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        // savedInstanceState is ignored, so nothing is restored; the real view restores its map
        // state from it.
        map = new GoogleMap();
    }

    /** Hands the map (made by onCreate, which must come first) to the callback on the main thread. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null) {
            throw new IllegalStateException("onCreate must be called first");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
