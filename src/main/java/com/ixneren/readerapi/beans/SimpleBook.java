/*
 * Plain data holder pairing a book's id with its name.
 */
package com.ixneren.readerapi.beans;

/**
 * 简单的书籍数据对象
 * 
 */
public class SimpleBook {

    public String bookId;
    public String name;
}
