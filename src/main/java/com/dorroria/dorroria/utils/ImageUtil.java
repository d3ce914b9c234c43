/*
 * Puts images into views from remote URLs, bundled drawables or a picked file, and turns a picked
 * image into Base64 text. Loaders go through Glide with memory caching off, or through Picasso,
 * and each casts the given View to ImageView, so any other view type throws ClassCastException.
 * Several methods prefer a bundled drawable of the given name and fall back to the server image
 * path from CommonUtil's config.
 */
package com.dorroria.dorroria.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.dorroria.dorroria.R;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ImageUtil {

    /**
     * Shows the default placeholder while loading and an error drawable on failure; circular adds
     * a crop-to-circle transform after fitCenter.
     */
    public static void imageLoad(Context context, View view, String url, boolean circular) {
        if (circular) {
            Glide.with(context)
                    .load(url)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.vfbglong)
                    .error(R.drawable.image_error)
                    .fitCenter()
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into((ImageView) view);
        } else {
            Glide.with(context)
                    .load(url)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.vfbglong)
                    .error(R.drawable.image_error)
                    .fitCenter()
                    .into((ImageView) view);
        }
    }

    public static void imageLocal(Context context, View view, int resourceId) {
        Glide.with(context)
                .load(resourceId)
                .skipMemoryCache(true)
                .dontAnimate()
                .into((ImageView) view);
    }

    /**
     * A drawable of this name in the app package wins; only when getIdentifier returns 0 is the
     * name appended to the configured image path and fetched remotely.
     */
    public static void imageLocalRemote(Context context, View view, String name) {
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resId == 0) {
            Glide.with(context)
                    .load(CommonUtil.getImagePath() + name)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .into((ImageView) view);
        } else {
            Glide.with(context)
                    .load(resId)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .into((ImageView) view);
        }
    }

    /**
     * Same as the four-argument imageLoad but with caller-chosen placeholder and error drawables.
     */
    public static void imageLoad(Context context, View view, String url, boolean circular, int placeHolder, int error) {
        if (circular) {
            Glide.with(context)
                    .load(url)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .placeholder(placeHolder)
                    .error(error)
                    .fitCenter()
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into((ImageView) view);
        } else {
            Glide.with(context)
                    .load(url)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .placeholder(placeHolder)
                    .error(error)
                    .fitCenter()
                    .into((ImageView) view);
        }
    }

    public static void imageLoadPicasso(Context context, View view, String url) {
        Picasso.with(context)
                .load(url)
                .placeholder(R.drawable.vfbgsquare)
                .error(R.drawable.image_error)
                .into((ImageView) view);
    }

    public static int getDrawableResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * A null name falls back to "vfround"; the local lookup uses the name as given, while the
     * remote URL trims it and appends ".png", e.g. "star" loads the image path plus "star.png".
     */
    public static void getAutoDrawable(Context context, String name, View view) {
        if (name == null) name = "vfround";
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resId == 0) {
            Picasso.with(context)
                    .load(CommonUtil.getImagePath() + name.trim() + ".png")
                    .into((ImageView) view);
        } else {
            ((ImageView) view).setImageResource(resId);
        }
    }

    /**
     * Each pass recompresses the source file from scratch, re-encodes it as JPEG at the current
     * quality and checks the Base64 length against 1,024,000 characters, including the line breaks
     * Base64.DEFAULT inserts. Quality steps 100, 90, down to 0, so at most 11 passes run, and the
     * last encoding is returned even if it is still over the limit.
     */
    public static String getBase64Image(Context context, Uri uri) {
        int quality = 100;
        boolean status = true;
        String base64ProfileImage = null;
        // Lower the JPEG quality until the encoded image fits the size limit
        do {
            File compressedImage = new File(uri.getPath());
            Bitmap bitmap = Compressor.getDefault(context).compressToBitmap(compressedImage);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            base64ProfileImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            status = base64ProfileImage.length() > 1024000 ? true : false;
            quality -= 10;
        } while (status && quality >= 0);
        return base64ProfileImage;
    }

}
