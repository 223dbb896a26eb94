// Stand-in for the Baidu location SDK's LocationClient: a device that reports the location held in
// the string settings location_city, location_lat and location_lng (gcj02) once to its listeners on
// the main thread after start(), unless stop() comes first. The system property location_type, when
// set, is the fix's locType (e.g. 63 = TypeNetWorkException, a failed fix).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();

    private final Runnable report = () -> {
        BDLocation l = new BDLocation();
        l.locType = Integer.getInteger("location_type", BDLocation.TypeGpsLocation);
        l.coorType = "gcj02";
        l.latitude = Double.parseDouble(setting("location_lat"));
        l.longitude = Double.parseDouble(setting("location_lng"));
        if (option.needAddress) l.city = setting("location_city");
        for (BDLocationListener listener : listeners) listener.onReceiveLocation(l);
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    private String setting(String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    public void setLocOption(LocationClientOption option) { this.option = option; }

    public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }

    public void start() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() { handler.removeCallbacks(report); }
}
