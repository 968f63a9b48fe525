/*
 * A status-only response; only the return code can be read through a getter.
 */
package com.ixneren.browse_history.bean;

// answer without result
public class CommonInfo {
    private String retCode;
    private String retInfo;

    public String getRetCode() {
        return retCode;
    }

}
