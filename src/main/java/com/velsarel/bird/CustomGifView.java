/*
 * Decodes a GIF once from a raw resource and draws it centred, looping by mapping uptime since the
 * first draw onto the movie's length; each draw requests the next. Subclasses pass another
 * resource to the protected constructor.
 */
package com.velsarel.bird;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a looping GIF on the launch screen.
 */
public class CustomGifView extends View {

	private Movie movie;
	private long movieStart;

	public CustomGifView(Context context, AttributeSet attrs) {
		this(context, attrs, R.drawable.gif_bird);
	}

	protected CustomGifView(Context context, AttributeSet attrs, int gif) {
		super(context, attrs);
		// Movie does not draw on a hardware canvas.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		movie = Movie.decodeStream(getResources().openRawResource(gif));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0) {
			movieStart = now;
		}
		// A zero duration falls back to 1000 ms, keeping the modulo from dividing by zero.
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		movie.setTime((int) ((now - movieStart) % duration));
		movie.draw(canvas, (getWidth() - movie.width()) / 2f, (getHeight() - movie.height()) / 2f);
		invalidate();
	}
}
