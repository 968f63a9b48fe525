/*
 * Collects device and app identification strings through setters, and the whole object can be
 * serialized. The class has setters only, so none of its values can be read back through its own
 * methods.
 */
package com.ixneren.reader.util.encrypt;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
    private String uid;
    private String cnId;
    private String appname;
    private String brand;
    private String platform;
    private String mac;
    private String cnName;
    private String verCode;
    private String oscode;
    private String version;
    private String model;
    private String pkgName;
    private String imei;
    private String imsi;
    /**
     * Starts false, and setDirtyFlag can only raise it; no method here lowers it again.
     */
    private boolean dirtyFlag;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setCnId(String cnId) {
        this.cnId = cnId;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public void setOscode(String oscode) {
        this.oscode = oscode;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * One-way: once the flag is raised, further calls have no effect.
     */
    public void setDirtyFlag() {
        dirtyFlag = true;
    }
}
