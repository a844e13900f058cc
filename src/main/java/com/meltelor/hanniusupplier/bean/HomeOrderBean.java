/*
 * Holds one page of order records together with paging counters and a separate summary total, as
 * plain mutable state with no logic of its own. The outer object carries the page fields and the
 * record list. Each RecordsBean describes one shipment with loading and delivery addresses,
 * coordinates, fees and int status flags, while SumObjectBean wraps a single count. Every accessor
 * reads or writes its field directly, so unset fields keep Java defaults: 0 for int, 0.0 for
 * double, null for String and List. Only the two nested types implement Serializable, so a record
 * or summary can go through Java serialization apart from the page holding it.
 */
package com.meltelor.hanniusupplier.bean;

import java.io.Serializable;
import java.util.List;

public class HomeOrderBean {

    /**
     * total is stored apart from records.size() and from sumObject's total, and nothing computes
     * one from another; a caller wanting a page count with total 45 and pageSize 10 works out (45
     * + 10 - 1) / 10 = 5 itself.
     */
    private int total;
    private int pageNum;
    private int pageSize;
    private SumObjectBean sumObject;
    /**
     * Stays null until setRecords is called, so code iterating it must handle null as well as an
     * empty list.
     */
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public SumObjectBean getSumObject() {
        return sumObject;
    }

    public void setSumObject(SumObjectBean sumObject) {
        this.sumObject = sumObject;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through the returned list
     * show up in this object.
     */
    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list are
     * visible through getRecords.
     */
    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * Its total is a separate field from the outer total, and nothing in either class keeps the
     * two in step.
     */
    public static class SumObjectBean implements Serializable {

        private int total;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * Addresses, names, phones, fees, distance and times are kept as text, coordinates as double
     * and status or type codes as int; no field is validated or converted on the way in or out.
     */
    public static class RecordsBean implements Serializable {

        private String shipmentCode;
        private String loadingAddress;
        private String loadingAddressName;
        private String deliveryAddress;
        /**
         * Loading and delivery positions are two latitude/longitude pairs; a pair never set reads
         * 0.0, 0.0, which cannot be told apart from a position actually set to zero.
         */
        private double loadingLatitude;
        private double loadingLongitude;
        /**
         * allFee, totalDriverFreight and allDistance are text, so any arithmetic on them needs
         * parsing first, and each is null until set.
         */
        private String allFee;
        private String totalDriverFreight;
        private String code;
        private double deliveryLatitude;
        private double deliveryLongitude;
        /**
         * The int flags and codes from driverComment through charterRequirement have no named
         * constants or range checks here; any int can be stored, and an unset one reads 0.
         */
        private int driverComment;
        private int isRealTime;
        private int isArrive;
        private int isCancel;
        private String shipmentName;
        private String shipmentPhone;
        private String loadingPeople;
        private int payType;
        private int paymentType;
        private int isLoad;
        private int transportType;
        private String loadingPeoplePhone;
        private int isReserve;
        private String vehicleType;
        private String allDistance;
        private String remark;
        private int isFinished;
        private int charterRequirement;
        /**
         * receiveTime and reserveTime are plain strings; no date format is parsed or enforced by
         * this class.
         */
        private String receiveTime;
        private String reserveTime;
        private String shipmentPhoto;

        public String getShipmentPhoto() {
            return shipmentPhoto;
        }

        public void setShipmentPhoto(String shipmentPhoto) {
            this.shipmentPhoto = shipmentPhoto;
        }

        public String getLoadingAddress() {
            return loadingAddress;
        }

        public void setLoadingAddress(String loadingAddress) {
            this.loadingAddress = loadingAddress;
        }

        public String getDeliveryAddressName() {
            return deliveryAddressName;
        }

        public void setDeliveryAddressName(String deliveryAddressName) {
            this.deliveryAddressName = deliveryAddressName;
        }

        public double getLoadingLatitude() {
            return loadingLatitude;
        }

        public void setLoadingLatitude(double loadingLatitude) {
            this.loadingLatitude = loadingLatitude;
        }

        public double getLoadingLongitude() {
            return loadingLongitude;
        }

        public void setLoadingLongitude(double loadingLongitude) {
            this.loadingLongitude = loadingLongitude;
        }

        public double getDeliveryLatitude() {
            return deliveryLatitude;
        }

        public void setDeliveryLatitude(double deliveryLatitude) {
            this.deliveryLatitude = deliveryLatitude;
        }

        public double getDeliveryLongitude() {
            return deliveryLongitude;
        }

        public void setDeliveryLongitude(double deliveryLongitude) {
            this.deliveryLongitude = deliveryLongitude;
        }

        /**
         * Declared after several accessors rather than with the other fields; Java lets
         * getDeliveryAddressName use it regardless, and its position has no effect on behaviour.
         */
        private String deliveryAddressName;

        public int getCharterRequirement() {
            return charterRequirement;
        }

        public void setCharterRequirement(int charterRequirement) {
            this.charterRequirement = charterRequirement;
        }

        public int getDriverComment() {
            return driverComment;
        }

        public void setDriverComment(int driverComment) {
            this.driverComment = driverComment;
        }

        public String getShipmentName() {
            return shipmentName;
        }

        public void setShipmentName(String shipmentName) {
            this.shipmentName = shipmentName;
        }

        public String getShipmentPhone() {
            return shipmentPhone;
        }

        public void setShipmentPhone(String shipmentPhone) {
            this.shipmentPhone = shipmentPhone;
        }

        public String getLoadingPeople() {
            return loadingPeople;
        }

        public void setLoadingPeople(String loadingPeople) {
            this.loadingPeople = loadingPeople;
        }

        public String getLoadingPeoplePhone() {
            return loadingPeoplePhone;
        }

        public void setLoadingPeoplePhone(String loadingPeoplePhone) {
            this.loadingPeoplePhone = loadingPeoplePhone;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getVehicleType() {
            return vehicleType;
        }

        public void setVehicleType(String vehicleType) {
            this.vehicleType = vehicleType;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getShipmentCode() {
            return shipmentCode;
        }

        public void setShipmentCode(String shipmentCode) {
            this.shipmentCode = shipmentCode;
        }

        public String getTotalDriverFreight() {
            return totalDriverFreight;
        }

        public void setTotalDriverFreight(String totalDriverFreight) {
            this.totalDriverFreight = totalDriverFreight;
        }


        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public int getPaymentType() {
            return paymentType;
        }

        public void setPaymentType(int paymentType) {
            this.paymentType = paymentType;
        }


        /**
         * Like the other is-prefixed accessors, returns int rather than boolean, so callers
         * compare against specific values instead of testing truth directly.
         */
        public int getIsArrive() {
            return isArrive;
        }

        public void setIsArrive(int isArrive) {
            this.isArrive = isArrive;
        }

        public int getIsRealTime() {
            return isRealTime;
        }

        public void setIsRealTime(int isRealTime) {
            this.isRealTime = isRealTime;
        }

        public int getIsCancel() {
            return isCancel;
        }

        public void setIsCancel(int isCancel) {
            this.isCancel = isCancel;
        }

        public int getIsLoad() {
            return isLoad;
        }

        public void setIsLoad(int isLoad) {
            this.isLoad = isLoad;
        }

        public String getReceiveTime() {
            return receiveTime;
        }

        public void setReceiveTime(String receiveTime) {
            this.receiveTime = receiveTime;
        }

        public String getReserveTime() {
            return reserveTime;
        }

        public void setReserveTime(String reserveTime) {
            this.reserveTime = reserveTime;
        }

        public int getTransportType() {
            return transportType;
        }

        public void setTransportType(int transportType) {
            this.transportType = transportType;
        }

        public int getIsReserve() {
            return isReserve;
        }

        public void setIsReserve(int isReserve) {
            this.isReserve = isReserve;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        public void setDeliveryAddress(String deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }

        public String getAllFee() {
            return allFee;
        }

        public void setAllFee(String allFee) {
            this.allFee = allFee;
        }

        public String getAllDistance() {
            return allDistance;
        }

        public void setAllDistance(String allDistance) {
            this.allDistance = allDistance;
        }

        public String getLoadingAddressName() {
            return loadingAddressName;
        }

        public void setLoadingAddressName(String loadingAddressName) {
            this.loadingAddressName = loadingAddressName;
        }

        public int getIsFinished() {
            return isFinished;
        }

        public void setIsFinished(int isFinished) {
            this.isFinished = isFinished;
        }
    }
}
