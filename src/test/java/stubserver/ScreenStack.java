package stubserver;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayDeque;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.waitFor;

/** Test helper: the screens a user has gone through, the top one in front, as the system keeps them. */
public final class ScreenStack extends ArrayDeque<ActivityController<? extends Activity>> {

    /** The screen the app started last, created as the system would, the caller paused behind it. */
    public Activity next(Class<? extends Activity> screen) throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes what it answers, so a start without a component is passed
        // over and the wait goes on to the next.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent() != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        if (!isEmpty()) {
            peek().pause();
        }
        // push and peek both work at the deque's head, which is the top screen.
        push(Robolectric.buildActivity(screen, started[0]).setup());
        shadowOf(getMainLooper()).idle();
        return peek().get();
    }

    /** Back to the screen behind the top one, which resumes. */
    public void back() {
        // Throws NoSuchElementException when the stack is empty.
        pop();
        if (!isEmpty()) {
            peek().resume();
        }
        shadowOf(getMainLooper()).idle();
    }
}
