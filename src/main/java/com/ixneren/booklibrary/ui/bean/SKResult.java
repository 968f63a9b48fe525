/*
 * Groups four serializable lists of SKLMainList entries for voice, man, woman and publication,
 * each behind a plain getter and setter.
 */
package com.ixneren.booklibrary.ui.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SKResult implements Serializable {

    /**
     * All four lists are null until set, and the getters return the stored instance, so callers
     * change the held list directly. Serializing this object also writes every non-null list
     * together with its entries.
     */
    private ArrayList<SKLMainList> voiceList;
    private ArrayList<SKLMainList> manList;
    private ArrayList<SKLMainList> womanList;
    private ArrayList<SKLMainList> publicationList;

    public ArrayList<SKLMainList> getVoiceList() {
        return voiceList;
    }

    public void setVoiceList(ArrayList<SKLMainList> voiceList) {
        this.voiceList = voiceList;
    }

    public ArrayList<SKLMainList> getManList() {
        return manList;
    }

    public void setManList(ArrayList<SKLMainList> manList) {
        this.manList = manList;
    }

    public ArrayList<SKLMainList> getWomanList() {
        return womanList;
    }

    public void setWomanList(ArrayList<SKLMainList> womanList) {
        this.womanList = womanList;
    }

    public ArrayList<SKLMainList> getPublicationList() {
        return publicationList;
    }

    public void setPublicationList(ArrayList<SKLMainList> publicationList) {
        this.publicationList = publicationList;
    }
}
