package stubserver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers beside Backend: wait as a user waits, find and tap what a screen shows. */
public final class Screens {

    /** The screen being looked at: each wait draws it, as the display would (drawers and scrollers move on draws). */
    public static Activity screen;

    /**
     * A condition may throw, so it can look things up or assert; an exception ends the wait and
     * reaches the test.
     */
    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Lets the app's clock and looper run while its threads and the server work, until the condition holds: at once
     * when it does, and for up to two minutes of real time while it doesn't (downloads and the speech stand-in's
     * callbacks run in real time, slower on a loaded machine). */
    public static void waitFor(Condition condition) throws Exception {
        // Each step moves the looper 100 ms and sleeps at least 20 ms, so two minutes of real time
        // is at most 6000 steps, up to 600 s of app time.
        long deadline = System.nanoTime() + TimeUnit.MINUTES.toNanos(2);
        while (System.nanoTime() < deadline) {
            // The app is stepped before the first check, so even a condition that already holds
            // lets it run 100 ms.
            step();
            if (condition.holds()) {
                return;
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** Lets the app run for a number of 100 ms steps. */
    public static void settle(int steps) throws InterruptedException {
        // For example, settle(10) gives one second of app time and at least 200 ms of real time.
        for (int i = 0; i < steps; i++) {
            step();
        }
    }

    private static void step() throws InterruptedException {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // A width of 0 means the decor is not laid out yet, and createBitmap needs a positive
        // size.
        if (screen != null && screen.getWindow().getDecorView().getWidth() > 0) {
            View decor = screen.getWindow().getDecorView();
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        Thread.sleep(20);
    }

    /** Taps the shown text under root: the clickable view that holds it, or the list row it stands in. */
    public static void clickText(View root, String text) {
        View target = find(root, text);
        assertTrue("no " + text, target != null);
        // This climbs to the first clickable ancestor; a row in an AdapterView is clicked through
        // the list instead, which fires its item listener.
        while (!target.isClickable() && target.getParent() instanceof View) {
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                // The position is passed as the id too, not the adapter's item id.
                list.performItemClick(target, position, position);
                return;
            }
            target = (View) target.getParent();
        }
        target.performClick();
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the shown views under view, in screen order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The text of the last toast (the app's toasts are a custom view holding one text), or null. */
    public static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** Whether the drawable (in its current state) paints more than the transparent colour of missing art. */
    public static boolean paints(Drawable drawable) {
        Drawable shown = drawable == null ? null : drawable.getCurrent();
        // getCurrent picks the drawable of the current state; a colour with alpha 0 counts as
        // missing art, and any other drawable counts as painting.
        return shown != null && (!(shown instanceof ColorDrawable) || ((ColorDrawable) shown).getAlpha() > 0);
    }

    /** The shown text view under view whose text is text, or null. */
    public static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // The match is whole and case-sensitive; a parent is tried before its children, and the
        // first hit in child order wins.
        if (text.equals(textOf(view))) {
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

    /** A text view's text, or the text another view draws (a title bar button's), or null. */
    private static String textOf(View view) {
        try {
            // getMethod finds public methods only, inherited ones included; a view without a
            // no-argument getText gives null below.
            Method getText = view.getClass().getMethod("getText");
            getText.setAccessible(true);
            return String.valueOf(getText.invoke(view));
        } catch (Exception e) {
            return null;
        }
    }

    /** The first shown view under view of the type, or null. */
    public static <T> T find(View view, Class<T> type) {
        // Unlike the search by text, a hidden view's children are still walked, though none of
        // them is shown.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
