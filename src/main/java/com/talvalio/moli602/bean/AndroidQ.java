/*
 * Mutable holder for three identifier strings, filled either by the three-argument constructor or
 * by setters after the empty one.
 */
package com.talvalio.moli602.bean;

/**
 * The Android Q+ device identifiers (OAID, AAID, VAID) delivered by the MSA SDK.
 */
public class AndroidQ {
    /**
     * Null until set; DeviceUtils sends a null identifier as an empty string.
     */
    private String oaid;
    private String aaid;
    private String vaid;

    public AndroidQ() {
    }

    public AndroidQ(String oaid, String aaid, String vaid) {
        this.oaid = oaid;
        this.aaid = aaid;
        this.vaid = vaid;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public String getVaid() {
        return vaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }
}
