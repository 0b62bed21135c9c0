/* Replacement for the colour picker library, which no registry serves. */
package com.onegravity.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A colour picker dialog: a preview and a red, a green and a blue bar, starting from the given
 * colour. The listener attached in SetColorPickerListenerEvent for the dialog's id gets the chosen
 * colour.
 */
public class ColorPickerDialog {
    private static int nextId = 0;
    private final Context context;
    private final int[] rgb;

    public ColorPickerDialog(Context context, int initialColor, boolean useAlpha) {
        this.context = context;
        // The useAlpha flag is ignored here: the initial alpha is dropped and Color.rgb makes
        // every result opaque, while the library shows an alpha control when the flag is true.
        rgb = new int[]{Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
    }

    /** Shows the dialog and returns its id. */
    public int show() {
        final int id = nextId++;
        final View preview = new View(context);
        preview.setBackgroundColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 120);
        for (int i = 0; i < 3; i++) {
            final int channel = i;
            SeekBar bar = new SeekBar(context);
            bar.setMax(255);
            bar.setProgress(rgb[i]);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    rgb[channel] = progress;
                    preview.setBackgroundColor(Color.rgb(rgb[0], rgb[1], rgb[2]));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bar);
        }
        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    ColorPickerListener listener = SetColorPickerListenerEvent.listeners.get(id);
                    if (listener != null) {
                        listener.onColorChanged(Color.rgb(rgb[0], rgb[1], rgb[2]));
                    }
                })
                .setOnDismissListener(dialog -> {
                    ColorPickerListener listener = SetColorPickerListenerEvent.listeners.remove(id);
                    if (listener != null) {
                        listener.onDialogClosing();
                    }
                })
                .show();
        return id;
    }
}
