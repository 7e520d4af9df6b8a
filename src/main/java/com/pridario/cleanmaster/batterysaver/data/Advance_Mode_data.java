/*
 * Plain mutable holder for one set of device settings: nine on/off flags and two integers, each
 * read and written through its own getter and setter with no checks or side effects. Callers fill
 * it field by field, and nothing here saves the settings or applies them to the device.
 */
package com.pridario.cleanmaster.batterysaver.data;

public class Advance_Mode_data
{
    /**
     * These fields are package-private, so code in this package can bypass the setters. Every flag
     * starts false, and no flag is checked against another, so flight_mode and wifi can both be
     * true at once.
     */
    boolean wifi,bluetooth,mute,vibrate,synch,autosave,advancemode,flight_mode,mobiledata;
    /**
     * Both start at 0 and accept any int, negatives included; no range or unit is enforced here.
     */
    int  brightness, standbytime;

    public boolean isAdvancemode() {
        return advancemode;
    }

    public void setAdvancemode(boolean advancemode) {
        this.advancemode = advancemode;
    }

    public boolean isAutosave() {
        return autosave;
    }

    public void setAutosave(boolean autosave) {
        this.autosave = autosave;
    }

    public boolean isWifi() {
        return wifi;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    public boolean isBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(boolean bluetooth) {
        this.bluetooth = bluetooth;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public boolean isSynch() {
        return synch;
    }

    public void setSynch(boolean synch) {
        this.synch = synch;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getStandbytime() {
        return standbytime;
    }

    public void setStandbytime(int standbytime) {
        this.standbytime = standbytime;
    }

    public boolean isMobiledata() {
        return mobiledata;
    }

    public void setMobiledata(boolean mobiledata) {
        this.mobiledata = mobiledata;
    }

    public boolean isFlight_mode() {
        return flight_mode;
    }

    public void setFlight_mode(boolean flight_mode) {
        this.flight_mode = flight_mode;
    }
}
