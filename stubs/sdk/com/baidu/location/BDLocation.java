// Stand-in for the Baidu location SDK: one fix as the LocationClient stand-in reports it.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeServerError = 167;

    /**
     * Unlike the Baidu SDK's BDLocation, there are no public setters; only this package fills
     * these fields.
     */
    int locType;
    String coorType;
    String city;
    double latitude;
    double longitude;
    float radius;

    public int getLocType() { return locType; }
    public String getCoorType() { return coorType; }
    public String getCity() { return city; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
}
