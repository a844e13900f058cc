/*
 * Holds one district's name and code, and toString prints both under the labels name and code.
 */
package com.meltelor.hanniusupplier.bean;

public class DistrictModel {

    private String countyName; // 地区-县级
    private String countyCode; // 邮编

    public DistrictModel() {
        super();
    }

    public DistrictModel( String countyName, String countyCode) {
        super();
        this.countyName = countyName;
        this.countyCode = countyCode;
    }


    public String getName() {
        return countyName;
    }

    public void setName(String countyName) {
        this.countyName = countyName;
    }


    /**
     * This reads countyCode under the accessor name zipcode. setZipcode writes the same field, and
     * toString labels it code.
     */
    public String getZipcode() {
        return countyCode;
    }

    public void setZipcode(String countyCode) {
        this.countyCode = countyCode;
    }

    @Override
    public String toString() {
        return "DistrictModel [name=" + countyName
                + ", code=" + countyCode + "]";
    }

}
