/*
 * Exposes a grid of boxed Long values named chapters and an ntime string, through getters only.
 */
package com.ixneren.readerapi.entity;

public class ChargeVolumeBean {
    private Long[][] chapters;
    private String ntime;

    public Long[][] getChapters() {
        return chapters;
    }

    public String getNtime() {
        return ntime;
    }
}
