/* Replacement for the colour picker library, which no registry serves. */
package com.onegravity.colorpicker;

/** Listener of a colour picker dialog: b(color) when a colour is chosen, b() when it closes. */
public interface c_2 {
    void b(int color);

    void b();
}
