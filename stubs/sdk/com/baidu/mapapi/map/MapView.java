// Stand-in for the Baidu map SDK's MapView: a renderer that draws only a plain background and holds
// the BaiduMap with the map status.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE6E2D6);
    }

    public BaiduMap getMap() { return map; }

    public void onResume() { }

    public void onPause() { }

    public void onDestroy() { }
}
