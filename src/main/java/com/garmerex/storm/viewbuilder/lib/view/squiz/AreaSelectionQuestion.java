/*
 * A quiz question where the user taps a spot on an image. Each tap draws a marker on a see-through
 * overlay and checks whether the tap, as a fraction of the overlay size, falls inside any answer
 * zone. createView inflates the layout and makes this question the overlay's touch listener.
 * populate loads the image, using the fallback source if needed, and resizes the overlay to the
 * image once loading completes. onTouch sets the flag that isCorrect reports.
 */
package com.garmerex.storm.viewbuilder.lib.view.squiz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garmerex.storm.lib.helper.URIHelper;
import com.garmerex.storm.lib.manager.BundleManager;
import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.base.application.StormApplication;
import com.garmerex.storm.viewbuilder.model.property.ImageProperty;
import com.garmerex.storm.viewbuilder.model.property.ZoneProperty;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.Arrays;

/**
 * Quiz question with areas denoted on the image
 */
public class AreaSelectionQuestion extends QuizQuestion implements View.OnTouchListener {
	//Additional View Properties
	public ImageProperty image;
	/**
	 * Zones tested on each tap; if null, correct keeps its previous value.
	 */
	public ZoneProperty[] answer;
	/**
	 * Holds the result of the latest tap and stays false until the first tap lands in a zone.
	 */
	private boolean correct = false;

	@Override
	public String toString() {
		return "AreaSelectionQuestion(image=" + this.getImage() + ", answer=" + Arrays.deepToString(this.getAnswer()) + ", correct=" + this.isCorrect() + ")";
	}

	/* Getters */
	public ImageProperty getImage() {
		return image;
	}

	public ZoneProperty[] getAnswer() {
		return answer;
	}

	@Override
	public boolean isCorrect() {
		return correct;
	}


	@Override
	public View createView(Context c) {
		//Root of view
		ViewGroup root = (ViewGroup) LayoutInflater.from(c).inflate(R.layout.s_area_selection_question, null, false);

		//Setup the ViewHolder pattern
		AreaSelectionQuestion.ViewHolder holder = new AreaSelectionQuestion.ViewHolder(root);
		// The question instance listens to its own overlay, so taps update this object's correct
		// flag.
		holder.canvas.setOnTouchListener(this);
		
		// Stored under a tag id so populate can get the cached views back from the root.
		root.setTag(R.id.TAG_VIEW_HOLDER, holder);
		return root;
	}

	@Override
	public void populate(View view) {
		//Grab holder for View Caching
		AreaSelectionQuestion.ViewHolder holder = (AreaSelectionQuestion.ViewHolder) view.getTag(R.id.TAG_VIEW_HOLDER);

		//Cancel image requests
		ImageLoader.getInstance().cancelDisplayTask(holder.image);

		// With no image nothing is loaded, and the overlay keeps its layout size.
		if (this.getImage() != null) {
			//Load Image
			Uri imageLoc = URIHelper.getUriForAutoFile(holder.image.getContext(), this.getImage().getSrc());
			// The fallback is used when the main source is not in the bundle; the fallback itself
			// is not checked.
			if (!BundleManager.getInstance().fileExists(holder.image.getContext(), imageLoc)) {
				imageLoc = URIHelper.getUriForAutoFile(holder.image.getContext(), this.getImage().getFallbackSrc());
			}
			
			// The earlier cancelDisplayTask stops an older load from finishing into this reused
			// view; only the completion callback does work.
			ImageLoader.getInstance().displayImage(imageLoc.toString(), holder.image, StormApplication.getImageOptions(), new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String s, View view) {
				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingCancelled(String s, View view) {
				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					//Size the touch canvas to match the loaded image
					view.post(new Runnable() {
						// Posted so it runs after the image view has measured the new bitmap. The
						// overlay is found through the image's parent, so both must share a parent
						// that accepts FrameLayout params.
						@Override
						public void run() {
							((View) view.getParent()).findViewById(R.id.canvas).setLayoutParams(new FrameLayout.LayoutParams(view.getMeasuredWidth(), view.getMeasuredHeight()));
						}
					});
				}
			});
		}

		//Call super populate
		super.populate(view);
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		Context c = view.getContext();
		
		// Only the press places a marker; moves, releases and touches on other views return false.
		if (view.getId() == R.id.canvas && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			Drawable td = c.getResources().getDrawable(R.drawable.area_select);
			
			Bitmap bitmap = null;
			// A BitmapDrawable's bitmap is used directly; any other drawable is drawn at its
			// intrinsic size into a new ARGB bitmap.
			if (td instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) td).getBitmap();
			} else {
				bitmap = Bitmap.createBitmap(td.getIntrinsicWidth(), td.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			    Canvas canvas = new Canvas(bitmap); 
			    td.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			    td.draw(canvas);
			}
			
			// Centres the marker on the touch; for example, a 40px-wide marker tapped at x=100
			// gets left=80.
			float left = motionEvent.getX() - (bitmap.getWidth() / 2);
			float top = motionEvent.getY() - (bitmap.getHeight() / 2);
			
			// Each tap makes a fresh transparent bitmap the size of the overlay, so only the
			// latest marker shows.
			Bitmap blankBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas blankCanvas = new Canvas(blankBitmap);
			
			blankCanvas.drawBitmap(bitmap, left, top, new Paint());

            ImageView frameView = (ImageView) view;
            frameView.setImageBitmap(blankBitmap);
            
            //Zones use coordinates relative to the view size
            if (getAnswer() != null) {
	            for (ZoneProperty zone : getAnswer()) {
					// Dividing by the measured size gives fractions from 0 to 1. For example, a
					// tap at (150, 50) on a 300x200 overlay tests (0.5, 0.25). The first zone hit
					// stops the loop; if no zone is hit, correct ends false.
					correct = zone.contains((motionEvent.getX() / view.getMeasuredWidth()), (motionEvent.getY() / view.getMeasuredHeight()));
					if (correct) {
						break;
					}
				}
            }
            
            // Consumes the press so this view receives the rest of the gesture.
            return true;
		}

		return false;
	}

	protected class ViewHolder extends QuizQuestion.ViewHolder {
		ImageView image;
		ImageView canvas;

		public ViewHolder(View view) {
			super(view);

			//Cache Views
			image = (ImageView) view.findViewById(R.id.image_view);
			canvas = (ImageView) view.findViewById(R.id.canvas);
		}
	}
}
