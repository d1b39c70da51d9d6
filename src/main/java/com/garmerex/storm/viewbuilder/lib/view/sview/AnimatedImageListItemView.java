/*
 * Shows a list row that plays an animated image made from the images frames. createView inflates
 * the row and stores a ViewHolder under the TAG_VIEW_HOLDER tag. populate needs a view made by
 * createView. It reads that holder, cancels the loader of the item bound before, clears the image
 * and, when frames exist, runs an AnimatedImageLoader. The loader hands the frames to the image in
 * doInBackground and starts the animation in onPostExecute on the UI thread.
 */
package com.garmerex.storm.viewbuilder.lib.view.sview;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.lib.view.AnimatedImageView;
import com.garmerex.storm.viewbuilder.model.property.AnimationImageProperty;

import java.util.Arrays;

public class AnimatedImageListItemView extends ListItem {

    private AnimationImageProperty[] images;

    @Override
    public String toString() {
        return "AnimatedImageListItemView(images=" + Arrays.deepToString(this.getImages()) + ")";
    }

    public AnimationImageProperty[] getImages() {
        return images;
    }

    public static class ViewHolder {

        AnimatedImageView image;

        // The loader of the item last bound to this view, cancelled when another is bound
        AsyncTask<View, Void, View> loader;

    }

    @Override
    public View createView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.s_animated_image_list_item_view, null);

        ViewHolder holder = new ViewHolder();
        holder.image = (AnimatedImageView)v.findViewById(R.id.image_view);

        v.setTag(R.id.TAG_VIEW_HOLDER, holder);
        return v;

    }

    private void startAnimation(View view) {
        ViewHolder holder = (ViewHolder)view.getTag(R.id.TAG_VIEW_HOLDER);

        // images is checked again here, so with null images the image is never started.
        if (images != null) {
            holder.image.start();
        }
    }

    @Override
    public void populate(View view) {

        // Populate the data
        ViewHolder holder = (ViewHolder)view.getTag(R.id.TAG_VIEW_HOLDER);

        // Reset the animation values just incase
        if (holder.loader != null) holder.loader.cancel(false);
        // The earlier item's animation is torn down before new frames load, so a reused row never
        // plays the last item's frames while loading.
        holder.image.destroy();

        // Without frames no loader runs, and the row stays empty after destroy.
        if (images != null) {
            // FIXME - check to see if we can avoid an asynch task for this?
            holder.loader = new AnimatedImageLoader().execute(view);
        }

    }

    private class AnimatedImageLoader extends AsyncTask<View, Void, View> {

        @Override
        protected View doInBackground(View... params) {

            ViewHolder holder = (ViewHolder)params[0].getTag(R.id.TAG_VIEW_HOLDER);
            holder.image.setFrames(images);

            // The same view is returned so onPostExecute, on the UI thread, can start its
            // animation.
            return params[0];
        }

        @Override
        protected void onPostExecute(View result) {
            try {
                // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so only the
                // loader last bound to the row starts its animation.
                startAnimation(result);
            }
            catch (Exception e) {
                // An exception while starting is printed and not rethrown, so the callback still
                // returns normally.
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }
    }

}
