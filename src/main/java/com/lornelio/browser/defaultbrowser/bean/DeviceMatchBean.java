/*
 * Serializable holder for three values, plan, android and rom, read and written through plain
 * getters and setters; the fields are also public, so callers may access them directly.
 */
package com.lornelio.browser.defaultbrowser.bean;

import java.io.Serializable;

public class DeviceMatchBean implements Serializable {
    public int plan;
    public int android;
    public String rom;

    public int getAndroid() {
        return android;
    }

    public int getPlan() {
        return plan;
    }

    public String getRom() {
        return rom;
    }

    public void setAndroid(int android) {
        this.android = android;
    }

    public void setPlan(int plan) {
        this.plan = plan;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }
}
