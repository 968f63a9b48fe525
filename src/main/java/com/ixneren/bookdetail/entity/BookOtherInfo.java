package com.ixneren.bookdetail.entity;

// a book "by the same author": the same fields as the books others also read
public class BookOtherInfo extends BookReadInfo {
}
