/*
 * Network failure, also caught by any ErrorMsgException handler.
 */
package com.cysanor.common.network;

public class NetErrorException extends ErrorMsgException {
    public NetErrorException(String msg) {
        super(msg);
    }
}
