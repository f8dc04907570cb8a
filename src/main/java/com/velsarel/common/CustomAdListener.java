/*
 * Extends the ads library's AdListener. Every callback has an empty body. The failure callback's
 * switch holds only a default branch, which returns at once for any error code.
 */
package com.velsarel.common;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class CustomAdListener extends AdListener
{
	private Context mContext;

	public CustomAdListener(Context ctx)
	{
		mContext = ctx;
	}

	@Override
	public void onAdLoaded()
	{
	}

	@Override
	public void onAdFailedToLoad(int errorCode)
	{
		switch (errorCode)
		{
			default:
				return;
		}
	}

	@Override
	public void onAdOpened()
	{
	}

	@Override
	public void onAdClosed()
	{
	}

	@Override
	public void onAdLeftApplication()
	{
	}
}
