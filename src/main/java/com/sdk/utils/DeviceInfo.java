/*
 * Collects static device helpers for the game: total and free memory, size formatting, screen size
 * and immersive mode, an emulator guess and the current window brightness. Methods without a
 * Context argument get the running game activity from PlatFromDefine; getScreenWidth and
 * getScreenHeight fall back to 0 when it is null, while the others dereference it directly. The
 * brightness reading is kept in a static field shared across calls.
 */
package com.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.view.Display;
import android.view.View;

import com.sdk.define.PlatFromDefine;
import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;

public class DeviceInfo
{
	private static final Logger LOGGER = LoggerFactory.getLogger(DeviceInfo.class);

    private static float currScreenBrightness = 0.0f;
	
	public static ActivityManager getActivityManager()
	{
		Context context = PlatFromDefine.getGameActivity();
		return (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	}
	
	public static long getRAMTotalMemoryInfo()
	{
		//total memory
		String line = "";
		String[] memoryInfo = null;
		long iTotalSize = 0L;
		try
		{
			// Only the first line of /proc/meminfo is parsed: the text after the colon is trimmed
			// and its first space-separated token is taken as kilobytes, so "MemTotal: 3946572 kB"
			// gives 3946572 × 1024 bytes; an IOException yields 0.
			BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
			if ((line = reader.readLine()) != null)
			{
				LOGGER.debug("ram:" + line);
			}
			memoryInfo = line.split(":")[1].trim().split(" ");
			reader.close();
			iTotalSize = Long.valueOf(memoryInfo[0]) * 1024L;
		}catch(IOException e)
		{
			iTotalSize = 0L;
		}
	
		return iTotalSize;
	}
	
	public static long getRAMAvailMemory(Context context)
	{
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem;
	}

	public static boolean externalMemoryAvailable()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public static String formatSize(long size)
	{
		float m = 0F;
		String unit = "";
		if (size >= 1024L)
		{
			// The shift truncates to whole kilobytes before converting to float; sizes under 1024
			// skip this block and format as "0.00" with no unit, and 5,000,000 becomes 4882 KB,
			// then 4.77MB.
			m = size >> 10;
			if (m >= 1024F)
			{
				m = m / 1024F;
				if (m >= 1024F)
				{
					m = m / 1024F;
					unit = "GB";
				}else
				{
					unit = "MB";
				}
			}else
			{
				unit = "KB";
			}
		}
		DecimalFormat format = new DecimalFormat("#0.00");
		format.setGroupingSize(3);
		return format.format(m) + unit;
	}
	
	public static String formatMSize(long size)
	{
		// Always divides by 1024 with truncation and adds no unit, so 2048 gives "2.00" and 1023
		// gives "0.00".
		float m = size >> 10;
		DecimalFormat format = new DecimalFormat("#0.00");
		format.setGroupingSize(3);
		return format.format(m);
	}
	
	public static String getDeviceResolution(int width, int height) { // 屏幕分辨率
		return width + "*" + height;
	}
	
	/** 
     *隐藏虚拟按键，并且全屏 
     */  
    @SuppressLint("NewApi")
	public static void hideNavbar()
    {
    	View decorView = PlatFromDefine.getGameActivity().getWindow().getDecorView();     
    	// The immersive-sticky flag is only available from KitKat (API 19), so older systems keep
    	// their bars.
    	if(getSystemVersion() >= Build.VERSION_CODES.KITKAT)
    	{
	    	int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
	        	| View.SYSTEM_UI_FLAG_FULLSCREEN
	        	| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
	        	| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	        	| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	        	| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
	    	decorView.setSystemUiVisibility(uiOptions);
    	}
     }
    
    public static int getSystemVersion() 
	{
		return Build.VERSION.SDK_INT;
	}
	
	 /**
	  * 获取屏宽
	 */
	public static int getScreenWidth()
	{
		int width = 0;
		Display display = getDisplay();
		if(display != null)
		{
			width=display.getWidth();
		}
		return width;
	}
	
	/**
	 * 获取屏高
	 */
	public static int getScreenHeight()
	{
		int height = 0;
		Display display = getDisplay();
		if(display != null)
		{
			height=display.getHeight();
		}
		return height;
	}
	
	@SuppressWarnings("deprecation")
	private static Display getDisplay()
	{
		Display result = null;
		if (PlatFromDefine.getGameActivity() != null)
		{
			result = PlatFromDefine.getGameActivity().getWindowManager().getDefaultDisplay();
		}
		
		return result;
	}
	
    
    public static boolean isAndroidEmulator()
	{
		boolean goldfish = false;
		String model = Build.MODEL;
		if ( model != null ) 
		{
			// Flags an emulator when the model is exactly "sdk" or contains "_sdk", "sdk_" or
			// "unknown", or when the product contains "unknown"; anything else counts as a real
			// device.
			if ( model.equals("sdk") || model.contains("_sdk")|| model.contains("sdk_") || model.contains("unknown"))
			{
				goldfish = true;
			}
		}
		
		String product = Build.PRODUCT;
		if (!goldfish && product != null)
		{
			if( product.contains("unknown") )
			{
				goldfish = true;
			}
		}
		
		return goldfish;
	}
    
    public static float setScreenBrightness(Activity activity)
    {
    	try
    	{
    		
            // Reads rather than changes the brightness; the window attribute is -1 when no
            // override is set, and if the read throws, the value kept from the previous call,
            // initially 0, is returned.
            currScreenBrightness = activity.getWindow().getAttributes().screenBrightness;
    	}catch (Exception ex)
    	{
    		LOGGER.debug(ex, "setScreenBrightness error.");
    	}
    	
    	LOGGER.debug("setScreenBrightness currScreenBrightness" + currScreenBrightness);
    	return currScreenBrightness;
    }
}
