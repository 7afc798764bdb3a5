/*
 * Stand-in for the Baidu location SDK (not served here): the options a LocationClient runs with.
 * Only the scan span changes what the stand-in does (0 or under 1000 ms: one fix per start;
 * otherwise a fix every scanSpan ms while started); the others are kept as given.
 */
package com.baidu.location;

public class LocationClientOption {

    private boolean openGps;
    private String coorType = "gcj02";
    private int scanSpan;
    private String addrType;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }
}
