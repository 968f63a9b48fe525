/*
 * Serializable entry holding an image URL, an index name and number, a voice flag, a voice
 * resource int, an attachTo int and a list of VoiceClassifyInfo.ResultBean items. Every field is
 * read and written only through plain accessors, with no checks.
 */
package com.ixneren.booklibrary.ui.bean;

import com.norvorio.classify.bean.VoiceClassifyInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class SKLMainList implements Serializable {
    private String imgUrl;
    private String indexName;
    private int index;
    private boolean isVoice = false;
    /**
     * Stays null until set; when it is not null, serializing this entry also serializes the list's
     * elements, so they must be serializable too.
     */
    private ArrayList<VoiceClassifyInfo.ResultBean> voiceAllList;

    public ArrayList<VoiceClassifyInfo.ResultBean> getVoiceAllList() {
        return voiceAllList;
    }

    public void setVoiceAllList(ArrayList<VoiceClassifyInfo.ResultBean> voiceAllList) {
        this.voiceAllList = voiceAllList;
    }

    public int getVoiceResource() {
        return voiceResource;
    }

    public void setVoiceResource(int voiceResource) {
        this.voiceResource = voiceResource;
    }

    /**
     * Defaults to 0 until setVoiceResource is called.
     */
    private int voiceResource;

    public boolean isVoice() {
        return isVoice;
    }

    public void setVoice(boolean voice) {
        isVoice = voice;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public int getAttachTo() {
        return attachTo;
    }

    public void setAttachTo(int attachTo) {
        this.attachTo = attachTo;
    }

    /**
     * Defaults to 0 until setAttachTo is called.
     */
    private int attachTo;
}
