package com.ixneren.bookshelf.util;

public enum ShareTypeEnum {
    TYPE_BOOK,//分享书籍
    TYPE_VOICE//分享语音书籍
}
