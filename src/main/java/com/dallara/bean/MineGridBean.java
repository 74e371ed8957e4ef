/*
 * Holds a display name, an int stored as iocn and an int id, all set together by the constructor
 * and changeable later through setters.
 */
package com.dallara.bean;

public class MineGridBean {
    private String name;
    private int iocn;
    private int id;

    public MineGridBean(String name, int iocn, int id) {
        this.name = name;
        this.iocn = iocn;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getIocn() {
        return iocn;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIocn(int iocn) {
        this.iocn = iocn;
    }

    public void setName(String name) {
        this.name = name;
    }
}
