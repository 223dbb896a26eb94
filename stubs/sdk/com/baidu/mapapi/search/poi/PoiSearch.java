// Stand-in for the Baidu POI search service: searches the places in a data file (path in the system
// property "poi.data", default stubs/sdk/poi_places.json) whose name or address holds the keyword,
// within the radius of the centre, nearest first, in pages of 10 counted from 1, and delivers the
// result on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private static final int PAGE = 10;
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() { return new PoiSearch(); }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) { this.listener = listener; }

    public void destroy() { listener = null; }

    /**
     * Places come from a local JSON file instead of Baidu's online search. A file that is missing
     * or will not parse throws IllegalStateException here, rather than coming back as an error
     * result. The page size is fixed at 10, where Baidu lets the search option set it.
     */
    public void searchNearby(PoiNearbySearchOption o) {
        List<PoiInfo> found = new ArrayList<>();
        try {
            JSONArray places = new JSONArray(new String(Files.readAllBytes(
                    Paths.get(System.getProperty("poi.data", "stubs/sdk/poi_places.json"))), StandardCharsets.UTF_8));
            for (int i = 0; i < places.length(); i++) {
                JSONObject p = places.getJSONObject(i);
                PoiInfo info = new PoiInfo();
                info.name = p.getString("name");
                info.province = p.getString("province");
                info.city = p.getString("city");
                info.area = p.getString("area");
                info.address = p.getString("address");
                info.location = new LatLng(p.getDouble("lat"), p.getDouble("lng"));
                if ((info.name + info.address).contains(o.keyword) && distance(o.location, info.location) <= o.radius) {
                    found.add(info);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        found.sort(Comparator.comparingDouble(p -> distance(o.location, p.location)));
        int from = Math.min(found.size(), (o.pageNum - 1) * PAGE);
        List<PoiInfo> page = found.subList(from, Math.min(found.size(), from + PAGE));
        PoiResult result = new PoiResult(page.isEmpty() ? null : new ArrayList<>(page));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onGetPoiResult(result);
        });
    }

    private static double distance(LatLng a, LatLng b) {
        double f1 = Math.toRadians(a.latitude), f2 = Math.toRadians(b.latitude);
        double h = Math.pow(Math.sin((f2 - f1) / 2), 2)
                + Math.cos(f1) * Math.cos(f2) * Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
        return 12742000 * Math.asin(Math.sqrt(h));
    }
}
