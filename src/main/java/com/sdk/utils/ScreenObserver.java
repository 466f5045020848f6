/*
 * Registers a broadcast receiver on the given context for the screen-on and screen-off actions and
 * passes each one to the matching method of the listener.
 */
package com.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a listener when the screen turns on or off.
 */
public class ScreenObserver
{
	private Context mContext;
	private ScreenStateListener mScreenStateListener;

	public ScreenObserver(Context context)
	{
		mContext = context;
	}

	public void requestScreenStateUpdate(ScreenStateListener listener)
	{
		// The listener is set before registering, since the receiver reads this field each time a
		// broadcast arrives.
		mScreenStateListener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		mContext.registerReceiver(new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				// Only the two actions in the filter reach here, and any other action is ignored.
				if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
				{
					mScreenStateListener.onScreenOn();
				}else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
				{
					mScreenStateListener.onScreenOff();
				}
			}
		}, filter);
	}

	public interface ScreenStateListener
	{
		void onScreenOn();

		void onScreenOff();
	}
}
