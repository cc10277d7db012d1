/*
 * Plain holder pairing an annual number with a selectable flag. Until set, the number reads 0 and
 * the flag reads false.
 */
package com.evtanor.vbc.app.models;

public class AnnualModel {

    public int annualNumber;

    public boolean isselectable;

    public int getAnnualNumber() {
        return annualNumber;
    }

    public void setAnnualNumber(int annualNumber) {
        this.annualNumber = annualNumber;
    }

    public boolean isIsselectable() {
        return isselectable;
    }

    public void setIsselectable(boolean isselectable) {
        this.isselectable = isselectable;
    }
}
