/*
 * Holds one record that groups a list of OrderBean entries with identifying codes, distribution
 * domain, line, driver and vehicle references, load figures, creation and modification stamps, and
 * spare text slots. It has no logic: each accessor reads or writes one field directly. Values that
 * look numeric, such as volume, load rate and outlet count, are kept as strings. Unset fields read
 * null, or 0 for the two int fields.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

public class OrderBillBean {

    private String address;
    private String code;
    private String createdBy;
    /**
     * deliveryVolume, fullLoadRate and numberOutlets are strings even where they look numeric, so
     * sums or comparisons require parsing and must handle null.
     */
    private String deliveryVolume;
    private String distributionDomainCode;
    private String distributionDomainName;
    private String distributionDriverCode;
    private String distributionLineName;
    private String distributionLineNumber;
    private String distributionVehiclesCode;
    private String fullLoadRate;
    /**
     * gmtCreated and gmtModified are plain strings; nothing here parses them or checks that the
     * modified stamp follows the created one.
     */
    private String gmtCreated;
    private String gmtModified;
    /**
     * id is text and is kept apart from code; neither is checked for presence or uniqueness.
     */
    private String id;
    /**
     * isIssue and state accept any int with no named constants; an unset value reads 0.
     */
    private int isIssue;
    private String numberOutlets;
    private String priorityModel;
    /**
     * spareFive, spareSeven and spareSix are text slots that the class gives no meaning; they are
     * declared out of numeric order, which has no effect.
     */
    private String spareFive;
    private String spareSeven;
    private String spareSix;
    private int state;
    /**
     * Null until setCtmsOrderVOList is called, so iterating code must handle null as well as an
     * empty list.
     */
    private List<OrderBean> ctmsOrderVOList;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }


    public String getDeliveryVolume() {
        return deliveryVolume;
    }

    public void setDeliveryVolume(String deliveryVolume) {
        this.deliveryVolume = deliveryVolume;
    }

    public String getDistributionDomainCode() {
        return distributionDomainCode;
    }

    public void setDistributionDomainCode(String distributionDomainCode) {
        this.distributionDomainCode = distributionDomainCode;
    }

    public String getDistributionDomainName() {
        return distributionDomainName;
    }

    public void setDistributionDomainName(String distributionDomainName) {
        this.distributionDomainName = distributionDomainName;
    }

    public String getDistributionDriverCode() {
        return distributionDriverCode;
    }

    public void setDistributionDriverCode(String distributionDriverCode) {
        this.distributionDriverCode = distributionDriverCode;
    }


    public String getDistributionLineName() {
        return distributionLineName;
    }

    public void setDistributionLineName(String distributionLineName) {
        this.distributionLineName = distributionLineName;
    }

    public String getDistributionLineNumber() {
        return distributionLineNumber;
    }

    public void setDistributionLineNumber(String distributionLineNumber) {
        this.distributionLineNumber = distributionLineNumber;
    }

    public String getDistributionVehiclesCode() {
        return distributionVehiclesCode;
    }

    public void setDistributionVehiclesCode(String distributionVehiclesCode) {
        this.distributionVehiclesCode = distributionVehiclesCode;
    }


    public String getFullLoadRate() {
        return fullLoadRate;
    }

    public void setFullLoadRate(String fullLoadRate) {
        this.fullLoadRate = fullLoadRate;
    }

    public String getGmtCreated() {
        return gmtCreated;
    }

    public void setGmtCreated(String gmtCreated) {
        this.gmtCreated = gmtCreated;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsIssue() {
        return isIssue;
    }

    public void setIsIssue(int isIssue) {
        this.isIssue = isIssue;
    }

    public String getNumberOutlets() {
        return numberOutlets;
    }

    public void setNumberOutlets(String numberOutlets) {
        this.numberOutlets = numberOutlets;
    }

    public String getPriorityModel() {
        return priorityModel;
    }

    public void setPriorityModel(String priorityModel) {
        this.priorityModel = priorityModel;
    }

    public String getSpareFive() {
        return spareFive;
    }

    public void setSpareFive(String spareFive) {
        this.spareFive = spareFive;
    }

    public String getSpareSeven() {
        return spareSeven;
    }

    public void setSpareSeven(String spareSeven) {
        this.spareSeven = spareSeven;
    }

    public String getSpareSix() {
        return spareSix;
    }

    public void setSpareSix(String spareSix) {
        this.spareSix = spareSix;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns the stored list reference, not a copy, so edits made through it change this object.
     */
    public List<OrderBean> getCtmsOrderVOList() {
        return ctmsOrderVOList;
    }

    /**
     * Stores the caller's list by reference, so the caller's later changes to it are visible here.
     */
    public void setCtmsOrderVOList(List<OrderBean> ctmsOrderVOList) {
        this.ctmsOrderVOList = ctmsOrderVOList;
    }


}
