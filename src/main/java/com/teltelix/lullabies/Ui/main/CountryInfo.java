package com.teltelix.lullabies.Ui.main;

/**
 * One entry of the language spinner: the language's name and its flag drawable. toString()
 * gives the name, which the closed spinner shows and SetLocaleActivity compares.
 */
public class CountryInfo {

    private String countryName;

    private int countryFlag;

    public CountryInfo(String countryName, int countryFlag) {
        this.countryName = countryName;
        this.countryFlag = countryFlag;
    }

    public String getCountryName() {
        return countryName;
    }

    public int getCountryFlag() {
        return countryFlag;
    }

    @Override
    public String toString() {
        return countryName;
    }
}
