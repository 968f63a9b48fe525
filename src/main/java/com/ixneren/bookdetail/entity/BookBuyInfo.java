package com.ixneren.bookdetail.entity;

// purchase answer (state 1 = bought)
public class BookBuyInfo {
    private int state;

    public int getState() {
        return state;
    }
}
