// Stand-in for AMap's location SDK (com.amap.api.location.AMapLocationClient), which needs AMap's servers.
// Device stand-in: startLocation() reports once, posted on the main thread, the device's last known location
// (LocationManager: GPS, then network) with error code 0 and province/city/place from Geocoder when it answers;
// no fix gives error 12 (no permission) or 13 (no location). stopLocation/onDestroy drop a pending report.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last;
        try {
            last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            return failure(12, "缺少定位权限");
        }
        if (last == null) {
            return failure(13, "定位失败，没有可用的位置");
        }
        AMapLocation location = new AMapLocation(last);
        try {
            List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                Address address = list.get(0);
                location.province = address.getAdminArea() == null ? "" : address.getAdminArea();
                location.city = address.getLocality() == null ? "" : address.getLocality();
                location.poiName = address.getFeatureName() == null ? "" : address.getFeatureName();
            }
        } catch (Exception e) {
            // no geocoder answer: province, city and place stay ""
        }
        return location;
    }

    private AMapLocation failure(int code, String info) {
        AMapLocation location = new AMapLocation(LocationManager.GPS_PROVIDER);
        location.errorCode = code;
        location.errorInfo = info;
        return location;
    }
}
