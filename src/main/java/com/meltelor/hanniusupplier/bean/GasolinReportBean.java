/*
 * Declares only the nested RecordsBean, a row with oilType, driverName, numberPlate and oilTime as
 * Strings and an int status; the outer class itself holds no fields.
 */
package com.meltelor.hanniusupplier.bean;

/**
 * Fuel report rows, read only by GasolineReportAdapter.
 */
public class GasolinReportBean {


    /**
     * Static nested, so a row is built with new GasolinReportBean.RecordsBean() and needs no outer
     * instance.
     */
    public static class RecordsBean {

        private String oilType;
        private String driverName;
        private String numberPlate;
        /**
         * oilTime is a String, so any ordering by time needs parsing first.
         */
        private String oilTime;
        /**
         * 0 pending, 1 approved, 2 rejected.
         */
        private int status;

        public String getOilType() {
            return oilType;
        }

        public void setOilType(String oilType) {
            this.oilType = oilType;
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public String getNumberPlate() {
            return numberPlate;
        }

        public void setNumberPlate(String numberPlate) {
            this.numberPlate = numberPlate;
        }

        public String getOilTime() {
            return oilTime;
        }

        public void setOilTime(String oilTime) {
            this.oilTime = oilTime;
        }

        /**
         * status reads 0 until set, the same value the field comment gives for pending, so a row
         * whose status was never set looks pending.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
