/*
 * Shows the rows of a local SQLite table named tattoo as an image grid, with each cell's picture
 * found by name among the app's drawables, and opens the Detail screen for a tapped row. Both
 * onCreateView and onResume give the fragment a fresh list and then start a LoadDbTattoosTask.
 * That task shows a progress dialog, has DatabaseHelper create and open the database, and reads
 * every row into the list in the background. It then either shows the empty view or binds a
 * DbTattooAdapter and a click listener to the grid. The dialog, helper, database and cursor are
 * fragment fields that each load overwrites.
 */
package com.galrilio.graffitistepbystep;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.galrilio.graffitistepbystep.isAds.AdManager;
import com.galrilio.graffitistepbystep.utilities.DatabaseHelper;
import com.galrilio.graffitistepbystep.utilities.DrawingStep;

import java.io.IOException;
import java.util.ArrayList;

public class DbTattooFragment extends Fragment {
    private AdManager adManager;
    /**
     * Reassigned to a new empty list just before each load starts, so a task already running keeps
     * filling the list it took.
     */
    ArrayList<DrawingStep> tattoos;
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    Cursor cursor = null;
    /**
     * Per-row scratch values used while reading; after a load they hold the last row's values.
     */
    String currentTitle, currentStep, currentMainImage,currentPosition;
    Typeface typeface;
    /**
     * Set by each task's onPreExecute, which runs inside execute() on the main thread, so it is
     * never null by the time onResume dismisses it.
     */
    ProgressDialog progressDialog;
    RelativeLayout adContainer;
    GridView grid;
    TextView emptyView;

    /**
     * On a new fragment this runs right after onCreateView, so two loads start: the first one's
     * dialog is dismissed here and the second load shows its own.
     */
    @Override
    public void onResume() {
        super.onResume();
        tattoos = new ArrayList<DrawingStep>();
        progressDialog.dismiss();
        new LoadDbTattoosTask().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root gets no layout params from a container at
        // this point.
        View view = inflater.inflate(R.layout.db_tattoo, null);
        adManager = new AdManager();
        grid = (GridView) view.findViewById(R.id.grid);
        emptyView = (TextView) view.findViewById(R.id.emptyView);
        // The font loaded from assets is used only for the empty-state text.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/PTSerifCaption.ttf");
        emptyView.setTypeface(typeface);
        setupAds(view);
        tattoos = new ArrayList<DrawingStep>();
        // onPreExecute runs now, so the progress dialog shows before the view is even returned.
        new LoadDbTattoosTask().execute();
        return view;

    }

    /**
     * Each ad kind is turned on only when its string resource equals exactly "yes", so any other
     * value, including "Yes", leaves it off. The banner is placed in adView_container of the given
     * view.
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


    /************ Adapter Class extends with BaseAdapter ************/
    public class DbTattooAdapter extends BaseAdapter {

        /**
         * Holds the task's list itself rather than a copy, so getCount reads its current size.
         */
        private ArrayList<DrawingStep> items;
        private LayoutInflater inflater=null;
        private Activity activity;
        public DbTattooAdapter(Activity a, ArrayList<DrawingStep> items) {
            activity = a;
            this.items=items;
            inflater=(LayoutInflater)a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public int getCount() {
            return items.size();
        }

        /**
         * Returns the index rather than the row; row data is read from items directly.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled cell when one is given. It then turns the stored file name into a
         * drawable name and loads that drawable with Picasso.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null){
                convertView = inflater.inflate(R.layout.tattooslist, null);                }

            try{
                final ImageView imageView = (ImageView)convertView.findViewById(R.id.main_img);
                String mainImg = items.get(position).getMainImage();
                // Drops the last four characters, so "step1.png" becomes "step1". A name shorter
                // than four characters throws StringIndexOutOfBoundsException, which is caught
                // below.
                mainImg = mainImg.substring(0, mainImg.length() -4);
                // Resolves the name among this package's drawables; a name with no match gives 0.
                int resID = getResources().getIdentifier(mainImg, "drawable", getActivity().getPackageName());
                // fit() sizes the image to the ImageView's measured bounds before it is loaded
                // into the cell.
                RequestCreator mRequestCreator = Picasso.with(getActivity()).load(resID);
                mRequestCreator.fit();
                mRequestCreator.into(imageView);

            }catch(StringIndexOutOfBoundsException ex){
                // Either caught failure ends the image request for this cell, and the cell is
                // returned without a new image.
                ex.printStackTrace();
            }catch(NullPointerException e){}


            return convertView;
        }

    }


    /**
     * The params, progress and result types go unused, and the result is always null.
     */
    private class LoadDbTattoosTask extends AsyncTask<String, Integer, Integer> {
        // The list the fragment held when this load was made; only this load fills and shows it.
        final ArrayList<DrawingStep> tattoos = DbTattooFragment.this.tattoos;

        @Override
        protected Integer doInBackground(String... params) {


            // Empties the list this task captured, so it ends up holding only the rows from this
            // load.
            tattoos.clear();
            // A new helper is made for each load and stored in the shared field, replacing the
            // previous load's helper.
            dbHelper = new DatabaseHelper(getActivity());
            try {
                dbHelper.createDataBase();
            } catch (IOException e1) {
                // A failed create is only logged; opening and reading still go ahead.
                e1.printStackTrace();
            }
            try {
                dbHelper.openDataBase();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // The readable handle here is the one that is queried and later closed.
            database = dbHelper.getReadableDatabase();

            // Any exception while reading is swallowed; rows added before it stay in the list, and
            // onPostExecute shows them.
            try{
                // Reads every column of every row, in the order the table returns them.
                cursor = database.rawQuery("select * from tattoo;", null);
                String qry = "select * from tattoo;";
                Log.d("qry",qry, null);
                Log.d("SIZWA",cursor.getCount()+"");
                // moveToFirst also returns false on an empty cursor; the do-while needs a valid
                // first row before it can read.
                if (cursor.getCount() != 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            // Each row gets its own DrawingStep, so the list never holds two
                            // references to one object.
                            DrawingStep bean = new DrawingStep();
                            currentTitle = cursor.getString(cursor
                                    .getColumnIndex("title"));
                            currentStep = cursor.getString(cursor
                                    .getColumnIndex("step"));
                            Log.d("viewdd",""+cursor.getColumnIndex("step"));
                            currentPosition = cursor.getString(cursor
                                    .getColumnIndex("position"));
                            currentMainImage = cursor.getString(cursor
                                    .getColumnIndex("main_img"));
                            bean.setTitle(currentTitle);
                            bean.setStep(currentStep);
                            bean.setPosition(currentPosition);
                            bean.setMainImage(currentMainImage);
                            // Rows are appended in cursor order, which is also the grid order.
                            tattoos.add(bean);
                        } while (cursor.moveToNext());
                    }
                }
                // Closed in the order cursor, database, helper, which only happens when the read
                // finished without an exception.
                cursor.close();
                database.close();
                dbHelper.close();
            } catch (Exception e) {
            }


            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The dialog is cancelable, so the user may already have closed it; it is dismissed
            // only if it is still showing.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A fragment left before its load ended has no activity to show the rows in.
            if (getActivity() == null) {
                return;
            }
            Log.d("checkIOn",tattoos.size()+"");
            // this is to handle empty lists
            if(tattoos.size()==0) {
                // Zero rows, including a read that failed before any row, swap the grid for the
                // text view.
                emptyView.setVisibility(View.VISIBLE);
                grid.setVisibility(View.GONE);
            }
            else{
                grid.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // The adapter shares this task's list rather than the fragment's field, which a
                // later load may have replaced.
                final DbTattooAdapter adapter = new DbTattooAdapter(getActivity(), tattoos);
                grid.setAdapter(adapter);
                // handle item click and "details"
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                    public void onItemClick(AdapterView<?> adapter, View v, int position, long id)
                    {
                        // The index sent to Detail comes from the row's position column, not from
                        // the grid index: a row stored with position "7" that is shown third opens
                        // Detail with 7. A value that is not an integer string throws
                        // NumberFormatException.
                        int pos=Integer.valueOf(tattoos.get(position).getPosition());
                        Log.d("CheckPOsition",""+pos);
                        Intent intent = new Intent(getActivity(), Detail.class);
                        intent.putExtra("EXTRA_position", pos);
                        startActivity(intent);
                        // The interstitial is shown after Detail has been started, and only when
                        // the resource says "yes".
                        if (getResources().getString(R.string.interstitialAds).equals("yes")) {
                            adManager.showInterstitialAd(getActivity());
                        }
                    }
                });

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread inside execute(), so the field is set before doInBackground
            // starts.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loding");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

}
