package com.ixneren.mine.api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoRequestTest {

    @Test
    public void aNewDeviceMintsItsAccountAndAKnownOneIsRefreshed() {
        AccountInfoRequest request = new AccountInfoRequest();

        assertEquals("/user/initInfo", request.requestInitAccountInfo().request().url().encodedPath());
        assertEquals("/user/getBaseInfo", request.requestBaseAccountInfo().request().url().encodedPath());
    }
}
