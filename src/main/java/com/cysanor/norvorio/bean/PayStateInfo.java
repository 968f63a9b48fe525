/*
 * A read-only response holder with a return code, a return message and an untyped result object.
 */
package com.cysanor.norvorio.bean;

public class PayStateInfo {
    private String retCode;
    private String retInfo;
    private Object result;

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public Object getResult() {
        return result;
    }
}
