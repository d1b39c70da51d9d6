/*
 * A text selection question whose options are shown as images, two per row, each with an optional
 * label and a checkbox. createView inflates one row per pair of images and caches each item
 * container in the holder. setItems fills those containers: it gives each a click id from its
 * index, loads its image with a fallback source, sets its label and re-checks earlier selections.
 * populate runs the parent's population and then shows the hint.
 */
package com.garmerex.storm.viewbuilder.lib.view.squiz;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmerex.storm.lib.helper.URIHelper;
import com.garmerex.storm.lib.manager.BundleManager;
import com.garmerex.storm.lib.util.ViewUtils;
import com.garmerex.storm.lib.view.AspectRatioImageView;
import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.base.application.StormApplication;
import com.garmerex.storm.viewbuilder.model.property.ImageProperty;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Quiz question with multiple images
 */
public class ImageSelectionQuestion extends TextSelectionQuestion {
	//Additional View Properties
    private ImageProperty[] images;


    @Override
	public String toString() {
		return "ImageSelectionQuestion(images=" + Arrays.deepToString(this.getImages()) + ")";
    }

	/* Getters */
	public ImageProperty[] getImages() {
		return images;
	}

	@Override
	public View createView(Context c) {
		//Root of view
		ViewGroup root = (ViewGroup) LayoutInflater.from(c).inflate(R.layout.s_image_selection_question, null, false);

		//Setup the ViewHolder pattern
		ViewHolder holder = new ViewHolder(root);

		//Inject rows, two images per row
        ArrayList<View> items = new ArrayList<View>();
		// Steps by two, so five images give three rows (i = 0, 2, 4), and the last row keeps a
		// spare item with no image.
		for (int i = 0; images != null && i < images.length; i += 2) {
			View row = LayoutInflater.from(c).inflate(R.layout.s_image_selection_row, root, false);
            // Image views are collected in layout order, and that order sets each item's index.
            items.addAll(ViewUtils.getAllChildrenByInstance((ViewGroup) row, AspectRatioImageView.class));
			root.addView(row);
		}

        //Cache views
        holder.items = new ViewGroup[items.size()];
        for (int i = 0; i < holder.items.length; i++) {
            // Each image view's nearest parent with the item id becomes the clickable container
            // kept in the holder.
            holder.items[i] = (ViewGroup) ViewUtils.getFirstParentWithId(R.id.item, items.get(i));
        }

		root.setTag(R.id.TAG_VIEW_HOLDER, holder);
		return root;
	}

    @Override
    public void populate(View view) {
        //Call super populate
        super.populate(view);

        //Grab holder for View Caching
        ImageSelectionQuestion.ViewHolder holder = (ImageSelectionQuestion.ViewHolder) view.getTag(R.id.TAG_VIEW_HOLDER);

        //Setup hint
        view.findViewById(R.id.question_hint).setVisibility(View.VISIBLE);

        // The hint view is always made visible, but its text is only set when the hint has
        // content.
        if(this.getHint() != null &&
           !TextUtils.isEmpty(this.getHint().getContent())) {

            holder.questionHint.setText(this.getHint().getContent());

        }
    }

	/**
	 * Indexes holder.items by image index, which relies on createView having made at least one
	 * item per image.
	 */
	@Override
	protected void setItems(TextSelectionQuestion.ViewHolder holder) {
        //Check that we have some images
        if (this.getImages() != null) {
            //Populate items
            for (int i = 0; i < this.getImages().length; i++) {
                //Grab the context from the item
                Context c = holder.items[i].getContext();

                //Set the clickable id
                holder.items[i].setId(0x1000 | i);
                // 0x1000 | i puts the index in the low bits; for example, item 3 gets 0x1003 (this
                // holds for indexes below 0x1000).
                holder.items[i].setOnClickListener(this);

                //Cancel image requests
                ImageLoader.getInstance().cancelDisplayTask((ImageView) holder.items[i].findViewById(R.id.image));

                //Load Image
                Uri imageLoc = URIHelper.getUriForAutoFile(c, this.getImages()[i].getSrc());
                // The fallback is used when the main source is missing from the bundle; the
                // fallback is not checked.
                if (!BundleManager.getInstance().fileExists(c, imageLoc)) {
                    imageLoc = URIHelper.getUriForAutoFile(c, this.getImages()[i].getFallbackSrc());
                }

                // Loading after cancelDisplayTask stops a stale request from filling a reused
                // image view.
                ImageLoader.getInstance().displayImage(imageLoc.toString(), (ImageView) holder.items[i].findViewById(R.id.image), StormApplication.getImageOptions());
                
                //Add option text if any
                if (i < this.getOptions().length && this.getOptions()[i] != null) {
                	((TextView) holder.items[i].findViewById(R.id.label)).setText(this.getOptions()[i].getContent());
                }
                
                //Check checkbox if was previously checked
                if (this.getSelectHistory().contains(i)) {
                    ((CheckBox) holder.items[i].findViewById(R.id.checkbox)).setChecked(true);
                }
            }
        }
    }

	protected class ViewHolder extends TextSelectionQuestion.ViewHolder {
		public ViewHolder(View view) {
			super(view);

            //cache some additional views
            questionHint = (TextView) view.findViewById(R.id.question_hint);

		}
	}


}
