/*
 * Builds a gallery screen from the image files in a folder named after the app on external
 * storage: a grid of thumbnails and a full-screen pager preview, both fed from the same list of
 * content URIs. Picking a thumbnail reveals the preview layout and jumps the pager to the same
 * index. The share control sends the page on screen through a chooser, and the close button hides
 * the preview again. A banner ad is loaded only when the isAds string resource is "yes".
 */
package com.galrilio.graffitistepbystep;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import com.galrilio.graffitistepbystep.isAds.AdManager;

import java.io.File;
import java.util.ArrayList;

public class GalleryFragment extends Fragment {

    GridView gridView;
    ViewPager viewPager;
    RelativeLayout previewLayout;
    RelativeLayout shareLayout;
    /**
     * Content URIs for every file found, in listing order; both adapters hold this same list, so a
     * grid position is also a pager page index.
     */
    ArrayList<Uri> imageUris;
    ImageView closeButton;
    RelativeLayout adContainer;
    TextView emptyText;
    Typeface typeface;
    /**
     * Created fresh on each onCreateView, but the ads it loads live in static fields of AdManager,
     * so they outlive this instance.
     */
    private AdManager adManager;

    // Creates the fragment's view.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gallery, null);
        adManager = new AdManager();
        gridView = (GridView)v.findViewById(R.id.gv);
        viewPager = (ViewPager)v.findViewById(R.id.vp);
        previewLayout = (RelativeLayout)v.findViewById(R.id.preview_layout);
        shareLayout = (RelativeLayout)v.findViewById(R.id.share_layout);
        closeButton = (ImageView)v.findViewById(R.id.close_button);
        // initAds needs adManager, created just above, and touches only the ad container, so it
        // can run before the list is built.
        initAds(v);
        emptyText = (TextView)v.findViewById(R.id.emptyText);
        // The font file is read from the app assets so the empty message uses it.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/PTSerifCaption.ttf");
        emptyText.setTypeface(typeface);

        imageUris = new ArrayList<>();

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                // The current pager item indexes imageUris directly, which works because the pager
                // adapter was built from the same list in the same order.
                Uri imageUri = imageUris.get(viewPager.getCurrentItem());
                // The MIME type is fixed to PNG for every shared file, whatever its actual format.
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(share, "Share image using"));

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewLayout.setVisibility(View.GONE);
            }
        });


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                previewLayout.setVisibility(View.VISIBLE);
                // Passing false jumps straight to the page with no scroll animation, so opening
                // the tenth thumbnail does not sweep past the nine pages before it.
                viewPager.setCurrentItem(position, false);
            }
        });
        // The path is the external storage root, then the app name string, then a slash, so an app
        // name of "Graffiti" gives a path ending in "/Graffiti/".
        String ImagesPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + getString(R.string.app_name) + "/";

        File dir = new File(ImagesPath);
        boolean exists = dir.exists();
        if (!exists) {
            Toast.makeText(getActivity(), "No Files Created", Toast.LENGTH_SHORT).show();
        }

        // listFiles returns null when the folder does not exist, so a missing folder shows the
        // empty text; an existing folder with no files returns an empty array and shows the grid
        // with zero items instead.
        File[] files = dir.listFiles();
        if (files == null) {
            emptyText.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

            for (File file : files) {
                // The FileProvider authority comes from a string resource.
                Uri listItem = FileProvider.getUriForFile(getActivity(),
                        getString(2131492911), file);
                // FileProvider wraps each file in a content URI, so the share intent hands other
                // apps a URI rather than a raw file path.
                imageUris.add(listItem);
            }
            // The adapters are attached only when a listing came back; otherwise the grid and
            // pager have no adapter.
            ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(getActivity(), imageUris);
            viewPager.setAdapter(imagePagerAdapter);
            ThumbnailAdapter thumbnailAdapter = new ThumbnailAdapter(getActivity(), imageUris);
            gridView.setAdapter(thumbnailAdapter);
        }

        return v;
    }

    public void initAds(View v){
        String ads = getResources().getString(R.string.isAds);
        // Any value other than exactly "yes" skips the ads, and adContainer then stays null.
        if (ads.equals("yes")){
            adContainer = (RelativeLayout)v.findViewById(R.id.adContainer);

            adManager.loadBannerAd(getActivity(), adContainer);
        }
    }

    /**
     * Grid adapter that reuses the recycled cell when one is passed in and has Glide load the
     * thumbnail for each position.
     */
    class ThumbnailAdapter extends BaseAdapter {

        private Activity activity;
        private ArrayList<Uri> uris = null;
        private LayoutInflater inflater = null;

        public ThumbnailAdapter(Activity activity, ArrayList<Uri> uris) {
            super();
            this.activity = activity;
            this.uris = uris;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return uris.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the Uri; getItemId does the same.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = inflater.inflate(R.layout.thumbnail_layout, null);

            try{

                ImageView imageView = (ImageView)convertView.findViewById(R.id.thumbIV);
                // Glide is bound to the fragment's activity rather than to the adapter's own
                // activity field.
                Glide.with(getActivity()).load(uris.get(position)).into(imageView);
            } catch (NullPointerException e){

            }

            return convertView;
        }

    }

    /**
     * Pager adapter that inflates a fresh page for each position and removes it on destroy; the
     * page view itself serves as the page's key object.
     */
    class ImagePagerAdapter extends PagerAdapter {

        Context context;
        ArrayList<Uri> uris;
        LayoutInflater inflater;

        public ImagePagerAdapter(Context context, ArrayList<Uri> uris) {
            super();
            this.context = context;
            this.uris = uris;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // Number of pages.
        @Override
        public int getCount() {
            return uris.size();
        }

        // Creates the page at the given position.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.view_pager_layout, container, false);
            ImageView imageView = (ImageView)view.findViewById(R.id.pagerIV);
            Glide.with(GalleryFragment.this.getActivity()).load(uris.get(position)).into(imageView);
            container.addView(view);
            return view;
        }

        // Removes the page at the given position.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The root of view_pager_layout must be a LinearLayout, because this cast and the one
            // in isViewFromObject throw ClassCastException otherwise.
            container.removeView((LinearLayout)object);
        }

        // Whether the view belongs to the given page object.
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((LinearLayout)object);
        }
    }

}
