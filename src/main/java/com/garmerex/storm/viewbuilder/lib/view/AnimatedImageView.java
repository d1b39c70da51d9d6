package com.garmerex.storm.viewbuilder.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garmerex.storm.lib.helper.URIHelper;
import com.garmerex.storm.lib.manager.BundleManager;
import com.garmerex.storm.viewbuilder.model.property.AnimationImageProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * ImageView with Animation capabilities
 *
 */
public class AnimatedImageView extends ImageView {

	/**
	 * Tallest decoded frame height, only ever grown by the setFrames methods and reported by
	 * getMaxHeight.
	 */
	private int maxHeight = 0;
	
	/**
	 * Decoded frames in play order, replaced on every setFrames call and emptied by destroy.
	 */
	private Vector<Bitmap> images;
	
	/**
	 * Per-frame delays in milliseconds; the animation loop indexes it modulo its size, so a single
	 * entry applies to every frame.
	 */
	private List<Long> delays;
	
	private volatile boolean isPlaying = false;
	
	private volatile Thread initialiser;
	
	public List<Long> getDelays() {
		return delays;
	}
	
	public Vector<Bitmap> getImages() {
		return images;
	}
	
	
	public AnimatedImageView(Context context) {
		super(context);
	}

	public AnimatedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public AnimatedImageView(Context context, AttributeSet attrs, int defStyle) {	
		super(context, attrs, defStyle);
		
	}

	@Override
	public int getMaxHeight() {
		return this.maxHeight;
	}
	
	/**
	 * Sets an array of drawable resources as frames for this image view
	 * 
	 * @param drawables The array of drawable resources
	 */
	public void setFrames(long delay, int[] drawables) {
		// RGB_565 halves memory per pixel compared with ARGB_8888 but drops alpha, so transparent
		// frames render opaque.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		
		//get the drawables
		this.delays = new ArrayList<Long>();
		this.images = new Vector<Bitmap>(drawables.length);
		for (int drawable : drawables) {
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), drawable, options);
			this.maxHeight = Math.max(maxHeight, bmp.getHeight());
			this.images.add(bmp);
		}
		// One shared delay, floored at 250 ms; a request for 100 ms still waits 250 ms between
		// frames.
		this.delays.add(Math.max(delay, 250l));
		
		//kick start animation
		initiateThread();
	}
	
	/**
	 * Sets an array of bitmaps as frames for this image view
	 * 
	 * @param bitmaps The array of bitmaps
	 */
	public void setFrames(long delay, Bitmap[] bitmaps) {
		//get the bitmaps
		this.delays = new ArrayList<Long>();
		this.images = new Vector<Bitmap>(bitmaps.length);
		for (Bitmap bmp : bitmaps) {
			this.maxHeight = Math.max(maxHeight, bmp.getHeight());
			this.images.add(bmp);
		}
		this.delays.add(Math.max(delay, 250l));
		
		//kick start animation
		initiateThread();
	}
	
	/**
	 * Sets an array of drawable paths as frames for this image view
	 * 
	 * @param paths The array of drawable paths
	 */
	public void setFrames(long delay, String[] paths) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		
		//get the drawables
		this.delays = new ArrayList<Long>();
		this.images = new Vector<Bitmap>(paths.length);
		// Paths that read as null are skipped, so the frame count can be lower than the number of
		// paths given.
		for (String path : paths) {
			byte[] data = BundleManager.getInstance().readFile(getContext(), path);
			if (data != null) {
				Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
				this.maxHeight = Math.max(maxHeight, bmp.getHeight());
				this.images.add(bmp);
			}
		}
		this.delays.add(Math.max(delay, 250l));
		
		//kick start animation
		initiateThread();
	}
	
	/**
	 * Sets an array of drawable uris as frames for this image view
	 * 
	 * @param uris The array of drawable uris
	 */
	public void setFrames(long delay, Uri[] uris) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		
		//get the drawables
		this.delays = new ArrayList<Long>();
		this.images = new Vector<Bitmap>(uris.length);
		for (Uri uri : uris) {
			byte[] data = BundleManager.getInstance().readFile(getContext(), uri);
			if (data != null) {
				Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
				this.maxHeight = Math.max(maxHeight, bmp.getHeight());
				this.images.add(bmp);
			}
		}
		this.delays.add(Math.max(delay, 250l));
		
		//kick start animation
		initiateThread();
	}
	
	/**
	 * Sets frames from an array of animation properties
	 * 
	 * @param frames The array of animation properties
	 */
	public void setFrames(AnimationImageProperty[] frames) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		
		//load each frame with its own delay, using the fallback source if the file is missing
		this.delays = new ArrayList<Long>();
		this.images = new Vector<Bitmap>(frames.length);
		for (AnimationImageProperty frame : frames) {
			// The delay is added even when the frame fails to load, so delays and images can drift
			// out of step; the loop's modulo keeps the index in range.
			this.delays.add(Math.max(frame.getDelay(), 250l));
			
			Uri loc = URIHelper.getUriForAutoFile(getContext(), frame.getSrc());
			// Falls back to the fallback source only when the primary file does not exist, not
			// when it fails to decode.
			if (!BundleManager.getInstance().fileExists(getContext(), loc)) {
				loc = URIHelper.getUriForAutoFile(getContext(), frame.getFallbackSrc());
			}
			byte[] data = BundleManager.getInstance().readFile(getContext(), loc);
			if (data != null) {
				Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
				this.maxHeight = Math.max(maxHeight, bmp.getHeight());
				this.images.add(bmp);
			}
		}
		
		//get this set up
		initiateThread();
	}
	
	private Bitmap tmpBitmap;
	/**
	 * Builds the worker thread, which plays only while it is the current one; it is started here
	 * when the animation is playing, so new frames replace the old ones, and else by start(). A
	 * Thread can only be started once.
	 */
	private void initiateThread() {
		initialiser = new Thread(new Runnable() {
			@Override
			public void run() {
				// Frame count is captured once, so the loop does not see frames added or removed
				// afterwards; a replaced thread stops at its next frame.
				int imgSize = images.size();
				
				//do we have multiple frames?
				if (imgSize > 1) {
					//good, keep going!
					while (isPlaying && initialiser == Thread.currentThread()) {
						// isPlaying is rechecked before each frame so stop() takes effect within
						// one delay instead of after a full cycle.
						for (int i = 0; i < imgSize; i++) {
							//this could have altered since the loop started
							if (isPlaying && initialiser == Thread.currentThread()) {
								try {
									// The frame is handed to the UI thread through tmpBitmap,
									// since setImageBitmap must run on the main thread via
									// mHandler.
									tmpBitmap = images.get(i);
									mHandler.post(mUpdateResults);
									Thread.sleep(delays.get(i % delays.size()));
								} catch (InterruptedException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				} else if (imgSize == 1) {
					//nope, single image
					tmpBitmap = images.get(0);
					mHandler.post(mUpdateResults);
				}
			}
		});

		if (isPlaying) {
			initialiser.start();
		}
	}
	
	public void start() {
		// The isPlaying guard stops a second start() on a running animation, and a thread that ran
		// before is built again, since starting it twice would throw IllegalThreadStateException.
		if (initialiser != null && !isPlaying) {
			if (initialiser.getState() != Thread.State.NEW) {
				initiateThread();
			}
			isPlaying = true;
			initialiser.start();
		}
	}
	
	public void stop() {
		isPlaying = false;
	}
	
	/**
	 * Stops playback and drops the references to the frames; the bitmaps themselves are not
	 * recycled here.
	 */
	public void destroy() {
		isPlaying = false;
		setImageBitmap(null);
		if (images != null) images.clear();
		tmpBitmap = null;
	}
	
	/**
	 * Created when the view is constructed, so it posts to the looper of the constructing thread,
	 * normally the main thread.
	 */
	final Handler mHandler = new Handler();
	final Runnable mUpdateResults = new Runnable() {
		@Override
		public void run() {
			// Skips recycled bitmaps because drawing one throws.
			if (tmpBitmap != null && !tmpBitmap.isRecycled()) setImageBitmap(tmpBitmap);
		}
	};
}
