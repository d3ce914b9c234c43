/*
 * Supplies the image pages of a gift detail view pager, with one inflated cell for each URL in the
 * list. Each cell holds an image button whose picture ImageUtil loads. The pager calls
 * instantiateItem to build a page and destroyItem to drop it, and isViewFromObject works because
 * the returned key is the view itself. A tap on any page's button opens ImageViewerActivity with
 * the URL at the fragment's whichPage index, so the fragment must keep that field in step with the
 * visible page.
 */
package com.dorroria.dorroria.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.common.ImageViewerActivity;
import com.dorroria.dorroria.learncircle.giftshop.GiftShopDetailFragment;
import com.dorroria.dorroria.utils.ImageUtil;

import java.util.List;

public class GiftShopDetailPagerAdapter extends PagerAdapter implements View.OnClickListener {

    //===== VARIABLES ============================================================================
    private GiftShopDetailFragment fragment;
    /**
     * Page URLs; the list size is the page count and each index maps to one page.
     */
    private List<String> images;

    //===== CONSTRUCTORS =========================================================================
    public GiftShopDetailPagerAdapter(GiftShopDetailFragment fragment, List<String> images) {
        this.fragment = fragment;

        this.images = images;
    }

    //===== PUBLIC METHODS IMPLEMENTED FROM SUPERCLASS ===========================================
    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // Inflated with attachToRoot false so that the explicit addView below attaches the page
        // exactly once.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(fragment.getContext()).inflate(R.layout.giftshop_cell_giftimage, collection, false);

        collection.addView(layout);

        ImageButton imageButton = (ImageButton) layout.findViewById(R.id.giftshop_giftImageButton);

        // The adapter itself is the listener for every page, so the click handler cannot tell
        // pages apart from the tapped view alone.
        imageButton.setOnClickListener(this);

        ImageUtil.imageLoad(fragment.getContext(), imageButton, images.get(position), false);

        // The layout is both the page view and the key object that the pager later passes to
        // destroyItem and isViewFromObject.
        return layout;
    }

    @Override
    public  void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison is enough because instantiateItem returns the page view as its own
        // key.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public void onClick(View v) {
        showImageViewerActivity(v);
    }

    // Opens the image of the page currently shown by the fragment
    private void showImageViewerActivity(View v) {
        Intent intent = new Intent(fragment.getContext(), ImageViewerActivity.class);
        // The index comes from fragment.whichPage, not from the tapped view; a whichPage outside 0
        // to size-1 throws IndexOutOfBoundsException.
        intent.putExtra(ImageViewerActivity.IMAGEURL, images.get(fragment.whichPage));
        fragment.getContext().startActivity(intent);
    }
}
