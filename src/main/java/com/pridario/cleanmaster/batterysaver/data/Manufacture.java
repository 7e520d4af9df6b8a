package com.pridario.cleanmaster.batterysaver.data;

import java.util.ArrayList;

/**
 * Groups models under a year name; the list starts empty rather than null.
 */
public class Manufacture {

    private String yearname;
    private ArrayList<MakedataModel> model=new ArrayList<>();

    public String getYearname() {
        return yearname;
    }

    public void setYearname(String yearname) {
        this.yearname = yearname;
    }

    public ArrayList<MakedataModel> getModel() {
        return model;
    }

    public void setModel(ArrayList<MakedataModel> model) {
        this.model = model;
    }
}
