/*
 * Loads an image URL into an ImageView through Picasso and shrinks any bitmap wider than a target
 * width to that width, keeping its aspect ratio. Each apply overload builds its own
 * Transformation, and they differ only in how the target width is found: the full screen width,
 * the screen width unless setAsSource is true, the screen width minus some pixels, or a percentage
 * of the screen width. The transform stores the bitmap it hands back in sourceBitmap, which
 * saveImageToSDCard later compresses to JPEG, so saving does nothing until a load has passed
 * through a transform. The load callback logs the result, falls back to a default image on error
 * and notifies an optional StatusListener.
 */
package com.brabelor.musiclib.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.brabelor.musiclib.utilities.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PicassoHelper {
	Context context;
	ImageView imageView;
	String strImageUrl;
	Bitmap sourceBitmap;
	/**
	 * Fallback images for a failed load; in the overloads that check both, the drawable wins when
	 * both are set.
	 */
	Bitmap defaultBitmap;
	Drawable defaultDrawable;
	
	/**
	 * Optional; the callbacks read this field when the load finishes, so a listener set after
	 * apply still gets notified.
	 */
	StatusListener mStatusListener;
	
	/**
	 * Leaves both fallbacks null; setDefaultBitmap or setDefaultDrawable can supply one later.
	 */
	public PicassoHelper(Context context,ImageView imageView,String strImageUrl){
		this.context = context;
		this.imageView = imageView;
		this.strImageUrl = strImageUrl;
	}
	
	public PicassoHelper(Context context,ImageView imageView,String strImageUrl,Drawable defaultDrawable){
		this.context = context;
		this.imageView = imageView;
		this.strImageUrl = strImageUrl;
		this.defaultDrawable = defaultDrawable;
	}
	
	public void apply() {
		Transformation desiredWidth = new Transformation() {
	        @Override
	        public Bitmap transform(Bitmap source) {
	        	// Holds the bitmap the view gets, the scaled one when the source is recycled, so
	        	// saveImageToSDCard can write it; it stays null until a load reaches this transform.
	        	sourceBitmap = source;
	            // The target is the display width in pixels, for example 1080 on a 1080-pixel-wide
	            // screen.
	            int newWidth = context.getResources().getDisplayMetrics().widthPixels;
	            // This only shrinks images: a source no wider than the target is returned
	            // unchanged.
	            if(source.getWidth() > newWidth){
		            // The height keeps the aspect ratio, so a 2160x1440 source on a 1080-wide
		            // screen becomes 1080 by (1440/2160)*1080 = 720, and the int cast drops any
		            // fraction; filtering is off, so no bilinear smoothing is applied.
		            Bitmap result = Bitmap.createScaledBitmap(source, newWidth, (int) (((double)source.getHeight()/(double)source.getWidth())*newWidth), false);
		     
		            // Picasso's Transformation contract asks that the source be recycled when a
		            // different bitmap is returned, and recycling a source that came back
		            // unchanged would break the bitmap being shown.
		            if (result != source) {
		                // Same bitmap is returned if sizes are the same
		                source.recycle();
		            }
		            sourceBitmap = result;
		            return result;
	            }
	            return source;
	        }
     
	        @Override
	        public String key() {
	            // Each apply variant adds its own width argument to the key, so Picasso's cache
	            // keeps results made with different target widths apart.
	            return "transformation" + " desiredWidth";
	        }
	    };
     
	    // Each call starts its own request, so a helper applied twice for the same view keeps only
	    // the sourceBitmap of whichever transform ran last.
	    Picasso.with(context)
	        .load(strImageUrl)
	        .transform(desiredWidth)
	        .into(imageView, new Callback() {
	                @Override
	                public void onSuccess() {
	                	MyLog.d("PicassoHelper", "ImageLoadSuccess: url="+strImageUrl);
	                	if(mStatusListener!=null)mStatusListener.onSuccess(imageView);
	                }
     
	                @Override
	                public void onError() {
	                	MyLog.d("PicassoHelper", "ImageLoadError: url="+strImageUrl);
 	                	// The drawable is tried before the bitmap, so a bitmap from
 	                	// setDefaultBitmap is shown only when no default drawable is set.
 	                	if(imageView!=null && defaultDrawable!=null)imageView.setImageDrawable(defaultDrawable); 
 	                	else if(imageView!=null && defaultBitmap!=null)imageView.setImageBitmap(defaultBitmap);
 	                	if(mStatusListener!=null)mStatusListener.onError(imageView);
	                }
	        });
	}
	
	/**
	 * When setAsSource is true, scaling is skipped and the full-size bitmap goes both to the view
	 * and to sourceBitmap for saving.
	 */
	public void apply(final boolean setAsSource) {
		Transformation desiredWidth = new Transformation() {
	        @Override
	        public Bitmap transform(Bitmap source) {
	        	sourceBitmap = source;
	            int newWidth = context.getResources().getDisplayMetrics().widthPixels;
	            if(!setAsSource && source.getWidth() > newWidth){
		            Bitmap result = Bitmap.createScaledBitmap(source, newWidth, (int) (((double)source.getHeight()/(double)source.getWidth())*newWidth), false);
		     
		            if (result != source) {
		                // Same bitmap is returned if sizes are the same
		                source.recycle();
		            }
		            sourceBitmap = result;
		            return result;
	            }
	            return source;
	        }
     
	        @Override
	        public String key() {
	            // The flag is part of the key, so scaled and full-size results for the same URL
	            // are cached apart.
	            return "transformation" + " desiredWidth" + " setAsSource=" + setAsSource;
	        }
	    };
     
	    Picasso.with(context)
	        .load(strImageUrl)
	        .transform(desiredWidth)
	        .into(imageView, new Callback() {
	                @Override
	                public void onSuccess() {
	                	MyLog.d("PicassoHelper", "ImageLoadSuccess: url="+strImageUrl);
	                	if(mStatusListener!=null)mStatusListener.onSuccess(imageView);
	                }
     
	                @Override
	                public void onError() {     
	                	MyLog.d("PicassoHelper", "ImageLoadError: url="+strImageUrl);	                	
	                	if(imageView!=null && defaultDrawable!=null)imageView.setImageDrawable(defaultDrawable); 
 	                	else if(imageView!=null && defaultBitmap!=null)imageView.setImageBitmap(defaultBitmap);
 	                	if(mStatusListener!=null)mStatusListener.onError(imageView);
	                }
	        });
	}
	
	public void apply(final int lessWidth) {
		Transformation desiredWidth = new Transformation() {
	        @Override
	        public Bitmap transform(Bitmap source) {
	        	sourceBitmap = source;
	            // The target is the screen width less lessWidth pixels, for example 1080 - 80 =
	            // 1000.
	            int newWidth = context.getResources().getDisplayMetrics().widthPixels-lessWidth;
	            if(source.getWidth() > newWidth){
		            Bitmap result = Bitmap.createScaledBitmap(source, newWidth, (int) (((double)source.getHeight()/(double)source.getWidth())*newWidth), false);
		     
		            if (result != source) {
		                // Same bitmap is returned if sizes are the same
		                source.recycle();
		            }
		            sourceBitmap = result;
		            return result;
	            }
	            return source;
	        }
     
	        @Override
	        public String key() {
	            return "transformation" + " desiredWidth" + " lessWidth=" + lessWidth;
	        }
	    };
     
	    Picasso.with(context)
	        .load(strImageUrl)
	        .transform(desiredWidth)
	        .into(imageView, new Callback() {
	                @Override
	                public void onSuccess() {
	                	MyLog.d("PicassoHelper", "ImageLoadSuccess: url="+strImageUrl);
	                	if(mStatusListener!=null)mStatusListener.onSuccess(imageView);
	                }
     
	                @Override
	                public void onError() {
	                	MyLog.d("PicassoHelper", "ImageLoadError: url="+strImageUrl);
 	                	// Only the default bitmap is tried as a fallback in this overload.
 	                	if(imageView!=null && defaultBitmap!=null)imageView.setImageBitmap(defaultBitmap);
	                	if(mStatusListener!=null)mStatusListener.onError(imageView);
	                }
	        });
	}
	
	public void apply(final float percentWidth) {
		Transformation desiredWidth = new Transformation() {
	        @Override
	        public Bitmap transform(Bitmap source) {
	        	sourceBitmap = source;
	            // percentWidth is a percentage, not a fraction: 50 on a 1080-pixel screen gives
	            // (int)(1080*50/100) = 540, truncated toward zero.
	            int newWidth = (int) (context.getResources().getDisplayMetrics().widthPixels*percentWidth/100);
	            if(source.getWidth() > newWidth){
		            Bitmap result = Bitmap.createScaledBitmap(source, newWidth, (int) (((double)source.getHeight()/(double)source.getWidth())*newWidth), false);
		     
		            if (result != source) {
		                // Same bitmap is returned if sizes are the same
		                source.recycle();
		            }
		            sourceBitmap = result;
		            return result;
	            }
	            return source;
	        }
     
	        @Override
	        public String key() {
	            return "transformation" + " desiredWidth" + " percentWidth=" + percentWidth;
	        }
	    };
     
	    Picasso.with(context)
	        .load(strImageUrl)
	        .transform(desiredWidth)
	        .into(imageView, new Callback() {
	                @Override
	                public void onSuccess() {
	                	MyLog.d("PicassoHelper", "ImageLoadSuccess: url="+strImageUrl);
	                	if(mStatusListener!=null)mStatusListener.onSuccess(imageView);
	                }
     
	                @Override
	                public void onError() {
	                	MyLog.d("PicassoHelper", "ImageLoadError: url="+strImageUrl);
	                	if(imageView!=null && defaultDrawable!=null)imageView.setImageDrawable(defaultDrawable); 
 	                	else if(imageView!=null && defaultBitmap!=null)imageView.setImageBitmap(defaultBitmap);
 	                	if(mStatusListener!=null)mStatusListener.onError(imageView);
	                }
	        });
	}
	
	/**
	 * This takes effect for any load that fails after it is set, because the error callback reads
	 * the field at that moment.
	 */
	public void setDefaultBitmap(Bitmap defaultBitmap) {
		this.defaultBitmap = defaultBitmap;
	}
	
	public void setDefaultDrawable(Drawable defaultDrawable) {
		this.defaultDrawable = defaultDrawable;
	}
	
	/**
	 * Compresses sourceBitmap to JPEG at quality 75 in memory, then writes the bytes to test.jpg
	 * at the root of external storage, replacing its contents; createNewFile only creates the file
	 * if it is absent. Any IOException from creating or writing the file reaches the caller, and
	 * nothing happens before a transform has run.
	 */
	public void saveImageToSDCard() throws IOException {
		if(sourceBitmap!=null){
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
		 
			File file = new File(Environment.getExternalStorageDirectory() + File.separator + "test.jpg");
			file.createNewFile();
			FileOutputStream outputStream = new FileOutputStream(file);
			outputStream.write(stream.toByteArray());
			outputStream.close();
		}
	}
	
	public void setStatusListener(StatusListener mStatusListener) {
		this.mStatusListener = mStatusListener;
	}
	
	/**
	 * Both callbacks receive the view that was passed to the constructor.
	 */
	public interface StatusListener{
		public void onError(ImageView imageView);
		public void onSuccess(ImageView imageView);
	}
}
