/* Replacement for the colour picker library, which no registry serves. */
package com.onegravity.colorpicker;

import java.util.HashMap;
import java.util.Map;

/** Listeners of the open colour picker dialogs, by dialog id, so that one can be attached again. */
public class h {
    static final Map<Integer, c_2> listeners = new HashMap<>();

    public static void a(int dialogId, c_2 listener) {
        listeners.put(dialogId, listener);
    }
}
