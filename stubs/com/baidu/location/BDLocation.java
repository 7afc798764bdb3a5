/*
 * Stand-in for the Baidu location SDK (not served here): one position fix as LocationClient hands
 * it to its listeners. Coordinates are plain doubles in the coordinate type the client asked for;
 * the stand-in keeps them as the run set them.
 */
package com.baidu.location;

public class BDLocation {

    /** The type of a fix from GPS. */
    public static final int TypeGpsLocation = 61;

    private double longitude = Double.MIN_VALUE;
    private double latitude = Double.MIN_VALUE;
    private String city;
    private String addrStr;
    private String coorType;
    private int locType = TypeGpsLocation;

    public BDLocation() {
    }

    public BDLocation(BDLocation other) {
        this.longitude = other.longitude;
        this.latitude = other.latitude;
        this.city = other.city;
        this.addrStr = other.addrStr;
        this.coorType = other.coorType;
        this.locType = other.locType;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    @Override
    public String toString() {
        return "BDLocation{longitude=" + longitude + ", latitude=" + latitude + ", city=" + city
                + ", addr=" + addrStr + ", coorType=" + coorType + "}";
    }
}
