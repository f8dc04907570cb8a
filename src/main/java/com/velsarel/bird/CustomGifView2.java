package com.velsarel.bird;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The launch screen's second looping GIF.
 */
public class CustomGifView2 extends CustomGifView {

	/**
	 * Same playback as CustomGifView, with gif_bird2 in place of gif_bird.
	 */
	public CustomGifView2(Context context, AttributeSet attrs) {
		super(context, attrs, R.drawable.gif_bird2);
	}
}
