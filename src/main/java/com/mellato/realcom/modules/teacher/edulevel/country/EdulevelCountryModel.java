/*
 * Plain holder for one country's id, name and flag value, filled through its setters and read
 * through its getters. It does no checking or conversion, so each field stays null until its
 * setter is called and returns exactly what was last set.
 */
package com.mellato.realcom.modules.teacher.edulevel.country;

/**
 * A country the education levels are filtered by; GeneralPreference keeps the chosen one.
 */
public class EdulevelCountryModel {

    private String countryId;
    private String countryName;
    private String countryFlag;

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryFlag() {
        return countryFlag;
    }

    public void setCountryFlag(String countryFlag) {
        this.countryFlag = countryFlag;
    }
}
