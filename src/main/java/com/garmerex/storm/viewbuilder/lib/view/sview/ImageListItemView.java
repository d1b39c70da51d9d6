/*
 * Shows a list row with one image loaded through Universal Image Loader. createView inflates the
 * row and tags a holder with its ImageView. populate clears that view and cancels its pending
 * load. When an image is set, it then loads the image's src, or its fallbackSrc when the src file
 * is not found.
 */
package com.garmerex.storm.viewbuilder.lib.view.sview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garmerex.storm.lib.helper.URIHelper;
import com.garmerex.storm.lib.manager.BundleManager;
import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.base.application.StormApplication;
import com.garmerex.storm.viewbuilder.model.property.ImageProperty;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageListItemView extends ListItem {

    private ImageProperty image;

    @Override
    public String toString() {
        return "ImageListItemView(image=" + this.getImage() + ")";
    }

    public ImageProperty getImage() {
        return image;
    }

    public static class ViewHolder {

        ImageView image;

        public ViewHolder(View layout) {
            image = (ImageView)layout.findViewById(R.id.image_view);
        }

    }

    @Override
    public View createView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.s_image_list_item_view, null);

        ViewHolder holder = new ViewHolder(v);
        v.setTag(R.id.TAG_VIEW_HOLDER, holder);
        return v;

    }

    @Override
    public void populate(View view) {

        // Populate the data
        ViewHolder holder = (ViewHolder)view.getTag(R.id.TAG_VIEW_HOLDER);
        // Clearing the view and cancelling its load first keeps a reused row from showing, or
        // later receiving, the earlier item's image.
        holder.image.setImageBitmap(null);

        // Cancel any existing task
        ImageLoader.getInstance().cancelDisplayTask(holder.image);

        if (this.getImage() != null) {

            Uri icon = URIHelper.getUriForAutoFile(holder.image.getContext(), this.getImage().getSrc());
            // When the bundle has no file at the src URI, the fallback URI is used without its own
            // existence check.
            if (!BundleManager.getInstance().fileExists(holder.image.getContext(), icon)) {
                icon = URIHelper.getUriForAutoFile(holder.image.getContext(), this.getImage().getFallbackSrc());
            }

            // The image loads with the application's shared display options, and the URI is passed
            // in its string form.
            ImageLoader.getInstance().displayImage(icon.toString(), holder.image, StormApplication.getImageOptions());
        }

    }

}
