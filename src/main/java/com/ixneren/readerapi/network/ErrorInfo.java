/*
 * Serializable holder for an error code and message; the constructor leaves error_msg null.
 */
package com.ixneren.readerapi.network;

import java.io.Serializable;

public class ErrorInfo implements Serializable {
    public String code;
    public String msg;
	public String error_msg;
    public ErrorInfo(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
