package com.ixneren.mine.dialog;

import android.app.Activity;
import android.view.View;

import com.changcheng.qbmfwjxs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenVipDialogTest {

    @Test
    public void balancePaymentIsOfferedOnlyWhenTheBalanceCoversThePrice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyOpenVipDialog dialog = MyOpenVipDialog.newInstance();
        dialog.setPayInfo("3701", "30", "8", "1500", "1200", "12", "12");
        dialog.setBalance(1000);
        dialog.showIfAlive(activity);
        shadowOf(getMainLooper()).idle();
        View root = dialog.getView();

        assertEquals(View.GONE, root.findViewById(R.id.rb_balance_pay_select).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_balance_lack).getVisibility());

        dialog.setBalance(1200);
        assertEquals(View.VISIBLE, root.findViewById(R.id.rb_balance_pay_select).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tv_balance_lack).getVisibility());
    }
}
