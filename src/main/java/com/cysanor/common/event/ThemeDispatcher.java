/*
 * Singleton that passes a night-mode selection id to every registered theme listener. It calls
 * them synchronously on the caller's thread while holding the list lock.
 */
package com.cysanor.common.event;

import java.util.Iterator;

public class ThemeDispatcher extends ListenerRegistry<ThemeDispatcher.ThemeListener> {

    private static ThemeDispatcher instance;

    public interface ThemeListener {
        void nightSelect(int selectId);
    }

    private ThemeDispatcher() {
    }

    public static synchronized ThemeDispatcher getInstance() {
        if (instance == null) {
            instance = new ThemeDispatcher();
        }
        return instance;
    }

    public void notifyNightModeChanged(int id) {
        synchronized (listeners) {
            for (Iterator<ThemeListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().nightSelect(id);
            }
        }
    }

    /**
     * A named wrapper over the inherited add, which ignores null and duplicate listeners.
     */
    public void addListener(ThemeListener listener) {
        add(listener);
    }

    /**
     * A named wrapper over the inherited remove, which ignores null and listeners that are not
     * registered.
     */
    public void removeListener(ThemeListener listener) {
        remove(listener);
    }
}
