// Stand-in for AMap search 7.9.0's PoiSearch: places by keyword and distance from a small search service.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Asks the place search service (the shop server in stubs/ serves one at GET places) for places by keyword
 * around a point; answers on the main thread with 1000 (found) or 1804 (failed).
 */
public class PoiSearch {

    /** Where the place search service answers; set by whoever runs the app (e.g. server.baseUrl + "places"). */
    public static String serviceUrl;

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            PoiResult result = null;
            try {
                result = search();
            } catch (Exception ignored) {
            }
            PoiResult found = result;
            main.post(() -> {
                // Every failure ends as a null result with 1804, from a refused connection to a
                // missing JSON field; AMap's SDK reports a distinct code for each cause.
                if (listener != null) listener.onPoiSearched(found, found == null ? 1804 : 1000);
            });
        }).start();
    }

    private PoiResult search() throws Exception {
        Uri.Builder uri = Uri.parse(serviceUrl).buildUpon()
                .appendQueryParameter("keywords", query.keyword)
                .appendQueryParameter("city", query.city)
                .appendQueryParameter("offset", String.valueOf(query.pageSize));
        if (bound != null) {
            uri.appendQueryParameter("location", bound.center.getLatitude() + "," + bound.center.getLongitude())
                    .appendQueryParameter("radius", String.valueOf(bound.radius));
        }
        String body;
        try (InputStream in = new URL(uri.build().toString()).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            body = s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
        JSONArray pois = new JSONObject(body).getJSONArray("pois");
        ArrayList<PoiItem> items = new ArrayList<>();
        for (int i = 0; i < pois.length(); i++) {
            JSONObject p = pois.getJSONObject(i);
            items.add(new PoiItem(new LatLonPoint(p.getDouble("lat"), p.getDouble("lng")), p.getString("name"),
                    p.getString("address"), p.getString("pname"), p.getString("cityname"), p.getString("adname")));
        }
        return new PoiResult(items);
    }

    public static class Query {

        private final String keyword, city;
        private int pageSize = 20;

        /**
         * ctgr is ignored here, so no place type narrows the search, unlike AMap, whose query
         * sends it as the POI type.
         */
        public Query(String keyword, String ctgr, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {

        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int errorCode);

        void onPoiItemSearched(PoiItem item, int errorCode);
    }
}
