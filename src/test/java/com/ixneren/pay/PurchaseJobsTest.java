/*
 * End-to-end purchase tests drive the app as a user would: launch, dismiss the opening dialog and
 * tap through to the detail, batch, top-up, VIP and voucher screens. The stub server is restarted
 * for each test, and the test changes its state through /__test endpoints: crediting coins, adding
 * a voucher or marking an order paid. Results are checked both on screen (texts, toasts, dialogs)
 * and in what the server reports for the app's own uid and idSign. ScreenStack tracks the
 * activities each tap launches, so next, back, peek and pop must follow the order in which the
 * screens were opened.
 */
package com.ixneren.pay;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixneren.bookdetail.activity.BatchDownloadActivity;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.bookdetail.activity.ChoiceVouchersActivity;
import com.ixneren.mine.activity.ConsumeRecordActivity;
import com.ixneren.mine.activity.MyAccountActivity;
import com.ixneren.mine.activity.MyVipActivity;
import com.ixneren.mine.activity.RechargeRecordActivity;
import com.ixneren.mine.activity.TopUpActivity;
import com.ixneren.reader.ui.AppStartTest;
import com.ixneren.reader.ui.IndexActivity;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.entity.Chapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.Backend;
import stubserver.ScreenStack;
import stubserver.StubServer;

import static stubserver.Screens.toast;
import static stubserver.Screens.waitFor;
import static stubserver.Screens.settle;
import static stubserver.Screens.clickText;
import static stubserver.Screens.find;
import static stubserver.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Purchases as a new user makes them (balance 0, then credited by the test), each charged at the server's price. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PurchaseJobsTest {

    private Application app;
    /**
     * Kept so tests can read the server's store directly, such as its orders and bought chapters.
     */
    private StubServer server;
    private final ScreenStack screens = new ScreenStack();

    @Before
    public void start() throws Exception {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void wholeBookFromTheDetailGoesToTopUpThenIsBought() throws Exception {
        Activity detail = detail("雾港来信");
        waitFor(() -> text(detail, R.id.btn_book_detail_download).equals("购买全本"));
        // the header (cover beside name, intro, latest chapter) leaves the rows after it on the screen
        waitFor(() -> shown(detail, "换一换"));
        tap(detail, R.id.btn_book_detail_download);
        // The new user's balance is 0, so the 12-coin whole-book price offers a top-up instead of
        // a purchase.
        waitFor(() -> shown(detail, "余额不足，去充值") && shown(detail, "12铜币"));
        assertTrue(shown(detail, "价格：") && shown(detail, "余额：") && shown(detail, "代金券：") && shown(detail, "应付："));
        tapText(detail, "余额不足，去充值");
        screens.next(TopUpActivity.class);
        credit(20);
        screens.back();

        tap(detail, R.id.btn_book_detail_download);
        // Back on the detail screen, the dialog now shows the 20 credited coins and offers the
        // purchase.
        waitFor(() -> shown(detail, "确认购买") && shown(detail, "20铜币"));
        tapText(detail, "确认购买");
        waitFor(() -> "购买成功".equals(toast()));
        assertEquals("已购买", text(detail, R.id.btn_book_detail_download));
        // 20 coins minus the 12-coin price leaves 8.
        assertEquals(8, account().get("amount").getAsInt());
        assertEquals(1, user("/payed/bookispay", "&bookid=10004").get("state").getAsInt());

        // 看过此书的人还在看: covers of the other book rows' size; 换一换 brings the next books
        View cover = detail.findViewById(R.id.iv_item_read_book_cover);
        View rowCover = detail.findViewById(R.id.iv_item_book_list_cover);
        // Width and height are compared together as one list.
        assertEquals(Arrays.asList(rowCover.getWidth(), rowCover.getHeight()), Arrays.asList(cover.getWidth(), cover.getHeight()));
        List<String> first = texts(detail.findViewById(R.id.ll_item_read_book_group));
        tapText(detail, "换一换");
        // Waits until the group's texts differ from those captured before the tap.
        waitFor(() -> !texts(detail.findViewById(R.id.ll_item_read_book_group)).equals(first));
    }

    @Test
    public void batchFromTheDetailIsDiscountedBoughtAndDownloaded() throws Exception {
        Activity detail = detail("星河彼岸");
        waitFor(() -> text(detail, R.id.btn_book_detail_download).equals("批量下载"));
        Activity batch = open(detail, R.id.btn_book_detail_download, BatchDownloadActivity.class);
        waitFor(() -> shown(batch, "正文"));
        tapText(batch, "正文");// a volume opens on its chapters, each with its own check
        // A width above 1 shows each chapter's check mark was actually laid out.
        assertTrue(batch.findViewById(R.id.iv_item_batch_download_child_is_check).getWidth() > 1);
        titleRight(batch);
        // 2 paid chapters at the special price 3, rule "2 chapters: 9/10" -> 5
        waitFor(() -> text(batch, R.id.tv_batch_download_price).contains("5") && shown(batch, "余额不足，去充值"));
        tap(batch, R.id.btn_batch_download_buy);
        screens.next(TopUpActivity.class);
        // 6 coins cover the price of 5, leaving the 1 asserted after the purchase.
        credit(6);
        screens.back();

        waitFor(() -> text(batch, R.id.btn_batch_download_buy).equals("购买"));
        tap(batch, R.id.btn_batch_download_buy);
        waitFor(() -> "购买成功".equals(toast()));
        assertEquals(1, account().get("amount").getAsInt());
        // The server stores each bought chapter per uid as book id and chapter id joined by a
        // colon.
        assertTrue(server.store.boughtChapters.get(uid()).contains("10002:1000204"));
        // The batch screen is taken through its last lifecycle steps; the test then waits for the
        // bought chapter to be present on disk.
        screens.pop().pause().stop().destroy();
        waitFor(() -> Chapter.isInBookPath("10002", "1000204"));
    }

    @Test
    public void aChosenVoucherLowersTheWholeBookPrice() throws Exception {
        Activity detail = detail("雾港来信");
        waitFor(() -> text(detail, R.id.btn_book_detail_download).equals("购买全本"));
        // The 5-coin voucher and the 7 coins are added on the server alone, then the detail screen
        // is paused and resumed as when a user returns to it.
        Backend.get("/__test/voucher?uid=" + uid() + "&amount=5");
        credit(7);
        screens.peek().pause().resume();
        tap(detail, R.id.btn_book_detail_download);
        waitFor(() -> shown(detail, "1张可用") && shown(detail, "余额不足，去充值"));
        tapText(detail, "1张可用");
        Activity choice = screens.next(ChoiceVouchersActivity.class);
        waitFor(() -> shown(choice, "5"));
        titleRight(choice);
        tap(choice, R.id.btn_choice_vouchers);
        // Robolectric does not pass results back by itself, so the detail's pending request is
        // answered with the choice screen's result intent and RESULT_OK.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        screens.back();
        // 12 minus the 5-coin voucher leaves 7 to pay, exactly the balance, so both balance and
        // voucher count end at 0.
        waitFor(() -> shown(detail, "-5代金券") && shown(detail, "7铜币"));
        tapText(detail, "确认购买");
        waitFor(() -> "购买成功".equals(toast()));
        JsonObject amount = account();
        assertEquals(0, amount.get("amount").getAsInt());
        assertEquals(0, amount.get("couponNum").getAsInt());
    }

    @Test
    public void aPurchaseOverTheBalanceLeftIsRefusedAndOfferedAgain() throws Exception {
        Activity detail = detail("雾港来信");
        waitFor(() -> text(detail, R.id.btn_book_detail_download).equals("购买全本"));
        // 12 coins match the price exactly, so the confirm button appears.
        credit(12);
        screens.peek().pause().resume();
        tap(detail, R.id.btn_book_detail_download);
        waitFor(() -> shown(detail, "确认购买"));
        // meanwhile 5 of the 12 coins went on a chapter of another book
        String batch = "{\"bookId\":\"10001\",\"ruleId\":0,\"payPrice\":5,\"chapter\":[{\"id\":1000103,\"price\":5}]}";
        // Spends 5 coins on another book's chapter through the server, leaving 7, below the price.
        user("/book/toPayUploadBatch", "&payType=3&singleType=0&batch=" + URLEncoder.encode(batch, "UTF-8"));
        tapText(detail, "确认购买");
        waitFor(() -> "余额不足".equals(toast()) && shown(detail, "购买失败，是否重试？"));
        // The refused purchase leaves the 7 coins untouched and the book unbought.
        assertEquals(7, account().get("amount").getAsInt());
        assertEquals(0, user("/payed/bookispay", "&bookid=10004").get("state").getAsInt());
    }

    @Test
    public void topUpStaysUnpaidUntilTheOrderIsMarkedPaidThenIsRecorded() throws Exception {
        IndexActivity index = mineTab();
        Activity topUp = open(index, R.id.btn_mine_top_up, TopUpActivity.class);
        waitFor(() -> shown(topUp, "600铜币"));
        tap(topUp, R.id.rb_top_up_zfb);
        tapText(topUp, "600铜币");
        // The app has placed an order on the server; it stays unpaid, so after a short wait the
        // balance is still 0.
        waitFor(() -> orderOf(uid()) != null);
        Thread.sleep(1000);
        settle(1);
        assertEquals(0, account().get("amount").getAsInt());

        // Only the server-side mark turns the order into the 600 coins the account screen then
        // shows.
        Backend.get("/__test/markPaid?orderId=" + orderOf(uid()));
        screens.back();
        Activity account = open(index, R.id.rl_my_account, MyAccountActivity.class);
        waitFor(() -> text(account, R.id.tv_my_account_coin_count).equals("600"));
        Activity records = open(account, R.id.ll_my_charge_record, RechargeRecordActivity.class);
        waitFor(() -> shown(records, "支付宝充值") && shown(records, "+600铜币"));
    }

    @Test
    public void vipBoughtByBalanceUnlocksAVipChapterAndIsAConsumptionRecord() throws Exception {
        IndexActivity index = mineTab();
        Activity vip = open(index, R.id.btn_mine_open_vip, MyVipActivity.class);
        waitFor(() -> shown(vip, "1500铜币"));
        tapText(vip, "1500铜币");
        waitFor(() -> dialog(vip) != null);
        // The balance option is asserted hidden on this first dialog, so the package goes through
        // Alipay.
        assertEquals(View.GONE, dialog(vip).getDialog().findViewById(R.id.rb_balance_pay_select).getVisibility());
        tap(dialog(vip).getDialog().findViewById(R.id.rb_alipay_select));
        tap(dialog(vip).getDialog().findViewById(R.id.tv_pay));
        waitFor(() -> orderOf(uid()) != null);
        screens.back();
        // the Alipay order stays unpaid until the test marks it paid: the package's price in coins
        Backend.get("/__test/markPaid?orderId=" + orderOf(uid()));

        Activity again = open(index, R.id.btn_mine_open_vip, MyVipActivity.class);
        waitFor(() -> shown(again, "1500铜币"));
        tapText(again, "1500铜币");
        waitFor(() -> dialog(again) != null);
        tap(dialog(again).getDialog().findViewById(R.id.rb_balance_pay_select));
        tap(dialog(again).getDialog().findViewById(R.id.tv_pay));
        // The second purchase uses the 1500 coins now on the balance, leaving 0, and sets the VIP
        // flag, which unlocks the VIP chapter's text.
        waitFor(() -> "1".equals(user("/user/getVipFlag", "").get("vipFlag").getAsString()));
        assertEquals(0, account().get("amount").getAsInt());
        assertTrue(Backend.get("/book/content?bid=10001&chapterIds=1000103&uid=" + uid() + "&idSign="
                + GlobalApp.getInstance().getAccountInfo().getIdSign()).contains("山道尽头"));
        screens.back();
        Activity account = open(index, R.id.rl_my_account, MyAccountActivity.class);
        Activity records = open(account, R.id.ll_my_account_consume, ConsumeRecordActivity.class);
        waitFor(() -> shown(records, "VIP"));
    }

    // ---- the user's way through the app ----

    private IndexActivity launch() throws Exception {
        // The launcher start shows a dialog first; it is dismissed so later taps reach the main
        // screen.
        IndexActivity index = AppStartTest.startFromLauncher();
        waitFor(() -> dialog(index) != null);
        dialog(index).dismiss();
        return index;
    }

    private IndexActivity mineTab() throws Exception {
        IndexActivity index = launch();
        tap(index.findViewById(R.id.index_tab_mine));
        // The nickname starting with the default prefix shows the account has loaded.
        waitFor(() -> text(index, R.id.tv_mine_nickname).startsWith("书友"));
        return index;
    }

    private String orderOf(String uid) {
        // Returns the key of the first order for this uid in the map's iteration order, or null
        // while the app has placed none.
        for (Map.Entry<String, JsonObject> e : server.store.orders.entrySet()) {
            if (e.getValue().get("uid").getAsString().equals(uid)) {
                return e.getKey();
            }
        }
        return null;
    }

    private Activity detail(String name) throws Exception {
        IndexActivity index = launch();
        waitFor(() -> shown(index, name));
        tapText(index, name);
        return screens.next(BookDetailActivity.class);
    }

    private Activity open(Activity from, int id, Class<? extends Activity> screen) throws Exception {
        tap(from, id);
        return screens.next(screen);
    }


    private static void tap(Activity activity, int id) throws Exception {
        tap(activity.findViewById(id));
    }

    private static void tap(View view) throws Exception {
        // Every tap helper waits 450 ms of wall-clock time before clicking and settles the UI once
        // afterwards, so taps are spaced apart in real time.
        Thread.sleep(450);
        view.performClick();
        settle(1);
    }

    private static void titleRight(Activity activity) throws Exception {
        Thread.sleep(450);
        ((View) ReflectionHelpers.getField(activity.findViewById(R.id.title_bar), "rightButton")).performClick();
        settle(1);
    }

    private static void tapText(Activity activity, String text) throws Exception {
        Thread.sleep(450);
        clickText(root(activity), text);
        settle(1);
    }

    /** The activity's window, or its dialog's when one is showing. */
    private static View root(Activity activity) {
        DialogFragment dialog = dialog(activity);
        // Text lookups go to the showing dialog's window, or the activity's window when none is
        // showing.
        return dialog != null ? dialog.getDialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    private static DialogFragment dialog(Activity activity) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            // Only an added DialogFragment whose dialog exists and is showing counts; the first
            // one found is returned.
            if (f instanceof DialogFragment && f.isAdded() && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    private static boolean shown(Activity activity, String text) {
        return find(root(activity), text) != null;
    }


    private static String text(Activity activity, int id) {
        // The view must be a TextView, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String uid() {
        return GlobalApp.getInstance().getAccountInfo().getId();
    }

    private static void credit(int amount) throws Exception {
        Backend.get("/__test/credit?uid=" + uid() + "&amount=" + amount);
    }

    private static JsonObject account() throws Exception {
        return user("/account/getAllAmount", "");
    }

    /** What the server answers this user (the app's own uid and idSign). */
    private static JsonObject user(String path, String query) {
        // The query passed in must begin with "&", since this part already opens it with "?".
        String who = "?uid=" + uid() + "&idSign=" + GlobalApp.getInstance().getAccountInfo().getIdSign();
        try {
            return JsonParser.parseString(Backend.get(path + who + query)).getAsJsonObject().getAsJsonObject("result");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

}
