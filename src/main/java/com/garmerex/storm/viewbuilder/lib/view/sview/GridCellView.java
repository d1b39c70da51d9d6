/*
 * Shows a grid cell of a title and an image, and runs its link on a tap. createView inflates the
 * cell layout and stores a holder of its image and title views in the view's tag. populate reads
 * that holder back, so it works only on views made by createView. The image comes from the bundle
 * path in src, or from fallbackSrc when BundleManager reports that file missing.
 */
package com.garmerex.storm.viewbuilder.lib.view.sview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmerex.storm.lib.helper.URIHelper;
import com.garmerex.storm.lib.manager.BundleManager;
import com.garmerex.storm.lib.view.ViewClickable;
import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.base.application.StormApplication;
import com.garmerex.storm.viewbuilder.model.property.ImageProperty;
import com.garmerex.storm.viewbuilder.model.property.LinkProperty;
import com.garmerex.storm.viewbuilder.model.property.TextProperty;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Grid cell with an image and a title that follows its link when tapped
 */
public class GridCellView extends GridCell implements ViewClickable {

    /**
     * May be null; populate then shows an empty title.
     */
    private TextProperty title;

    private ImageProperty image;

    /**
     * May be null; a tap then does nothing.
     */
    private LinkProperty link;

    @Override
    public String toString() {
        return "GridCellView(title=" + this.getTitle() + ", image=" + this.getImage() + ", link=" + this.getLink() + ")";
    }

    public TextProperty getTitle() {
        return title;
    }

    public ImageProperty getImage() {
        return image;
    }

    public LinkProperty getLink() {
        return link;
    }

    public static class ViewHolder {

        ImageView image;
        TextView title;

        public ViewHolder(View layout) {
            image = (ImageView)layout.findViewById(R.id.image_view);
            title = (TextView)layout.findViewById(R.id.title);
        }

    }

    @Override
    public View createView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.s_grid_cell_view, null);

        GridCellView.ViewHolder holder = new GridCellView.ViewHolder(v);
        v.setTag(R.id.TAG_VIEW_HOLDER, holder);
        return v;

    }

    @Override
    public void populate(View view) {

        // Populate the data
        GridCellView.ViewHolder holder = (GridCellView.ViewHolder)view.getTag(R.id.TAG_VIEW_HOLDER);
        holder.title.setText(this.getTitle() == null ? "" : this.getTitle().getContent());
        // Clears the last bitmap first, so a reused view does not keep another cell's picture,
        // above all when this cell has no image.
        holder.image.setImageBitmap(null);

        if (this.getImage() != null) {
            Uri icon = URIHelper.getUriForAutoFile(view.getContext(), this.getImage().getSrc());
            // Example: if src names a file not in the bundle, the URI of fallbackSrc goes to the
            // loader instead.
            if (!BundleManager.getInstance().fileExists(view.getContext(), icon)) {
                icon = URIHelper.getUriForAutoFile(view.getContext(), this.getImage().getFallbackSrc());
            }

            // Loads through the shared ImageLoader with the app-wide display options.
            ImageLoader.getInstance().displayImage(icon.toString(), holder.image, StormApplication.getImageOptions());
        }

    }

    @Override
    public void onClick(View v) {

        if (this.getLink() != null) {
            this.getLink().handleClick(v.getContext());
        }

    }

}
