/*
 * Builds the launch Intent for a screen named by its fully qualified activity class, for
 * Robolectric UI tests. Most screens go through their own static builder. The rest get a bare
 * component Intent with extras set by hand, or are started so the Intent can be read back from the
 * caller's shadow. URLs are prefixed with the shared stub server's base URL, so web pages and
 * images load from that server, and the reader screens share one sample book from book().
 */
package com.ixneren.reader.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixneren.bookdetail.activity.BatchDownloadActivity;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.bookdetail.activity.CheckDirActivity;
import com.ixneren.bookdetail.activity.ChoiceVouchersActivity;
import com.ixneren.bookdetail.entity.SubCashInfo;
import com.ixneren.booklibrary.ui.bean.SKLMainList;
import com.ixneren.limitfree.activity.WashNextActivity;
import com.ixneren.mine.activity.MyVipActivity;
import com.ixneren.mine.activity.TopUpActivity;
import com.ixneren.mine.entity.ProblemInfo;
import com.ixneren.photopreview.PhotoModel;
import com.ixneren.readbusiness.activity.ReadEndActivity;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.search.activity.AuthorBookActivity;
import com.ixneren.search.activity.SearchNewActivity;
import com.norvorio.batchdownload.activity.VoiceBatchDownloadActivity;
import com.norvorio.classify.VoiceClassifyDetailsActivity;
import com.norvorio.download.activity.DownloadActivity;
import com.norvorio.more.VoiceMoreActivity;
import com.norvorio.voicedetail.activity.VoiceDetailActivity;

import java.util.ArrayList;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The intents the app's own callers start each screen with (their builders where they have one), on the server's data. */
final class ScreenExtras {

    /**
     * The caller must be a Robolectric-built activity, because the voice screens read the started
     * Intent back through its shadow.
     */
    static Intent intentFor(Activity caller, String activity) throws Exception {
        // Read once per call and used only to prefix the web and image URLs below.
        String root = StubServer.shared().baseUrl();
        // Switches on the text after the last dot, so "com.ixneren.new_search.SearchEndActivity"
        // matches "SearchEndActivity". A name with no dot yields substring(0), the whole string.
        // Screens that share a simple name across packages are split further by the startsWith
        // checks.
        switch (activity.substring(activity.lastIndexOf('.') + 1)) {
            case "ReadActivity":
                return ReadActivity.buildOpenIntent(caller, book());
            case "BookCategoryActivity":
                return BookCategoryActivity.createIntent(caller, book());
            case "MyReadNotesActivity":
                return MyReadNotesActivity.createIntent(caller, book());
            case "CommonWebActivity":
                return CommonWebActivity.createIntent(caller, root + "/web/activity/1", "冬日阅读季");
            case "BookDetailActivity":
                return BookDetailActivity.newIntent(caller, "10001", "3201");
            case "BatchDownloadActivity":
                return BatchDownloadActivity.buildIntent(caller, "10001", "3001");
            case "CheckDirActivity":
                return CheckDirActivity.createIntent(caller, "10001", "青云剑歌", "林清远", 0, root + "/img/cover_10001.png");
            case "ChoiceVouchersActivity":
                return ChoiceVouchersActivity.newIntent(caller, new ArrayList<SubCashInfo>(), "3001");
            // The braces scope the local list so other cases can reuse variable names.
            case "ClassifyRankActivity": {
                ArrayList<SKLMainList> kinds = new ArrayList<>();
                String[] names = {"玄幻", "科幻", "都市"};
                // Builds three kinds with indices 11, 12 and 13. The classify id extra below is
                // 11, matching the first kind and the title passed with it.
                for (int i = 0; i < names.length; i++) {
                    SKLMainList kind = new SKLMainList();
                    kind.setIndexName(names[i]);
                    kind.setIndex(11 + i);
                    kinds.add(kind);
                }
                // Extra keys are literal strings and must match what the screen reads, since only
                // its builder would keep them in step.
                return component(caller, activity).putExtra("book_rank_frag_type_list", kinds)
                        .putExtra("book_rank_frag_title_name", "玄幻").putExtra("book_rank_frag_classify_id", 11);
            }
            case "RankActivity":
                return component(caller, activity).putExtra("book_rank_frag_type", "男生");
            case "MoreActivity":
                return component(caller, activity).putExtra("action_to_more_sid", "3").putExtra("action_to_more_name", "热销榜");
            case "MoreForSpecialActivity":
                return component(caller, activity).putExtra("action_to_more_sid", "6").putExtra("action_to_more_name", "冬夜读诗");
            case "InputNumActivity":
                return component(caller, activity).putExtra("action_to_input_num_page_flag", "1001");
            case "MyVipActivity":
                return MyVipActivity.createIntent(caller, 0, "3701");
            case "TopUpActivity":
                return TopUpActivity.createIntent(caller, 0, "3730");
            case "VerifyCodeActivity":
                // This page flag is an int, while InputNumActivity gets "1001" as a String. The
                // screen's getter must match the type, because getIntExtra returns its default for
                // a String extra.
                return component(caller, activity).putExtra("action_to_verify_code_page_flag", 1001)
                        .putExtra("action_to_verify_code_num", "13800138000");
            case "ReadEndActivity":
                return ReadEndActivity.newIntent(caller, "星河彼岸", "10002");
            case "AuthorBookActivity":
                return AuthorBookActivity.getStartIntent(caller, "林清远");
            case "SearchNewActivity":
                return SearchNewActivity.newIntent(caller, "3201");
            case "SearchEndActivity":
                // Only the new_search screen has a builder; any other SearchEndActivity gets the
                // search word as a hand-set extra.
                return activity.startsWith("com.ixneren.new_search")
                        ? com.ixneren.new_search.SearchEndActivity.createIntent(caller, "剑")
                        : component(caller, activity).putExtra("action_to_search_end_search_word", "剑");
            case "VoiceClassifyDetailsActivity":
                // start() launches from the caller, which Robolectric records instead of running.
                // getNextStartedActivity then pops that Intent, so an earlier unread start from
                // the same caller would be returned in its place.
                VoiceClassifyDetailsActivity.start(caller, "[{\"id\":\"41\",\"name\":\"玄幻有声\",\"parentId\":\"0\"}]", 0);
                return shadowOf(caller).getNextStartedActivity();
            case "VoiceMoreActivity":
                VoiceMoreActivity.start(caller, 1, 2, "热门有声", 0);
                return shadowOf(caller).getNextStartedActivity();
            case "VoiceDetailActivity":
                return VoiceDetailActivity.newIntent(caller, "20001", "3900");
            case "VoiceBatchDownloadActivity":
                return VoiceBatchDownloadActivity.createIntent(caller, "20002", "雾港来信（有声版）",
                        root + "/img/cover_20002.png", 8, 6, 1, 1, "3060");
            case "DownloadActivity":
                // Only the norvorio DownloadActivity has createIntent; a same-named screen
                // elsewhere gets a bare Intent with no extras.
                return activity.startsWith("com.norvorio") ? DownloadActivity.createIntent(caller, 1) : component(caller, activity);
            case "SetPwdEndActivity":
                return component(caller, activity).putExtra("action_to_set_pwd_end_page_flag", 1002)
                        .putExtra("action_to_set_pwd_end_num", "13800138000").putExtra("action_to_set_pwd_end_verify_code", "123456");
            case "HelpDetailActivity":
                return component(caller, activity).putExtra("action_to_help_detail_item_key", "1")
                        .putExtra("action_t0_help_detail_value", "账号问题");
            case "ProblemDetailActivity":
                // Gson fills ProblemInfo straight from a JSON literal, so its fields are set
                // without setters.
                return component(caller, activity).putExtra("action_to_problem_detail_problem_info", new Gson().fromJson(
                        "{id:'1',comment:'章节加载不出来',createTime:'2026-10-01 12:00:00'}", ProblemInfo.class));
            case "WashNextActivity":
                return WashNextActivity.newIntent(caller, 1);
            case "PhotoPreviewActivity": {
                ArrayList<PhotoModel> photos = new ArrayList<>();
                PhotoModel photo = new PhotoModel();
                // The image path points at the stub server so the preview loads a real response.
                photo.setOriginalPath(root + "/img/banner_1.png");
                photos.add(photo);
                // One photo with position 0, which stays inside the list's bounds.
                return component(caller, activity).putExtra("photos", photos).putExtra("position", 0);
            }
            case "EarnBalanceActivity":
                return component(caller, activity).putExtra("index", 1);
            // Any screen not listed starts with no extras, so it must cope with every extra being
            // absent.
            default:
                return component(caller, activity);
        }
    }

    /**
     * Returns a new instance on each call, so a screen that changes the book cannot affect later
     * tests. It is package-visible so tests can compare what a screen shows against the same
     * values.
     */
    static ShelfItemBook book() {
        ShelfItemBook book = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
        book.setBookId("10001");
        book.setName("青云剑歌");
        book.setAuthorName("林清远");
        return book;
    }

    /**
     * ComponentName(Context, String) takes the package from the caller. Each activity passed in
     * must therefore be declared under the caller's application package for the Intent to resolve.
     */
    private static Intent component(Activity caller, String activity) {
        return new Intent().setComponent(new ComponentName(caller, activity));
    }
}
