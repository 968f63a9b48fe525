/*
 * Runs the mine tab's user flows end to end under Robolectric against the stub backend, checking
 * both what the screens show and what the backend stored for the user. Every test reaches its
 * screen through launch, which pushes the launcher-started IndexActivity onto a ScreenStack. The
 * chain then goes mineTab, fromMine, open: open taps a view and asks the stack for the activity
 * that tap started, so screens must be reached in the order a user would reach them. Waits go
 * through waitFor and settle from stubserver.Screens, which let the main looper and the app's
 * background requests move on. Stored values are read back with server(), which uses the app's own
 * uid and idSign, so each check concerns the account the app created.
 */
package com.ixneren.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.view.SwitchView;
import com.cysanor.common.view.VerifyCodeView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cysanor.norvorio.history.BrowseHistoryFacade;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.browse_history.BrowseHistoryActivity;
import com.ixneren.mine.activity.AboutActivity;
import com.ixneren.mine.activity.AccountActivity;
import com.ixneren.mine.activity.BindAccountActivity;
import com.ixneren.mine.activity.HelpActivity;
import com.ixneren.mine.activity.HelpDetailActivity;
import com.ixneren.mine.activity.InputNumActivity;
import com.ixneren.mine.activity.MyAccountActivity;
import com.ixneren.mine.activity.MyVoucherActivity;
import com.ixneren.mine.activity.ProblemDetailActivity;
import com.ixneren.mine.activity.SetPwdEndActivity;
import com.ixneren.mine.activity.SettingActivity;
import com.ixneren.mine.activity.TaskActivity;
import com.ixneren.mine.activity.UpdNicknameActivity;
import com.ixneren.mine.activity.UpdPwdActivity;
import com.ixneren.mine.activity.UserInfoActivity;
import com.ixneren.mine.activity.VerifyCodeActivity;
import com.ixneren.mine.dialog.VersionDialog;
import com.ixneren.photopreview.PhotoModel;
import com.ixneren.photopreview.PhotoPreviewActivity;
import com.ixneren.reader.ui.AppStartTest;
import com.ixneren.reader.ui.IndexActivity;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.signin.activity.SignInNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;
import stubserver.Backend;
import stubserver.ScreenStack;
import stubserver.StubServer;

import static stubserver.Screens.toast;
import static stubserver.Screens.waitFor;
import static stubserver.Screens.settle;
import static stubserver.Screens.clickText;
import static stubserver.Screens.find;
import static stubserver.Screens.paints;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab's jobs as a new user runs them, from the launcher through the app's screens, against the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineJobsTest {

    /**
     * The Robolectric application. Permissions are granted and denied on it, and activities it
     * starts are read back from its shadow.
     */
    private Application app;
    /**
     * Holds the screens reached so far. next(...) takes the activity the last tap started and
     * back() returns to the one before, so a test breaks if it asks for a screen the app did not
     * open.
     */
    private final ScreenStack screens = new ScreenStack();
    /**
     * Last tap time per view id. tap() reads it to space out repeated taps on the same id.
     */
    private final Map<Integer, Long> lastTaps = new HashMap<>();

    /**
     * Starts the stub backend before every test, so the app's first requests on launch have a
     * server to reach.
     */
    @Before
    public void start() throws Exception {
        Backend.start();
        // Mounted external storage lets picture() write files under getExternalStorageDirectory
        // and lets the app read the picked images from there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Calls the test-only today endpoint with no date, the same endpoint signInMakeUpAndCardPrize
     * calls with one to fix the server's day.
     */
    @After
    public void serverDate() throws Exception {
        Backend.get("/__test/today");
    }

    /**
     * Changes sex and birthday from dialogs, then sets the avatar through pick and crop, and
     * checks that the backend and the app's cached account both hold each change.
     */
    @Test
    public void userInfoSavesSexBirthdayAndAvatar() throws Exception {
        Activity info = fromMine(R.id.rl_mine_header, UserInfoActivity.class);
        // The bind-phone gift label appears once the info screen has loaded the account.
        waitFor(() -> text(info, R.id.tv_user_info_bind_num_for_gift).equals("绑定手机号送50代金券"));

        tap(info, R.id.rl_user_info_sex);
        // The sex row opens a list dialog. Picking the female entry is stored on the server as 2,
        // as checked below.
        tapText(dialog(), "女");
        waitFor(() -> "修改成功".equals(toast()) && text(info, R.id.tv_user_info_sex).equals("女"));

        tap(info, R.id.rl_user_info_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 4 shows as 05 in the birthday label checked next.
        picker.updateDate(1998, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(info, R.id.tv_user_info_bind_birthday).equals("1998-05-20"));

        // With no storage permission, the first tap on the avatar only requests the permission.
        // Only the tap after granting opens the chooser dialog.
        tap(info, R.id.iv_user_info_header);
        assertTrue(shadowOf(info).getLastRequestedPermission() != null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(info, R.id.iv_user_info_header);
        tapText(dialog(), "从相册选择");
        // The picked file must exist before the pick result is delivered, because the app goes on
        // to crop it.
        File picked = picture("picked.jpg");
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // After the pick, the app starts a crop for a result. small.jpg is written before that
        // result comes back with null data, and the uploaded content checked below is this file's,
        // not the picked one's.
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        picture("small.jpg");
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor(() -> "上传成功".equals(toast()));

        JsonObject saved = server("/user/getBaseInfo");
        assertEquals(2, saved.get("sex").getAsInt());
        assertEquals("1998-05-20", saved.get("birthDay").getAsString());
        String logo = saved.get("logo").getAsString();
        assertEquals(logo, GlobalApp.getInstance().getAccountInfo().getLogo());
        // The logo URL is cut from /uploads/ onward so the backend can be asked for the stored
        // file. Its body is compared with what picture() wrote.
        assertEquals("picture small.jpg", Backend.get(logo.substring(logo.indexOf("/uploads/"))));
    }

    /**
     * An empty nickname is refused with a toast and the screen stays open. A real one closes the
     * screen and shows on the info row and on the server.
     */
    @Test
    public void nicknameEmptyRefusedThenSaved() throws Exception {
        Activity info = fromMine(R.id.rl_mine_header, UserInfoActivity.class);
        Activity nick = open(info, R.id.rl_user_info_nickname, UpdNicknameActivity.class);
        type(nick, R.id.et_upd_nickname, "");
        saveInTitleBar(nick);
        assertEquals("请输入内容哦~", toast());

        type(nick, R.id.et_upd_nickname, "青云读者");
        saveInTitleBar(nick);
        // A successful save finishes the nickname screen. screens.back() then returns the stack to
        // the info screen for the row check.
        waitFor(nick::isFinishing);
        assertEquals("修改成功", toast());
        screens.back();
        assertEquals("青云读者", text(info, R.id.tv_user_info_nickname));
        assertEquals("青云读者", server("/user/getBaseInfo").get("nickName").getAsString());
    }

    @Test
    public void bindPhoneBySmsCode() throws Exception {
        // Binding a phone: the third-party row fails when its client is not installed, a short
        // number is refused, a wrong code is refused, and the code the server sent binds the phone
        // with the 50-coupon reward.
        Activity bind = open(account(), R.id.ll_account_bind_account, BindAccountActivity.class);
        tapText(bind.getWindow().getDecorView(), "QQ");// the QQ row leads to the login, which needs the QQ app
        waitFor(() -> "未安装客户端".equals(toast()));
        Activity input = open(bind, R.id.ll_bind_account_num, InputNumActivity.class);
        // Seven digits is not a valid phone number, so the screen shows its tip text and does not
        // move on.
        type(input, R.id.et_input_num, "1380013");
        tap(input, R.id.btn_input_num);
        assertEquals("请输入正确的手机号", text(input, R.id.tv_input_num_tip));
        // The number is built from the user's uid so each fresh account binds its own number. For
        // example, a uid of 123456 gives 13800123456.
        String phone = "13800" + uid();
        // 1001 is the flag the bind flow must pass to the verify screen. enterPhone checks it
        // against the intent extra.
        Activity verify = enterPhone(input, phone, 1001);

        type(((VerifyCodeView) verify.findViewById(R.id.et_verify_code)).getEditText(), "000000");
        tap(verify, R.id.btn_verify_code);
        waitFor(() -> "验证码错误".equals(toast()));
        // codeUseType 1 asks the backend for the code it issued for binding, after the wrong code
        // has already been refused.
        typeCode(verify, phone, 1);
        tap(verify, R.id.btn_verify_code);
        Activity bound = screens.next(BindAccountActivity.class);
        assertEquals("绑定成功", toast());
        assertEquals(phone, text(bound, R.id.tv_bind_account_num));
        assertEquals("已绑定", text(bound, R.id.tv_bind_account_num_status));
        JsonObject user = server("/user/getBaseInfo");
        assertEquals(phone, user.get("tel").getAsString());
        // The 50 coupons match the gift promised by the label on the info screen.
        assertEquals(50, user.get("coupon").getAsInt());
    }

    /**
     * Sets a password through the SMS flow, then changes it. Each failure path is checked before
     * its success path.
     */
    @Test
    public void setPasswordThenChangeIt() throws Exception {
        Activity account = account();
        // The account row reads "set password" while the account has none. After setting one it
        // reads "change password" (checked further down).
        assertEquals("设置密码", text(account, R.id.tv_account_set_pwd));
        String phone = "13900" + uid();
        // Setting a password uses verify flag 1002 and codeUseType 2, as opposed to 1001 and 1 for
        // binding.
        Activity verify = enterPhone(open(account, R.id.ll_account_set_pwd, InputNumActivity.class), phone, 1002);
        typeCode(verify, phone, 2);
        tap(verify, R.id.btn_verify_code);
        Activity setPwd = screens.next(SetPwdEndActivity.class);
        type(setPwd, R.id.et_set_pwd_end_pwd, "reader2024");
        type(setPwd, R.id.et_set_pwd_end_pwd_confirm, "reader2025");
        // The confirm field differs from the password, so only the mismatch toast appears and the
        // screen stays open.
        tap(setPwd, R.id.btn_set_pwd_end);
        assertEquals("两次密码输入不一致", toast());
        type(setPwd, R.id.et_set_pwd_end_pwd_confirm, "reader2024");
        tap(setPwd, R.id.btn_set_pwd_end);
        Activity back = screens.next(AccountActivity.class);
        assertEquals("设置成功", toast());
        assertEquals("修改密码", text(back, R.id.tv_account_set_pwd));

        Activity upd = open(back, R.id.ll_account_set_pwd, UpdPwdActivity.class);
        type(upd, R.id.et_upd_pwd_old, "wrong2024");
        type(upd, R.id.et_upd_pwd_new, "novel2025");
        type(upd, R.id.et_upd_pwd_new_confirm, "novel2025");
        tap(upd, R.id.btn_upd_pwd);
        // A wrong old password is refused by the server. Only the old-password field is retyped
        // before the second try.
        waitFor(() -> "原密码错误".equals(toast()));
        type(upd, R.id.et_upd_pwd_old, "reader2024");
        tap(upd, R.id.btn_upd_pwd);
        waitFor(upd::isFinishing);
        assertEquals("修改成功", toast());
        // Logging in on the backend with the new password returns this user's id, which proves the
        // server stored the change.
        assertEquals(uid(), JsonParser.parseString(Backend.get("/login/login?account=" + phone + "&pwd=novel2025"))
                .getAsJsonObject().getAsJsonObject("result").get("id").getAsString());
    }

    /**
     * A book added to the shelf completes the new-user task. Signing in and claiming both the
     * new-user and the daily reward leaves the user with 15 coupons, shown in the mine tab and
     * stored on the server.
     */
    @Test
    public void taskRewardClaimedOnce() throws Exception {
        IndexActivity index = launch();
        // On launch the index shows a dialog fragment, which must be dismissed before the shelf
        // can be used.
        waitFor(() -> dialogFragment(index) != null);
        dialogFragment(index).dismiss();
        // a book added to the shelf from its page completes the new-user task 加入书架
        waitFor(() -> shown(index, "雾港来信"));
        tapText(index.getWindow().getDecorView(), "雾港来信");
        Activity detail = screens.next(BookDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.tv_item_header_book_name) != null
                && text(detail, R.id.tv_item_header_book_name).equals("雾港来信"));// the book's header loaded
        tap(detail, R.id.btn_book_detail_shelf);
        screens.back();
        click(index.findViewById(R.id.index_tab_mine));
        // The mine tab is loaded once its nickname shows the default prefix given to new users.
        waitFor(() -> text(index, R.id.tv_mine_nickname).startsWith("书友"));
        Activity account = open(index, R.id.rl_my_account, MyAccountActivity.class);
        // Before any reward the voucher screen shows its empty text.
        Activity none = open(account, R.id.voucher_use_life, MyVoucherActivity.class);
        waitFor(() -> shown(none, "目前还没有代金券哦~"));
        screens.back();
        screens.back();
        Activity sign = open(index, R.id.btn_mine_sign_in, SignInNewActivity.class);
        waitFor(() -> text(sign, R.id.btn_sign_in_new).equals("签到"));
        tap(sign, R.id.btn_sign_in_new);
        waitFor(() -> "签到成功".equals(toast()));
        screens.back();
        Activity tasks = open(index, R.id.ll_mine_welfare, TaskActivity.class);
        waitFor(() -> shown(tasks, "每日任务 ●") && shown(tasks, "新手任务 ●") && shown(tasks, "加入书架"));
        // paints checks that the claim button's background draws something, so its white text is
        // readable.
        assertTrue(paints(find(tasks.getWindow().getDecorView(), "领取奖励").getBackground()));// white text on a visible button
        tapText(tasks.getWindow().getDecorView(), "领取奖励");
        // Once claimed, the tab label loses its dot marker.
        waitFor(() -> "领取成功".equals(toast()) && shown(tasks, "新手任务"));
        tapText(tasks.getWindow().getDecorView(), "每日任务 ●");
        waitFor(() -> shown(tasks, "领取奖励"));
        tapText(tasks.getWindow().getDecorView(), "领取奖励");
        waitFor(() -> shown(tasks, "每日任务"));
        // Tapping the label of an already claimed reward must not change the 15 coupons checked
        // below.
        tapText(tasks.getWindow().getDecorView(), "已领取");
        screens.back();
        // The mine tab's voucher count updates when the task screen is left.
        waitFor(() -> text(index, R.id.tv_mine_tokens_volume_count).equals("15"));
        assertEquals(15, server("/user/getBaseInfo").get("coupon").getAsInt());
    }

    /**
     * A help topic lists its questions, and an answer shows only after its question is tapped.
     */
    @Test
    public void helpTopicShowsItsAnswers() throws Exception {
        Activity help = fromMine(R.id.ll_mine_help, HelpActivity.class);
        waitFor(() -> shown(help, "代金券问题"));
        tapText(help.getWindow().getDecorView(), "代金券问题");
        Activity detail = screens.next(HelpDetailActivity.class);
        waitFor(() -> shown(detail, "代金券怎么获得？"));
        assertFalse(shown(detail, "签到、做任务、绑定手机号都可以获得代金券。"));
        tapText(detail.getWindow().getDecorView(), "代金券怎么获得？");
        waitFor(() -> shown(detail, "签到、做任务、绑定手机号都可以获得代金券。"));
    }

    /**
     * Feedback under five characters is refused. Feedback with a picture is posted and listed, and
     * its thread shows the uploaded picture and takes a reply signed with the user's default name.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void feedbackWithPictureThenReply() throws Exception {
        HelpActivity help = (HelpActivity) fromMine(R.id.ll_mine_help, HelpActivity.class);
        tapText(help.getWindow().getDecorView(), "我的反馈");
        waitFor(() -> shown(help, "还没有反馈过问题哦~"));
        tap(help, R.id.btn_problem);
        // The feedback form is a dialog fragment shown over the help screen, so its views are
        // found on its dialog.
        Dialog feedback = dialogFragment(help).getDialog();
        type((EditText) feedback.findViewById(R.id.et_feedback_problem_content), "闪退");
        click(feedback.findViewById(R.id.btn_feedback));
        assertEquals("反馈内容不能少于5个字", toast());
        AdapterView<?> grid = (AdapterView<?>) feedback.findViewById(R.id.gv_feedback_picture);
        // The grid's last cell is the add-picture cell, and tapping it starts an image pick for a
        // result.
        click(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_item_image));
        Intent pick = shadowOf(help).getNextStartedActivityForResult().intent;
        // The pick result is sent to the help activity, which started the pick on the dialog's
        // behalf.
        shadowOf(help).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("shot.png"))));
        type((EditText) feedback.findViewById(R.id.et_feedback_problem_content), "翻页时偶尔闪退");
        click(feedback.findViewById(R.id.btn_feedback));
        waitFor(() -> "反馈成功".equals(toast()) && shown(help, "翻页时偶尔闪退"));

        tapText(help.getWindow().getDecorView(), "翻页时偶尔闪退");
        Activity thread = screens.next(ProblemDetailActivity.class);
        click(thread.findViewById(R.id.iv_item_feedback_img));
        Intent preview = shadowOf(thread).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview intent carries the photos list. The first photo's path is cut at /uploads/
        // to fetch the uploaded file from the backend.
        String img = ((List<PhotoModel>) preview.getSerializableExtra("photos")).get(0).getOriginalPath();
        assertEquals("picture shot.png", Backend.get(img.substring(img.indexOf("/uploads/"))));
        type(thread, R.id.et_problem_detail_reply, "更新后还会闪退吗");
        tap(thread, R.id.btn_problem_detail_reply);
        // The reply shows with the author name the app gives new users, the default prefix
        // followed by the uid.
        waitFor(() -> shown(thread, "更新后还会闪退吗") && shown(thread, "书友" + uid()));
    }

    /**
     * A failed pull-to-refresh on the browse history shows a retry row. After the list endpoint is
     * restored, tapping that row reloads the list.
     */
    @Test
    public void browseHistoryRetryAfterAFailedRefreshReloadsTheList() throws Exception {
        IndexActivity index = mineTab();
        BrowseHistoryFacade.addBrowseHistory("10001", "青云剑歌", 0); // as the book's detail page does
        // addBrowseHistory syncs to the server in the background, so the test waits until the
        // server's list holds the one entry.
        waitFor(() -> server("/browseHistory/getList").getAsJsonArray("dataList").size() == 1);
        click(index.findViewById(R.id.index_tab_bookshelf));
        // The history screen opens from the bookshelf title bar's second right button, a private
        // field reached by reflection.
        click(ReflectionHelpers.getField(index.findViewById(R.id.index_title_bar), "rightSecondButton"));
        Activity history = screens.next(BrowseHistoryActivity.class);
        waitFor(() -> shown(history, "青云剑歌") && shown(history, "无更多记录"));

        StubServer server = Backend.start();
        // Keeps the real list handler so the finally block can put it back. The failing handler
        // then only covers the refresh inside the try.
        StubServer.Endpoint list = Backend.endpoint("/browseHistory/getList");
        // Every list request now gets a 503 with an empty body.
        server.on("/browseHistory/getList", call -> NanoHTTPD.newFixedLengthResponse(
                NanoHTTPD.Response.Status.SERVICE_UNAVAILABLE, "text/plain", ""));
        try {
            pullDown(history.findViewById(R.id.bh_sRefresh));
            waitFor(() -> shown(history, "加载失败，点击重试"));
        } finally {
            server.on("/browseHistory/getList", list);
        }
        tapText(history.getWindow().getDecorView(), "加载失败，点击重试");
        // The title bar's clear action stays after the failed load.
        assertEquals("清空", text(history, R.id.titlt_right));
        waitFor(() -> shown(history, "无更多记录") && shown(history, "青云剑歌"));
    }

    /**
     * The settings screen shows version 1.0 and reports it is current, and the about screen shows
     * contact details served by the backend. Then a newer server version leads to the update
     * dialog, a permission request and an APK install intent.
     */
    @Test
    public void settingsChecksTheVersionAndAboutShowsTheServersContacts() throws Exception {
        Activity setting = fromMine(R.id.ll_mine_setting, SettingActivity.class);
        assertEquals("当前版本：1.0", text(setting, R.id.tv_setting_version));
        tap(setting, R.id.rl_setting_update);
        waitFor(() -> "已是最新版本".equals(toast()));
        Activity about = open(setting, R.id.rl_setting_about, AboutActivity.class);
        waitFor(() -> shown(about, "400-000-0000") && shown(about, "周一至周五 9:00-18:00"));
        // The about screen shows the version name joined to the version code.
        assertTrue(text(about, R.id.tv_about_versioncode).startsWith("1.0-1001"));

        // the server offers a newer version while the user has taken the storage permission back: 立即更新 asks
        // for it, and once it is granted a second tap downloads the package and hands it to the installer
        screens.back();
        // This edits the shared stub store in place, so the finally block must restore versionCode
        // or later tests would also see an update.
        JsonObject published = StubServer.shared().store.object("app");
        String shipped = published.get("versionCode").getAsString();
        published.addProperty("versionCode", "2");
        try {
            // With the storage permission revoked, the first tap on the update button can only
            // request it.
            shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            tap(setting, R.id.rl_setting_update);
            waitFor(() -> dialogFragment(setting) != null);
            View update = dialogFragment(setting).getView().findViewById(R.id.btn_dlg_version);
            click(update);
            assertTrue("立即更新 without the permission asked for nothing", shadowOf(setting).getLastRequestedPermission() != null
                    && Arrays.asList(shadowOf(setting).getLastRequestedPermission().requestedPermissions)
                    .contains(Manifest.permission.READ_EXTERNAL_STORAGE));
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            click(update);
            Intent[] install = new Intent[1];
            // Drains started activities until one carries the APK MIME type, which marks the
            // hand-off to the installer.
            waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
                    && "application/vnd.android.package-archive".equals(install[0].getType()));
            assertFalse(dialogFragment(setting) instanceof VersionDialog);// closed; only the download's progress shows
        } finally {
            published.addProperty("versionCode", shipped);
        }
    }

    /**
     * Fixes the server's day, turns on both sign-in switches, signs in, and flips the third prize
     * card. The prize goes to vouchers or VIP. Then a make-up sign-in for day 17 raises the day
     * count to 2.
     */
    @Test
    public void signInMakeUpAndCardPrize() throws Exception {
        Backend.get("/__test/today?date=2026-03-18");
        Activity sign = fromMine(R.id.btn_mine_sign_in, SignInNewActivity.class);
        waitFor(() -> text(sign, R.id.btn_sign_in_new).equals("签到"));
        tap(sign, R.id.sv_sign_in_new_tip);
        // Each switch is waited on separately. The second wait also re-checks the first, so
        // turning on the entrance switch must not turn the tip switch off.
        waitFor(() -> switchOn(sign, R.id.sv_sign_in_new_tip));
        tap(sign, R.id.sv_sign_in_new_entrance);
        waitFor(() -> switchOn(sign, R.id.sv_sign_in_new_entrance) && switchOn(sign, R.id.sv_sign_in_new_tip));
        tap(sign, R.id.btn_sign_in_new);
        waitFor(() -> text(sign, R.id.btn_sign_in_new).equals("今日已签到") && shown(sign, "翻"));

        tapText(sign.getWindow().getDecorView(), "翻");
        Dialog cards = dialogFragment(sign).getDialog();
        click(cards.findViewById(R.id.rl_card_3));
        waitFor(() -> "领取成功".equals(toast()));
        String prize = ((TextView) cards.findViewById(R.id.tv_top_3)).getText().toString();
        assertTrue(paints(((ImageView) cards.findViewById(R.id.iv_front_3)).getDrawable()));// the won card's white text shows on it
        assertEquals("确定", ((TextView) cards.findViewById(R.id.btn_gift)).getText().toString());
        // The card's bottom label tells a voucher prize from the other kind, which sets the VIP
        // flag (see the check below).
        boolean voucher = ((TextView) cards.findViewById(R.id.tv_bottom_3)).getText().toString().equals("代金券");
        click(cards.findViewById(R.id.iv_common_close));
        waitFor(() -> !shown(sign, "翻"));
        // A voucher prize adds its amount to the voucher count, and any other prize leaves the
        // count at 0 and sets vipFlag to 1.
        assertEquals(voucher ? prize : "0", text(sign, R.id.tv_sign_in_new_voucher_count));
        assertEquals(voucher ? 0 : 1, server("/user/getVipFlag").get("vipFlag").getAsInt());

        tapDay(sign, 17);
        waitFor(() -> dialogFragment(sign) != null);
        click(dialogFragment(sign).getView().findViewById(R.id.btn_dlg_retroactive_two));
        // The second button of the make-up dialog confirms it. Today's sign-in plus the made-up
        // day gives a count of 2.
        waitFor(() -> "补签成功".equals(toast()) && text(sign, R.id.tv_sign_in_new_day_count).equals("2"));
    }

    /**
     * The new-user gift on the first launch sets the VIP flag. Back from the bookshelf tab, a
     * dialog shows the 50 bind reward, and a second launch shows no gift dialog.
     */
    @Test
    public void newUserGiftShownOnceAndBindRewardOnBack() throws Exception {
        IndexActivity index = launch();
        waitFor(() -> dialogFragment(index) != null);
        click(dialogFragment(index).getView().findViewById(R.id.iv_novice_bag));
        waitFor(() -> "领取成功".equals(toast()));
        assertEquals(1, server("/user/getVipFlag").get("vipFlag").getAsInt());

        click(index.findViewById(R.id.index_tab_bookshelf));
        // settle lets the tab switch land before back is pressed, so the back press is handled
        // with the bookshelf tab showing.
        settle(1);
        index.onBackPressed();
        settle(1);
        assertEquals("50", ((TextView) dialogFragment(index).getView().findViewById(R.id.tv_center)).getText().toString());

        index.finish();
        // A second IndexActivity is built directly, on the same app state, as a later launch.
        IndexActivity again = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // 30 rounds each run 100 ms of main-looper time and 50 ms of real time. That gives the new
        // activity about 3 s to show a dialog fragment if it would.
        for (int i = 0; i < 30; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(dialogFragment(again) == null);
    }

    // ---- the user's way through the app ----

    private IndexActivity launch() throws Exception {
        // startControllerFromLauncher goes through the app's start flow. Its controller is pushed
        // so screens.next can later find the screens opened from the index.
        screens.push(AppStartTest.startControllerFromLauncher());
        return (IndexActivity) screens.peek().get();
    }

    private IndexActivity mineTab() throws Exception {
        IndexActivity index = launch();
        waitFor(() -> dialogFragment(index) != null);
        // The first-launch dialog covers the tabs, so it is dismissed before switching to the mine
        // tab.
        dialogFragment(index).dismiss();
        click(index.findViewById(R.id.index_tab_mine));
        waitFor(() -> text(index, R.id.tv_mine_nickname).startsWith("书友"));
        return index;
    }

    /**
     * Opens a screen by tapping a row of the mine tab, starting from a fresh launch.
     */
    private Activity fromMine(int id, Class<? extends Activity> screen) throws Exception {
        IndexActivity index = mineTab();
        // The settings row is tapped once while storage permissions are still missing, and only
        // then are both permissions granted. open taps it again, and tap() spaces the two taps
        // out.
        if (id == R.id.ll_mine_setting) {
            tap(index, id);
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return open(index, id, screen);
    }

    /**
     * The account screen is reached through settings, as a user would reach it.
     */
    private Activity account() throws Exception {
        return open(fromMine(R.id.ll_mine_setting, SettingActivity.class), R.id.rl_setting_account, AccountActivity.class);
    }

    /**
     * Types the phone, moves to the verify screen and has the code sent. flag must match the
     * intent extra, which reads 0 when the extra is missing.
     */
    private Activity enterPhone(Activity input, String phone, int flag) throws Exception {
        type(input, R.id.et_input_num, phone);
        tap(input, R.id.btn_input_num);
        Activity verify = screens.next(VerifyCodeActivity.class);
        assertEquals(flag, verify.getIntent().getIntExtra("action_to_verify_code_page_flag", 0));
        tap(verify, R.id.tv_verify_code_send_again);
        waitFor(() -> "验证码已发送".equals(toast()));
        return verify;
    }

    /** Types the code the server sent to the phone, as the user reads it from the SMS. */
    private void typeCode(Activity verify, String phone, int use) throws Exception {
        // The test-only endpoint returns the last code issued for this phone and use type as a
        // JSON string.
        String code = JsonParser.parseString(Backend.get("/__test/smsCode?phone=" + phone + "&codeUseType=" + use)).getAsString();
        type(((VerifyCodeView) verify.findViewById(R.id.et_verify_code)).getEditText(), code);
    }

    /**
     * Taps the grid cell for this day of the current month. Cells of other months are skipped even
     * when their day number matches, and if no cell matches nothing is tapped.
     */
    private void tapDay(Activity sign, int day) throws Exception {
        AdapterView<?> grid = (AdapterView<?>) sign.findViewById(R.id.gv_sign_in_new);
        for (int i = 0; i < grid.getCount(); i++) {
            com.ixneren.signin.entity.SignInDayInfo d = (com.ixneren.signin.entity.SignInDayInfo) grid.getItemAtPosition(i);
            if (d.isCurrentMonth() && d.getDay() == day) {
                // The child index is taken to equal the adapter position, which holds while the
                // grid's first visible position is 0.
                grid.performItemClick(grid.getChildAt(i), i, i);
                settle(1);
                return;
            }
        }
    }

    private void saveInTitleBar(Activity activity) throws Exception {
        // The title bar's save button is a private field, reached by reflection.
        View save = ReflectionHelpers.getField(activity.findViewById(R.id.title_bar), "rightButton");
        save.performClick();
        settle(1);
    }

    /**
     * Taps and returns the activity the tap started. It fails if the tap opened a different screen
     * class.
     */
    private Activity open(Activity from, int id, Class<? extends Activity> screen) throws Exception {
        tap(from, id);
        return screens.next(screen);
    }


    private void tap(Activity activity, int id) throws Exception {
        // put stores the new time and returns the previous one, which is null on the first tap of
        // an id.
        Long last = lastTaps.put(id, System.currentTimeMillis());
        // A second tap on the same id within 450 ms first sleeps a full 450 ms. For example, a
        // re-tap after 100 ms lands about 550 ms after the first, which clears the 400 ms window
        // in which the app drops a repeat tap.
        if (last != null && System.currentTimeMillis() - last < 450) {
            Thread.sleep(450);
        }
        activity.findViewById(id).performClick();
        settle(1);
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void pullDown(View refresh) throws InterruptedException {
        float x = refresh.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // Pulls from y=10 through ten moves of 60 px each, 20 ms apart, and lets go at y=610 after
        // 220 ms, a 600 px drag.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, 610, 0));
        settle(3);
        // the spinner's settle animation has run; a drawn frame would now call the view's onAnimationEnd, which
        // starts the refresh: Robolectric's animation runner ends it without that call
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(refresh, "mCircleView"), "onAnimationEnd");
        // Lets the refresh request that onAnimationEnd started run and reach the list.
        settle(1);
    }

    private static void click(View view) throws InterruptedException {
        view.performClick();
        settle(1);
    }

    /**
     * Clicks a view in the dialog's window whose text matches, the same way as the View overload.
     */
    private static void tapText(Dialog dialog, String text) throws Exception {
        tapText(dialog.getWindow().getDecorView(), text);
    }

    private static void tapText(View root, String text) throws Exception {
        clickText(root, text);
        settle(1);
    }

    private static void type(Activity activity, int id, String text) throws InterruptedException {
        type((EditText) activity.findViewById(id), text);
    }

    private static void type(EditText edit, String text) throws InterruptedException {
        edit.setText(text);
        settle(1);
    }

    /**
     * settle first, so a dialog opened by the last tap is already the latest one.
     */
    private static Dialog dialog() throws InterruptedException {
        settle(1);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the last added DialogFragment in the fragment manager's order, or null when none is
     * added. Tests use null to mean no dialog is showing.
     */
    private static DialogFragment dialogFragment(Activity activity) {
        DialogFragment last = null;
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isAdded()) {
                last = (DialogFragment) f;
            }
        }
        return last;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean switchOn(Activity activity, int id) {
        return ((SwitchView) activity.findViewById(id)).isChecked();
    }

    /**
     * True when any view under the activity's decor view shows this text.
     */
    private static boolean shown(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }


    /**
     * Writes "picture <name>" in UTF-8, so an uploaded copy can be recognised by comparing the
     * backend's response body with that string.
     */
    private static File picture(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("picture " + name).getBytes("UTF-8"));
        }
        return file;
    }

    /**
     * The id of the account the app signed up with. Phone numbers and server queries are built
     * from it.
     */
    private static String uid() {
        return GlobalApp.getInstance().getAccountInfo().getId();
    }

    /** What the server keeps for this user (the app's own uid and idSign). */
    private static JsonObject server(String path) throws Exception {
        String query = "?uid=" + uid() + "&idSign=" + GlobalApp.getInstance().getAccountInfo().getIdSign();
        // The response wraps the user's data in a result object, which is returned on its own.
        return JsonParser.parseString(Backend.get(path + query)).getAsJsonObject().getAsJsonObject("result");
    }

}
