package com.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.sdk.define.PlatFromDefine;
import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;

import java.io.File;

/**
 * The game's data folder (the disk dir) and its free space.
 */
public class SDCardScanner
{
	private static final Logger LOGGER = LoggerFactory.getLogger(SDCardScanner.class);

	/**
	 * The external files dir of the game's context while external storage is mounted, else its
	 * internal files dir; created when missing. Ends in "/".
	 */
	public static String getDiskDir()
	{
		Context context = PlatFromDefine.getContext();
		File dir;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			dir = context.getExternalFilesDir(null);
		}else
		{
			dir = context.getFilesDir();
		}
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + "/";
	}

	/**
	 * Available space of the disk dir in MB, as a decimal string; null when it can't be read.
	 */
	public static String getAllMemorySize()
	{
		try
		{
			StatFs stat = new StatFs(getDiskDir());
			long size = stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / 1024 / 1024;
			return String.valueOf(size);
		}catch (Exception e)
		{
			LOGGER.error(e, "getAllMemorySize error.");
			return null;
		}
	}
}
