/* Replacement for the colour picker library, which no registry serves. */
package com.onegravity.colorpicker;

import java.util.HashMap;
import java.util.Map;

/** Listeners of the open colour picker dialogs, by dialog id, so that one can be attached again. */
public class SetColorPickerListenerEvent {
    static final Map<Integer, ColorPickerListener> listeners = new HashMap<>();

    public static void setListener(int dialogId, ColorPickerListener listener) {
        listeners.put(dialogId, listener);
    }
}
