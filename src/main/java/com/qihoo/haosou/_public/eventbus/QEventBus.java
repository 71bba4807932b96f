/*
 * Gives access to greenrobot EventBus instances: the library default, or a separate bus per name.
 * Each named bus is created on first request and kept for the life of the process, so a poster and
 * its subscribers must use the same name to reach each other.
 */
package com.qihoo.haosou._public.eventbus;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/** The default bus and one named bus per name. */
public class QEventBus {
    private static final Map<String, EventBus> buses = new HashMap<String, EventBus>();

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /**
     * Synchronized so that two threads asking for a new name at the same time get the same bus.
     */
    public static synchronized EventBus getEventBus(String name) {
        EventBus bus = buses.get(name);
        if (bus == null) {
            bus = new EventBus();
            buses.put(name, bus);
        }
        return bus;
    }
}
