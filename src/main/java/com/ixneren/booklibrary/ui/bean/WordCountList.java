/*
 * Describes one word-count option with a name, a string value and an int chosen marker.
 */
package com.ixneren.booklibrary.ui.bean;

public class WordCountList {

    private String wordCountName;
    /**
     * Unlike searchValue in SearchList, this value is a String, so any numeric use needs the
     * caller to parse it.
     */
    private String wordCountValue;
    private int chosen;

    public String getWordCountName() {
        return wordCountName;
    }

    public void setWordCountName(String wordCountName) {
        this.wordCountName = wordCountName;
    }

    public String getWordCountValue() {
        return wordCountValue;
    }

    public void setWordCountValue(String wordCountValue) {
        this.wordCountValue = wordCountValue;
    }

    public int getChosen() {
        return chosen;
    }

    public void setChosen(int chosen) {
        this.chosen = chosen;
    }
}
