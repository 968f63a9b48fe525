package com.ixneren.bookshelf.contract;

/**
 * @describe 书籍最新状态 契约类
 */

public interface BookStateContract {

    abstract class BaseStateChecker {
    }
}
