// Stand-in for the Baidu map SDK's BaiduMap: keeps the map status and my-location data; every status
// change takes effect at once and is reported to the status listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12);
    private MyLocationData myLocationData;
    private OnMapStatusChangeListener listener;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);
        void onMapStatusChangeStart(MapStatus status, int reason);
        void onMapStatusChange(MapStatus status);
        void onMapStatusChangeFinish(MapStatus status);
    }

    public void setMyLocationEnabled(boolean enabled) { }

    public void setMyLocationData(MyLocationData data) { myLocationData = data; }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) { this.listener = listener; }

    public void setMapStatus(MapStatusUpdate update) { move(update); }

    public void animateMapStatus(MapStatusUpdate update) { move(update); }

    private void move(MapStatusUpdate update) {
        status = update.applyTo(status);
        if (listener != null) listener.onMapStatusChangeFinish(status);
    }
}
