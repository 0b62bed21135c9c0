/* Replacement for the colour picker library, which no registry serves. */
package com.onegravity.colorpicker;

/** Listener of a colour picker dialog. */
public interface ColorPickerListener {
    void onColorChanged(int color);

    void onDialogClosing();
}
