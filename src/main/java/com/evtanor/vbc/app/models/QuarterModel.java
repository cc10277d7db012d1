/*
 * One selectable quarter entry: a numeric quarter, its display string, and a flag.
 */
package com.evtanor.vbc.app.models;

public class QuarterModel {
 public int quarterNumber;
 public boolean isselectable;
 public String quarterString;

    public int getQuarterNumber() {
        return quarterNumber;
    }

    public void setQuarterNumber(int quarterNumber) {
        this.quarterNumber = quarterNumber;
    }

    /**
     * Both this accessor and isselectable() below read the same field. setIsselectable is the only
     * setter.
     */
    public boolean isIsselectable() {
        return isselectable;
    }



    public String getQuarterString() {
        return quarterString;
    }

    public void setQuarterString(String quarterString) {
        this.quarterString = quarterString;
    }

    public boolean isselectable() {
        return isselectable;
    }

    public void setIsselectable(boolean isselectable) {
        this.isselectable = isselectable;
    }
}
