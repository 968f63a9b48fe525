/*
 * Holds one result string, exposed read-only.
 */
package com.cysanor.common.voice;

public class SignNetBean {
    private String result;

    public String getResult() {
        return result;
    }
}
