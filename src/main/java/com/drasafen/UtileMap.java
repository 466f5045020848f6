/*
 * Location helpers. randomLonLat scatters a point at random in a square of a given metre radius
 * around a coordinate and returns it as "lon,lat" text. The other methods report device state:
 * whether the GPS provider is on, whether Wi-Fi is connected, and the mock-location setting. The
 * GPS and Wi-Fi checks catch any exception and report false. The public static radius fields are
 * mutable settings that any caller can change.
 */
package com.drasafen;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.math.BigDecimal;

public class UtileMap {


    //随机TD产品分布半径(单位：米)
    public static final int  CONST_RANDOM_SEARCH_RADIUS = 10;
    //单个WIFI建筑设定的搜索半径(单位：米)
    public static int  n_SearchRadius = 600;
    //范围内刷新频率(半径：米)
    public static int  n_RefreshRadius = 400;
    //获取周边产品信息时，单个产品过滤筛选(单位：米)
    public static int  n_ClickRadius = 400;
    public static int  m_Count    = 1;
    public static int  m_ContactCount    = 1;




    private static int m_PoiCount   = 0;

    //在给定坐标周围随机生成经纬度，返回 "经度,纬度"
    //longitude : 经度 ，
    //latitude : 纬度
    public static  String randomLonLat(double longitude,double latitude,int maxWifiSearchRadius) {
        Log.e("appstore", "==" + latitude + "==" + longitude);

        // Metres to degrees (one degree is about 111 km): with the default 600 this is about 0.0054,
        // so longitude falls between longitude-0.0054 and longitude+0.0054.
        double radiusDegrees = maxWifiSearchRadius/111000.0; //米换算成度，1度约111公里
        double dMinUserCoord_x = longitude - radiusDegrees;
        double dMinUserCoord_y = latitude - radiusDegrees;

        //随机偏移范围: 当前WIFI买点位置.
        double x = Math.random() * (longitude +radiusDegrees - dMinUserCoord_x) + dMinUserCoord_x;
        // new BigDecimal(double) keeps the exact binary value, and setScale(6, HALF_UP) then
        // rounds it to six decimals, so 120.0031234567 becomes "120.003123".
        BigDecimal xb = new BigDecimal(x);
        String strInfResult = xb.setScale(6,BigDecimal.ROUND_HALF_UP).toString();

        double y = Math.random() * (latitude + radiusDegrees -dMinUserCoord_y) + dMinUserCoord_y;
        BigDecimal yb = new BigDecimal(y);
        String strY = yb.setScale(6,BigDecimal.ROUND_HALF_UP).toString();
        Log.e("appstore", "==" + strY + "==" + strInfResult);
        // Longitude comes first, then latitude, joined by a comma with no space.
        strInfResult += "," + strY;

        return strInfResult;
    }

    //gps开关
    public static boolean isOpenGPS(Activity context) {
        boolean isOpenGPS = false;
        try {
            LocationManager locationManager   = (LocationManager)context.getSystemService(
                    Context.LOCATION_SERVICE);
            // Any exception, including a null manager, is printed and leaves the default false.
            isOpenGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isOpenGPS;
    }

    //wifi连接开关
    public static boolean isWifiConnected(Activity context) {
        boolean isWifiConnected = false;
        try{
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo returns null when the device has no Wi-Fi network type; the
            // NullPointerException that follows is caught, so the result is false.
            isWifiConnected = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return isWifiConnected;
    }

    //判断用户是否允许模拟位置信息(仅 API 22 及以下有效)
    public static boolean isAllowMockLocation(Activity context) {
        // The setting is read on every API level, and an absent value defaults to 0, meaning
        // disallowed. From API 23 up, the ternary discards the reading and returns false.
        boolean canMockPosition = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0;
        return (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) ? canMockPosition : false;
    }

    /**
     * Delegates to isAllowMockLocation, so it is always false on API 23 and above.
     */
    public static boolean isUseMockLocation(Activity context,double longitude,double latitude){
        return isAllowMockLocation(context);
    }


}
