package com.ixneren.pay;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixneren.bookdetail.activity.BatchDownloadActivity;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.bookdetail.activity.ChoiceVouchersActivity;
import com.ixneren.mine.activity.MyAccountActivity;
import com.ixneren.mine.activity.MyVipActivity;
import com.ixneren.mine.activity.TopUpActivity;
import com.ixneren.reader.ui.AppStartTest;
import com.ixneren.reader.ui.IndexActivity;
import com.ixneren.reader.ui.util.GlobalApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Backend;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Purchases as a new user makes them (balance 0, then credited by the test), each charged at the server's price. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PurchaseJobsTest {

    private Application app;
    private StubServer server;
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Before
    public void start() throws Exception {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void wholeBookFromTheDetailGoesToTopUpThenIsBought() throws Exception {
        Activity detail = detail("雾港来信");
        waitFor(() -> text(detail, R.id.btn_book_detail_download).equals("购买全本"));
        tap(detail, R.id.btn_book_detail_download);
        waitFor(() -> shown(detail, "余额不足，去充值") && shown(detail, "12铜币"));
        tapText(detail, "余额不足，去充值");
        next(TopUpActivity.class);
        credit(20);
        back();

        tap(detail, R.id.btn_book_detail_download);
        waitFor(() -> shown(detail, "确认购买") && shown(detail, "20铜币"));
        tapText(detail, "确认购买");
        waitFor(() -> "购买成功".equals(toast()));
        assertEquals("已购买", text(detail, R.id.btn_book_detail_download));
        assertEquals(8, account().get("amount").getAsInt());
        assertEquals(1, user("/payed/bookispay", "&bookid=10004").get("state").getAsInt());
    }

    @Test
    public void batchFromTheDetailIsDiscountedBoughtAndDownloaded() throws Exception {
        Activity detail = detail("青云剑歌");
        waitFor(() -> text(detail, R.id.btn_book_detail_download).equals("批量下载"));
        Activity batch = open(detail, R.id.btn_book_detail_download, BatchDownloadActivity.class);
        waitFor(() -> shown(batch, "第四章 青云宗") || shown(batch, "第二卷 出山"));
        titleRight(batch);
        // 2 paid chapters at 5, rule "2 chapters: 9/10" -> 9
        waitFor(() -> text(batch, R.id.tv_batch_download_price).contains("9") && shown(batch, "余额不足，去充值"));
        tap(batch, R.id.btn_batch_download_buy);
        next(TopUpActivity.class);
        credit(10);
        back();

        waitFor(() -> text(batch, R.id.btn_batch_download_buy).equals("购买"));
        tap(batch, R.id.btn_batch_download_buy);
        waitFor(() -> "购买成功".equals(toast()));
        assertEquals(1, account().get("amount").getAsInt());
        assertTrue(server.store.boughtChapters.get(uid()).contains("10001:1000104"));
    }

    @Test
    public void aChosenVoucherLowersTheWholeBookPrice() throws Exception {
        Activity detail = detail("雾港来信");
        waitFor(() -> text(detail, R.id.btn_book_detail_download).equals("购买全本"));
        Backend.get("/__test/voucher?uid=" + uid() + "&amount=5");
        credit(7);
        screens.peek().pause().resume();
        tap(detail, R.id.btn_book_detail_download);
        waitFor(() -> shown(detail, "1张可用") && shown(detail, "余额不足，去充值"));
        tapText(detail, "1张可用");
        Activity choice = next(ChoiceVouchersActivity.class);
        waitFor(() -> shown(choice, "5"));
        titleRight(choice);
        tap(choice, R.id.btn_choice_vouchers);
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(choice).getResultIntent());
        back();
        waitFor(() -> shown(detail, "-5代金券") && shown(detail, "7铜币"));
        tapText(detail, "确认购买");
        waitFor(() -> "购买成功".equals(toast()));
        JsonObject amount = account();
        assertEquals(0, amount.get("amount").getAsInt());
        assertEquals(0, amount.get("couponNum").getAsInt());
    }

    // ---- the user's way through the app ----

    private Activity detail(String name) throws Exception {
        IndexActivity index = AppStartTest.startFromLauncher();
        waitFor(() -> dialog(index) != null);
        dialog(index).dismiss();
        waitFor(() -> shown(index, name));
        tapText(index, name);
        return next(BookDetailActivity.class);
    }

    private Activity open(Activity from, int id, Class<? extends Activity> screen) throws Exception {
        tap(from, id);
        return next(screen);
    }

    /** The screen the app started last, created as the system would, the caller paused behind it. */
    private Activity next(Class<? extends Activity> screen) throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null && started[0].getComponent() != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        if (!screens.isEmpty()) {
            screens.peek().pause();
        }
        screens.push(Robolectric.buildActivity(screen, started[0]).setup());
        settle();
        last = screens.peek().get();
        return screens.peek().get();
    }

    /** Back to the screen behind the top one, which resumes. */
    private void back() throws Exception {
        screens.pop();
        screens.peek().resume();
        settle();
    }

    private static void tap(Activity activity, int id) throws Exception {
        Thread.sleep(450);
        activity.findViewById(id).performClick();
        settle();
    }

    private static void titleRight(Activity activity) throws Exception {
        Thread.sleep(450);
        ((View) ReflectionHelpers.getField(activity.findViewById(R.id.title_bar), "rightButton")).performClick();
        settle();
    }

    private static void tapText(Activity activity, String text) throws Exception {
        Thread.sleep(450);
        View view = find(root(activity), text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, position);
                settle();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** The activity's window, or its dialog's when one is showing. */
    private static View root(Activity activity) {
        DialogFragment dialog = dialog(activity);
        return dialog != null ? dialog.getDialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    private static DialogFragment dialog(Activity activity) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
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

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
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
    private static JsonObject user(String path, String query) throws Exception {
        String who = "?uid=" + uid() + "&idSign=" + GlobalApp.getInstance().getAccountInfo().getIdSign();
        return JsonParser.parseString(Backend.get(path + who + query)).getAsJsonObject().getAsJsonObject("result");
    }

    static Activity last;
    private static String dump(View v) {
        if (v == null || !v.isShown()) return "";
        String out = v instanceof TextView ? ((TextView) v).getText() + " | " : "";
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out += dump(((ViewGroup) v).getChildAt(i));
        return out;
    }

    private static void settle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Lets the app's clock and looper run while its threads and the server work. */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        System.out.println("DEBUG " + dump(root(RuntimeEnvironment.getApplication() == null ? null : last)));
        throw new AssertionError("condition not reached");
    }
}
