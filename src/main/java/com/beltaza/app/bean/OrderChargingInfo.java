/*
 * Carries the live charging figures of an order as plain fields. current, power and voltage are
 * held as Strings, while currentSoc, isDC, phaseMode and calcFeeIng are ints. The Strings are kept
 * exactly as received.
 */
package com.beltaza.app.bean;

/**
 * Live charging figures of an order.
 */
public class OrderChargingInfo extends BaseBean {

    private int calcFeeIng;
    /**
     * Callers that compute with this String must parse it themselves and handle null or a
     * non-numeric value.
     */
    private String current;
    private int currentSoc;
    /**
     * An int rather than a boolean, so callers compare it with a value; it reads 0 when unset.
     */
    private int isDC;
    private int phaseMode;
    private String power;
    private String voltage;

    public int getCalcFeeIng() {
        return calcFeeIng;
    }

    public void setCalcFeeIng(int calcFeeIng) {
        this.calcFeeIng = calcFeeIng;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public int getCurrentSoc() {
        return currentSoc;
    }

    public void setCurrentSoc(int currentSoc) {
        this.currentSoc = currentSoc;
    }

    public int getIsDC() {
        return isDC;
    }

    public void setIsDC(int isDC) {
        this.isDC = isDC;
    }

    public int getPhaseMode() {
        return phaseMode;
    }

    public void setPhaseMode(int phaseMode) {
        this.phaseMode = phaseMode;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }
}
