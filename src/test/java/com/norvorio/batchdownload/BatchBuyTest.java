package com.norvorio.batchdownload;

import com.cysanor.common.network.CommonParams;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvorio.batchdownload.entity.SubChapterInfo;
import com.norvorio.batchdownload.mvp.contract.base.BatchDownloadView;
import com.norvorio.batchdownload.presenter.BatchDownloadPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Backend;

import static stubserver.Screens.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BatchBuyTest {

    /** Buying audio chapters takes the server's price from the balance: a short balance is refused. */
    @Test
    public void aBatchBuyIsRefusedUntilTheBalanceCoversIt() throws Exception {
        // Starts the stub backend that the presenter's requests go to.
        Backend.start();
        // The user id and sign from initInfo go into CommonParams, so later requests are made as
        // this user.
        JsonObject user = JsonParser.parseString(Backend.get("/user/initInfo")).getAsJsonObject().getAsJsonObject("result");
        String uid = user.get("id").getAsString();
        CommonParams.setUid(uid);
        CommonParams.setIdSign(user.get("idSign").getAsString());
        final List<String> shown = new ArrayList<>();
        // This view records each callback's name. When the first argument is a String, it is
        // appended after a colon. args is null for callbacks with no parameters.
        BatchDownloadView view = (BatchDownloadView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{BatchDownloadView.class}, (proxy, method, args) -> {
                    shown.add(method.getName() + (args != null && args[0] instanceof String ? ":" + args[0] : ""));
                    return null;
                });
        BatchDownloadPresenter presenter = new BatchDownloadPresenter(view);
        List<SubChapterInfo> chapters = Collections.singletonList(new SubChapterInfo(3000103, "第三集", 5));

        // The buy is priced 10. The first attempt is expected to be refused.
        presenter.buyChapters("20001", 0, 10, chapters, new ArrayList<>());
        waitFor(() -> !shown.isEmpty());
        assertEquals("showBuyFailure:余额不足", shown.get(0));

        // Credits 12, so the same buy can succeed.
        Backend.get("/__test/credit?uid=" + uid + "&amount=12");
        presenter.buyChapters("20001", 0, 10, chapters, new ArrayList<>());
        waitFor(() -> shown.size() > 1);
        assertEquals("showBuySuccess", shown.get(1));
        // A credit of 0 just reads the balance back: 12 credited minus the 10 paid leaves 2.
        assertEquals(2, JsonParser.parseString(Backend.get("/__test/credit?uid=" + uid + "&amount=0"))
                .getAsJsonObject().get("amount").getAsInt());
    }

}
