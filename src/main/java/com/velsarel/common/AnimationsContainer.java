package com.velsarel.common;

import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public class AnimationsContainer
{
	public static int FPS = 2;  // frames per second 
	private static int[] mSplashAnimFrames;
	
	
	private static AnimationsContainer mInstance;
	
	
	private AnimationsContainer()
	{}
	
	/**
	 * Each call replaces the shared frame table and FPS and builds a new instance, so animations
	 * created afterwards use the latest arguments.
	 */
	public static AnimationsContainer getInstance(int[] frameAnim,int fps){
		
		FPS=fps;
		mSplashAnimFrames=frameAnim;
		mInstance = new AnimationsContainer();
		
		return mInstance;
	}
	
	public FramesSequenceAnimation createSplashAnim(ImageView imageView)
	{
		return new FramesSequenceAnimation(imageView, mSplashAnimFrames);
	}
	
	public class FramesSequenceAnimation
	{
		private int[] mFrames; // animation frames
		private int mIndex; // current frame
		private boolean mShouldRun; // if the animation should run
		private boolean mIsRunning; // if the animation is currently running
		private SoftReference<ImageView> mSoftReferenceImageView; // Used to prevent holding ImageView when it should be dead.
		private Handler mHandler;
		private int mDelayMillis;
		
		public FramesSequenceAnimation(ImageView imageView, int[] frames ) 	
		{
			mHandler = new Handler();
			mFrames = frames;
			// Starts at -1 so the first getNext call shows frame 0.
			mIndex = -1;
			mSoftReferenceImageView = new SoftReference<ImageView>(imageView);
			mShouldRun = false;
			mIsRunning = false;
			// Integer division: FPS 2 gives a 500 ms delay, FPS 3 gives 333 ms. FPS above 1000
			// gives 0 and FPS 0 throws ArithmeticException.
			mDelayMillis = 1000 / FPS;
		}
		
		/**
		 * Gets next frame for animation, wrapping to the first frame after the last one
		 * @return - next frame
		 */
		private int getNext()
		{
			mIndex++;
			// Wraps after the last frame. With 3 frames the indices run 0, 1, 2, 0, and so on.
			if( mIndex >= mFrames.length )
				mIndex = 0;
			return( mFrames[mIndex] );
		}
		
		/**
		 * Starts the animation
		 */
		synchronized public void start()
		{
			mShouldRun = true;
			// A second start while the loop is posted or running only sets mShouldRun again, so no
			// second loop is posted.
			if( mIsRunning )
				return;
			mIsRunning = true;
			
			Runnable runnable = new Runnable()
			{
				@Override
				public void run()
				{
					ImageView imageView = mSoftReferenceImageView.get();
					// The loop ends once stop has cleared mShouldRun or the soft reference has
					// been cleared, and mIsRunning then lets a later start post a new loop.
					if( !mShouldRun || imageView == null ) 	{
						mIsRunning = false;
						return;
					}
					mIsRunning = true;
					// A hidden view keeps the loop alive without advancing frames, so the sequence
					// resumes where it stopped.
					if( imageView.isShown() )
                    {
                        imageView.setBackgroundResource( getNext() );
                    }
					
					mHandler.postDelayed( this, mDelayMillis );
				}
			};
				
			mHandler.post( runnable );
		}
		
		/**
		 * Stops the animation
		 */
		synchronized public void stop()
		{
			mShouldRun = false;
		}
	}

}
