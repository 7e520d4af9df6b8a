package com.pridario.cleanmaster.batterysaver.data;

/**
 * One model of the device list: its name and the texts of its data elements, in list order.
 */
public class MakedataModel {

    private String makename;
    private String[] modeldata;

    public String getMakename() {
        return makename;
    }

    public void setMakename(String makename) {
        this.makename = makename;
    }

    public String[] getModeldata() {
        return modeldata;
    }

    public void setModeldata(String[] modeldata) {
        this.modeldata = modeldata;
    }
}
