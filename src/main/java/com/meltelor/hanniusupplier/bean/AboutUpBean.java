package com.meltelor.hanniusupplier.bean;

public class AboutUpBean {

    /**
     * No field has an initializer, so a getter called before its setter returns null rather than
     * an empty string.
     */
    private String branchCode;
    private String copyrightName;
    private String driverAppName;
    private String driverLogoPath;
    private String gasAppName;
    /**
     * Unlike the driver and shipment logo fields, this one has no Path suffix, so its accessors
     * are getGasLogo and setGasLogo.
     */
    private String gasLogo;
    private String groupName;
    private String mobilePhone;
    private String ownerName;
    private String shipmentAppName;
    private String shipmentLogoPath;
    private String wwwUrl;

    /**
     * The accessors store and return the reference exactly as given, with no trimming, format
     * check or null guard, so callers must check codes, phone numbers and web addresses
     * themselves.
     */
    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getCopyrightName() {
        return copyrightName;
    }

    public void setCopyrightName(String copyrightName) {
        this.copyrightName = copyrightName;
    }

    public String getDriverAppName() {
        return driverAppName;
    }

    public void setDriverAppName(String driverAppName) {
        this.driverAppName = driverAppName;
    }

    public String getDriverLogoPath() {
        return driverLogoPath;
    }

    public void setDriverLogoPath(String driverLogoPath) {
        this.driverLogoPath = driverLogoPath;
    }

    public String getGasAppName() {
        return gasAppName;
    }

    public void setGasAppName(String gasAppName) {
        this.gasAppName = gasAppName;
    }

    public String getGasLogo() {
        return gasLogo;
    }

    public void setGasLogo(String gasLogo) {
        this.gasLogo = gasLogo;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getShipmentAppName() {
        return shipmentAppName;
    }

    public void setShipmentAppName(String shipmentAppName) {
        this.shipmentAppName = shipmentAppName;
    }

    public String getShipmentLogoPath() {
        return shipmentLogoPath;
    }

    public void setShipmentLogoPath(String shipmentLogoPath) {
        this.shipmentLogoPath = shipmentLogoPath;
    }

    public String getWwwUrl() {
        return wwwUrl;
    }

    public void setWwwUrl(String wwwUrl) {
        this.wwwUrl = wwwUrl;
    }
}
