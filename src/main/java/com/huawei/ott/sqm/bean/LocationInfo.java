/*
 * A bean of String fields, each with a getter and a setter, no checks and null until set. It
 * carries no Jackson annotations, so any bean-based serializer takes property names from the
 * getters; getLocationAeraCode, for example, gives locationAeraCode, spelled as written.
 */
package com.huawei.ott.sqm.bean;

/**
 * Where the device is, as the app knows it.
 */
public class LocationInfo {

    private String adCode;

    private String apn;

    private String cellIdentity;

    private String city;

    private String cityCode;

    private String district;

    /**
     * Both coordinates are kept as text. No numeric range is enforced, so a value such as 31.2
     * passes through as exactly the string the setter received.
     */
    private String gpsLatitude;

    private String gpsLongitude;

    private String imsi;

    private String locationAeraCode;

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getCellIdentity() {
        return cellIdentity;
    }

    public void setCellIdentity(String cellIdentity) {
        this.cellIdentity = cellIdentity;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getGpsLatitude() {
        return gpsLatitude;
    }

    public void setGpsLatitude(String gpsLatitude) {
        this.gpsLatitude = gpsLatitude;
    }

    public String getGpsLongitude() {
        return gpsLongitude;
    }

    public void setGpsLongitude(String gpsLongitude) {
        this.gpsLongitude = gpsLongitude;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getLocationAeraCode() {
        return locationAeraCode;
    }

    public void setLocationAeraCode(String locationAeraCode) {
        this.locationAeraCode = locationAeraCode;
    }
}
