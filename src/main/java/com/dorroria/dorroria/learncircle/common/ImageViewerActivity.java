/*
 * Shows one image, loaded from the URL in the IMAGEURL extra, in a PhotoView that lets the user
 * zoom it. The URL is read from the intent on first creation and from the saved state on
 * recreation. The action bar's up arrow finishes the activity.
 */
package com.dorroria.dorroria.learncircle.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.github.chrisbanes.photoview.PhotoView;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.utils.ImageUtil;

public class ImageViewerActivity extends AppCompatActivity {

    private PhotoView mainPhotoView;

    public static String IMAGEURL = "imageurl";
    private String imageURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            imageURL = getIntent().getStringExtra(IMAGEURL);
        } else {
            imageURL = savedInstanceState.getString(IMAGEURL);
        }

        setContentView(R.layout.image_activity_imageviewer);
        mainPhotoView = (PhotoView) findViewById(R.id.imageviewer_mainPhotoView);
        // The same drawable is passed as both fallback images, shown while the URL loads and if it
        // fails.
        ImageUtil.imageLoad(getApplicationContext(), mainPhotoView, imageURL,
                false, R.drawable.vfbglong, R.drawable.vfbglong);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saved so that onCreate can restore the URL without the launching intent.
        savedInstanceState.putString(IMAGEURL, imageURL);
        super.onSaveInstanceState(savedInstanceState);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
