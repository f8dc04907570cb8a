package com.velsarel.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows a stub image at once, then the image fetched from its URL off the main thread.
 */
public class ImageLoader {

	/**
	 * Posted work runs on the main thread, the only thread that may touch the ImageView.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView, int stub) {
		// The stub shows at once and stays if the fetch fails.
		imageView.setImageResource(stub);
		// A recycled row may be bound to another URL before this fetch ends; the tag tells.
		imageView.setTag(url);
		new Thread() {
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(url).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					// Any failure to open or decode leaves bitmap null, so nothing is posted.
					e.printStackTrace();
				}
				final Bitmap image = bitmap;
				if (image != null) {
					handler.post(new Runnable() {
						public void run() {
							// Drops the bitmap when the view's tag has since changed to another
							// URL.
							if (url.equals(imageView.getTag())) {
								imageView.setImageBitmap(image);
							}
						}
					});
				}
			}
		}.start();
	}
}
