/*
 * A lazily created, process-wide singleton that forwards boutique events to every listener
 * registered through the ListenerRegistry base. Each notify call runs the listeners one after
 * another on the caller's thread. It holds the monitor of the shared `listeners` collection for
 * the whole loop.
 */
package com.ixneren.boutique.common;

import com.cysanor.common.event.ListenerRegistry;

public class BoutiqueEventDispatcher extends ListenerRegistry<BoutiqueEventDispatcher.BoutiqueListener> {

    private static BoutiqueEventDispatcher instance;

    private BoutiqueEventDispatcher() {
    }

    /**
     * The method is synchronized so that two threads making the first call together still create
     * only one instance.
     */
    public static synchronized BoutiqueEventDispatcher getInstance() {
        if (instance == null) {
            instance = new BoutiqueEventDispatcher();
        }
        return instance;
    }

    public void notifyTextEvent(int eventType, int eventId, int byWhich, String text) {
        // Other threads that lock the same collection cannot change it while the loop runs, but a
        // slow listener blocks them until it returns.
        synchronized (listeners) {
            for (BoutiqueEventDispatcher.BoutiqueListener l : listeners) {
                l.onTextEvent(eventType, eventId, byWhich, text);
            }
        }
    }

    public void notifyEvent(int eventType, int eventId, int byWhich) {
        synchronized (listeners) {
            for (BoutiqueEventDispatcher.BoutiqueListener l : listeners) {
                l.onEvent(eventType, eventId, byWhich);
            }
        }
    }

    /**
     * There are two callbacks: onTextEvent carries an extra text payload, and onEvent carries only
     * the three int codes.
     */
    public interface BoutiqueListener {

        void onTextEvent(int eventType, int eventId, int byWhich, String text);


        void onEvent(int eventType, int eventId, int byWhich);
    }

}
