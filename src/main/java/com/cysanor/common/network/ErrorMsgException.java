/*
 * Checked exception that carries only an error message string.
 */
package com.cysanor.common.network;

public class ErrorMsgException extends Exception {
    public ErrorMsgException(String msg) {
        super(msg);
    }
}
