package com.pridario.cleanmaster.batterysaver.data;

import java.util.ArrayList;

/**
 * Groups models under a manufacturer name; the list starts empty rather than null.
 */
public class Manufacture {

    private String manufacturename;
    private ArrayList<MakedataModel> model=new ArrayList<>();

    public String getManufacturename() {
        return manufacturename;
    }

    public void setManufacturename(String manufacturename) {
        this.manufacturename = manufacturename;
    }

    public ArrayList<MakedataModel> getModel() {
        return model;
    }

    public void setModel(ArrayList<MakedataModel> model) {
        this.model = model;
    }
}
