/*
 * Reads the bundled asset json1.json, parses it into JsonItem objects, and shows their main images
 * in a grid; a tap opens Detail with the tapped grid index. onCreateView replaces the static item
 * list and then starts a LoadJsonTattoosTask. That task shows a progress dialog, reads and parses
 * the asset in the background, then binds a JsonTattooAdapter over the list. The asset is read and
 * parsed again each time a view is created.
 */
package com.galrilio.graffitistepbystep;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.galrilio.graffitistepbystep.isAds.AdManager;
import com.galrilio.graffitistepbystep.utilities.JsonItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTattooFragment extends Fragment {
    private AdManager adManager;
    GridView grid;
    private String jsonText;
    RelativeLayout adContainer;

    /**
     * Reads the whole asset into a single buffer and decodes it as UTF-8; on IOException it logs
     * and returns null.
     */
    private String readJsonAsset() {
        String jsonString = null;
        try
        {
            InputStream is = getResources().getAssets().open("json1.json");
            // available() is taken as the full length of the asset, and one read() is expected to
            // fill the buffer.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            jsonString = new String(buffer, "UTF-8");
            return jsonString;
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Static, so it is shared by every instance of this fragment. Each onCreateView replaces it,
     * and each task keeps the list that was current when the task was made.
     */
    static ArrayList<JsonItem> jsonItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.json_tattoo, null);
        adManager = new AdManager();
        // Loads an interstitial whatever the resource says; setupAds loads another one when
        // interstitialAds is "yes".
        adManager.loadInterstitialAd(getActivity(), false);
        setupAds(view);
        grid = (GridView) view.findViewById(R.id.gridView);
        // Must be replaced before the task is constructed, because the task's field captures the
        // list at construction.
        jsonItems = new ArrayList<JsonItem>();
        new LoadJsonTattoosTask().execute();
        return view;

    }

    /**
     * Each ad kind is turned on only when its string resource equals exactly "yes". The banner is
     * placed in adView_container of the given view.
     */
    public void setupAds(View v) {
        if (getResources().getString(R.string.offer_ads).equals("yes")) {
            adContainer = (RelativeLayout) v.findViewById(R.id.adView_container);
            adManager.loadBannerAd(getActivity(), adContainer);
        }
        if (getResources().getString(R.string.interstitialAds).equals("yes")) {
            adManager.loadInterstitialAd(getActivity(), false);
        }

    }


    /**************
     * Adapter Class extends with BaseAdapter
     ************/
    class JsonTattooAdapter extends BaseAdapter {

        private ArrayList<JsonItem> items = null;
        private LayoutInflater inflater = null;
        private Activity activity;

        public JsonTattooAdapter(Activity a, ArrayList<JsonItem> items) {
            activity = a;
            this.items = items;
            inflater = (LayoutInflater) a
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public int getCount() {
            return items.size();
        }

        /**
         * Returns the index rather than the item; item data is read from items directly.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Derives the drawable name the same way the database grid does, but with no try: a main
         * image shorter than four characters throws StringIndexOutOfBoundsException here.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tattooslist, null);
            }

            final ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.main_img);

            String mainImg = items.get(position).getMainImage();
            // Strips the last four characters, so "tag1.png" becomes "tag1"; getIdentifier then
            // gives 0 when no drawable has that name.
            mainImg = mainImg.substring(0, mainImg.length() - 4);
            int resID = getResources().getIdentifier(mainImg, "drawable",
                    getActivity().getPackageName());
            RequestCreator mRequestCreator = Picasso.with(
                    getActivity()).load(resID);
            mRequestCreator.fit();
            mRequestCreator.into(imageView);
            return convertView;
        }

    }

    class LoadJsonTattoosTask extends AsyncTask<Void, Void, Void> {

        /**
         * Each task makes and dismisses its own dialog, separate from any other load.
         */
        ProgressDialog progressDialog;
        // The list made with this task's view; a later view's load fills its own.
        final ArrayList<JsonItem> jsonItems = JsonTattooFragment.jsonItems;

        @Override
        protected Void doInBackground(Void... params) {
            // Keeps the raw text in the fragment's field; a null from readJsonAsset goes into the
            // JSONArray constructor as is.
            jsonText = readJsonAsset();
            try {
                // Every object needs title, main_image and step_images. A missing key throws
                // JSONException, which ends the loop and keeps the items already added.
                JSONArray jsonArray = new JSONArray(jsonText);
                // Every object becomes an item, so ten objects give ten items.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JsonItem jsonItem = new JsonItem();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    jsonItem.setTitle(jsonObject.getString("title"));
                    jsonItem.setMainImage(jsonObject.getString("main_image"));
                    JSONArray jsonStepImages = jsonObject.getJSONArray("step_images");
                    // The step array has the same length as the JSON array, so three entries give
                    // a String[3].
                    String[] stepImages = new String[jsonStepImages.length()];
                    for (int j = 0; j < jsonStepImages.length(); j++) {
                        stepImages[j] = jsonStepImages.getString(j);
                    }
                    jsonItem.setStepImages(stepImages);
                    jsonItems.add(jsonItem);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before the activity check, so the dialog closes even when the fragment has
            // left.
            progressDialog.dismiss();
            // A fragment left before its load ended has no activity to show the items in.
            if (getActivity() == null) {
                return;
            }
            // The adapter gets the list this task filled, not whatever the static field holds now.
            final JsonTattooAdapter adapter = new JsonTattooAdapter(getActivity(), jsonItems);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                public void onItemClick(AdapterView<?> adapter, View v, int position, long id)
                {
                    Intent intent = new Intent(getActivity(), Detail.class);
                    // Passes the grid index, so Detail's position follows the order of the objects
                    // in the asset.
                    intent.putExtra("EXTRA_position", position);
                    startActivity(intent);
                    if (getResources().getString(R.string.interstitialAds).equals("yes")) {
                        adManager.showInterstitialAd(getActivity());
                    }
                }
            });
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown with no message; it is dismissed in onPostExecute.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.show();

        }
    }

}
