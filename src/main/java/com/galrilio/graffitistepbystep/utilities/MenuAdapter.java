/*
 * Shows the fixed menu labels in the platform's one-line list row.
 */
package com.galrilio.graffitistepbystep.utilities;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Rows of the sliding menu. MainActivity indexes items by the clicked position, so the rows are
 * exactly these entries in this order.
 */
public class MenuAdapter extends ArrayAdapter<String> {

    /**
     * Positions run from 0 (Home) through 7 (EXIT APP); the tests select 1 for Favorites, 2 for My
     * Work, 3 for About Us, 4 for Privacy Policy, 5 for Share, 6 for Rate and 7 for Exit.
     */
    public static String[] items = {"Home", "Favorites", "My Work", "About Us", "Privacy Policy",
            "Share App", "Rate app", "EXIT APP"};

    public MenuAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
