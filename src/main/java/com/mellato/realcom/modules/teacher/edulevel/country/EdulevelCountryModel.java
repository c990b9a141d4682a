package com.mellato.realcom.modules.teacher.edulevel.country;

/**
 * The country the education levels are shown for, kept by GeneralPreference as JSON.
 */
public class EdulevelCountryModel {

    private String countryId, countryName, countryFlag;

    public EdulevelCountryModel() {

    }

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
