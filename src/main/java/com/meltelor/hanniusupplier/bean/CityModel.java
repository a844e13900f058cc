/*
 * Models one named area with a code and a list of DistrictModel children, exposed through the
 * accessor names name, code and districtList rather than the county-prefixed field names.
 */
package com.meltelor.hanniusupplier.bean;

import java.util.List;

public class CityModel {
    private String countyName;
    private String countyCode;
    private List<DistrictModel> children;

    public String getCode() {
        return countyCode;
    }

    public void setCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public CityModel() {
        super();
    }

    /**
     * This constructor fills the name and children but leaves countyCode null until setCode is
     * called.
     */
    public CityModel(String countyName, List<DistrictModel> children) {
        super();
        this.countyName = countyName;
        this.children = children;
    }

    public String getName() {
        return countyName;
    }

    public void setName(String countyName) {
        this.countyName = countyName;
    }

    public List<DistrictModel> getDistrictList() {
        return children;
    }

    public void setDistrictList(List<DistrictModel> children) {
        this.children = children;
    }

    /**
     * The output includes the name and each child's own toString text but leaves out the code, so
     * two entries with the same name and children print alike.
     */
    @Override
    public String toString() {
        return "CityModel [name=" + countyName + ", districtList="
                + children + "]";
    }

}
