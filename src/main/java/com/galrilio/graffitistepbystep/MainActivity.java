/*
 * The app's main screen: a MainLayout sliding menu inflated as the root, a menu list, a menu
 * button and a content area that starts with a JsonTattooFragment. Picking a menu item finds its
 * label in MenuAdapter.items and either swaps the content fragment and the title, opens a share
 * chooser or a rating dialog, or asks before closing the app; the menu is toggled afterwards in
 * every case. Back closes an open menu, otherwise it shows a custom dialog with a native ad and
 * rate and exit buttons. showNoInternetDialog is a static helper that keeps the dialog it shows in
 * a static field.
 */
package com.galrilio.graffitistepbystep;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.galrilio.graffitistepbystep.isAds.AdManager;
import com.galrilio.graffitistepbystep.utilities.MenuAdapter;

public class MainActivity extends FragmentActivity {

    MainLayout slidingLayout;
    TextView titleView;
    TextView subtitleView;
    ListView menuList;
    ImageView menuButton;
    Typeface titleFont;
    Typeface bodyFont;
    private AdManager adHelper;
    /**
     * Holds the last dialog shown by showNoInternetDialog; that dialog cannot be cancelled by the
     * user, so it stays up until code dismisses it.
     */
    static AlertDialog currentDialog;

    static void showNoInternetDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("No Internet Connection");
        builder.setMessage("Please turn on Wi-Fi or Mobile data");
        builder.setCancelable(false);
        currentDialog = builder.create();
        currentDialog.show();
    }

    private void onMenuItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes MenuAdapter.items, so the list's row order must match that
        // array.
        String item = MenuAdapter.items[position];

        /** Menu item title does not match current title */
        if (item.compareTo(titleView.getText().toString()) != 0) {
            // The transaction is begun before the branches but committed only when one of them
            // picks a fragment.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = null;
            if (item.compareTo("Home") == 0) {
                fragment = new JsonTattooFragment();
            } else if (item.compareTo("Favorites") == 0) {
                fragment = new DbTattooFragment();
            } else if (item.compareTo("My Work") == 0) {
                fragment = new GalleryFragment();
            } else if (item.compareTo("About Us") == 0) {
                fragment = new JustifiedTextFragment();
            } else if (item.compareTo("Privacy Policy") == 0) {
                fragment = new PrivacyPolicyFragment();
            } else if (item.compareTo("Share App") == 0) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                // The shared text is a Play Store link built from this app's package name.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(shareIntent, "Share link!"));
            }else if (item.compareTo("Rate app") == 0) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Please Rate Us");
                alertDialogBuilder.setMessage("Thanks for using the application. If you like How To Draw Tattoos please rate us! Your feedback is important for us!");
                // The positive button opens the store page for this package in whatever app
                // handles the web link.
                alertDialogBuilder.setPositiveButton("Rate it", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                });
                alertDialogBuilder.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.show();
            } else if (item.compareTo("EXIT APP") == 0) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
                alertDialogBuilder.setMessage(getResources().getString(R.string.exit_message));
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity closes this activity and the activities below it in the
                        // task that share its affinity.
                        finishAffinity();
                    }
                });
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.show();
            }
            // Only the fragment items reach this block; share, rate and exit leave the content and
            // the title unchanged.
            if (fragment != null) {
                transaction.replace(R.id.activity_main_content_fragment, fragment);
                transaction.commit();
                if (item == "Home")
                    titleView.setText(getResources().getString(R.string.title));
                else
                    titleView.setText(item);
            }
        }

        // Runs for every selection, including the item that is already showing, so tapping a row
        // also slides the menu closed.
        slidingLayout.toggle();
    }

    @Override
    public void onBackPressed() {
        // With the menu open, Back only closes it and no dialog appears.
        if (slidingLayout.isMenuShown()) {
            slidingLayout.toggle();
        } else {
            AlertDialog.Builder builder;
            final Dialog dialog;

            // Inflated with no parent because the dialog supplies its own window.
            View dialogView = LayoutInflater.from(this)
                    .inflate(R.layout.custom_ad_dialog, null);
            builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);


            RelativeLayout nativeAdLayout = dialogView.findViewById(R.id.ad_layout);
            Button exit_Button = dialogView.findViewById(R.id.btn_exit);
            Button rate_Button = dialogView.findViewById(R.id.btn_rate);
            TextView tHeading = (TextView) dialogView.findViewById(R.id.tvDialogueHeading);
            tHeading.setText("Rate" + " " + getString(R.string.app_name));
            // The native ad is loaded into the dialog's ad_layout container using the given ad
            // layout.
            adHelper.loadNativeAd(this, nativeAdLayout, R.layout.custom_fb_ad_status);

            rate_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The market scheme opens the store app; if nothing can handle it,
                    // startActivity throws and the catch falls back to the web address.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + getPackageName())));
                    }catch(Exception e){
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/details?id=" +
                                getPackageName())));
                    }
                }
            });


            exit_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishAffinity();
                }
            });

            dialog = builder.create();
            // A transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the root of activity_main to be a MainLayout; it is inflated by hand so
        // the field is set before initViews runs.
        slidingLayout = (MainLayout) getLayoutInflater().inflate(R.layout.activity_main, null);
        // Created here, before any Back press can ask it for an ad.
        adHelper = new AdManager();
        setContentView(slidingLayout);
        initViews();
    }

    public void initViews() {
        menuButton = (ImageView) findViewById(R.id.menu_button);
        titleView = (TextView) findViewById(R.id.title_text);
        subtitleView = (TextView) findViewById(R.id.subtitle_text);
        menuList = (ListView) findViewById(R.id.menu_listview);

        titleFont = Typeface.createFromAsset(getAssets(), "font/PatuaOne-Regular.otf");
        bodyFont = Typeface.createFromAsset(getAssets(), "font/Georgia.ttf");

        titleView.setTypeface(bodyFont);
        subtitleView.setTypeface(titleFont);

        final MenuAdapter adapter = new MenuAdapter(this);
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener
                (
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                onMenuItemSelected(parent, view, position, id);
                            }
                        }
                );

        menuButton.setOnClickListener
                (
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toggleMenu(v);
                            }
                        }
                );


        // add is used here because the container is still empty; later menu selections replace
        // this fragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.activity_main_content_fragment, new JsonTattooFragment());
        transaction.commit();

    }


    /**
     * The button's click handler; like toggle itself it does nothing while the menu is sliding.
     */
    public void toggleMenu(View v) {
        slidingLayout.toggle();
    }
}
