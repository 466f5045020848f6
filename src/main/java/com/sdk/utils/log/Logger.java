package com.sdk.utils.log;

import android.util.Log;

/**
 * Writes through android.util.Log under the tag given by LoggerFactory.
 */
public class Logger
{
	private final String tag;

	Logger(String tag)
	{
		this.tag = tag;
	}

	/**
	 * The parts are joined with a space: debug("size", 10) logs "size 10".
	 */
	public void debug(Object... parts)
	{
		StringBuilder sb = new StringBuilder();
		for (Object part : parts)
		{
			if (sb.length() > 0)
			{
				sb.append(' ');
			}
			sb.append(part);
		}
		Log.d(tag, sb.toString());
	}

	public void debug(Throwable e, String msg)
	{
		Log.d(tag, msg, e);
	}

	public void error(Throwable e, String msg)
	{
		Log.e(tag, msg, e);
	}
}
