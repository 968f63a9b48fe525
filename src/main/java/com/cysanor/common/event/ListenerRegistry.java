/*
 * Serves as the base for event dispatchers. It holds listeners in a list that is guarded by
 * locking on the list itself, and subclasses iterate under that same lock. Null and duplicate
 * additions are ignored.
 */
package com.cysanor.common.event;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry<T> {

    protected final List<T> listeners;

    protected ListenerRegistry() {
        listeners = new ArrayList<T>();
    }

    public final void add(T listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public final void remove(T listener) {
        synchronized (listeners) {
            if (listener != null && listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }
}
