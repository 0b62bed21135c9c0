/*
 * Inflates the first layout and sets its JustifiedTextView body to left alignment. The header
 * TextView is looked up but not changed, and no text is set in code, so both views show whatever
 * the layout provides.
 */
package com.galrilio.graffitistepbystep;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galrilio.graffitistepbystep.libraries.JustifiedTextView;

public class JustifiedTextFragment extends Fragment {
    JustifiedTextView bodyText;
    TextView headerText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.first, null);
        headerText = (TextView) view.findViewById(R.id.headerText);
        bodyText = (JustifiedTextView) view.findViewById(R.id.bodyText);

        bodyText.setAlignment(Paint.Align.LEFT);
        return view;

    }
}
