/*
 * Wraps one int sign-repair status behind a getter and setter, with no range enforced.
 */
package com.ixneren.signin.entity;

public class SignInCheckInfo {
    private int signRepairStatus;

    public int getSignRepairStatus() {
        return signRepairStatus;
    }

    public void setSignRepairStatus(int signRepairStatus) {
        this.signRepairStatus = signRepairStatus;
    }
}
