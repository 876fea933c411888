/*
 * Plain holder for two public strings, refcode and name, with getters, setters and a no-argument
 * constructor; both start out null.
 */
package com.telrania.menhandsome.Pojos;

public class BgMainPOJO {

    public String refcode, name;

    public BgMainPOJO() {
    }

    public String getRefcode() {
        return refcode;
    }

    public void setRefcode(String refcode) {
        this.refcode = refcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
