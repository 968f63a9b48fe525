/*
 * Plain holder for one preset search word, read and written only through its getter and setter.
 */
package com.ixneren.search.entity;

public class PresetWordInfo {
    private String presetWord;

    public String getPresetWord() {
        return presetWord;
    }

    public void setPresetWord(String presetWord) {
        this.presetWord = presetWord;
    }
}
