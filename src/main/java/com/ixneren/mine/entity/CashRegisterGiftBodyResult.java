/*
 * Declares an empty class with no fields or methods.
 */
package com.ixneren.mine.entity;

public class CashRegisterGiftBodyResult {
}
