// Stand-in for the Baidu POI search: an indoor result (no indoor search here).
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
