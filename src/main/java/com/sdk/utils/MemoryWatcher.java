/*
 * Starts a single watcher that polls available RAM and tells the native side once it falls below a
 * threshold. One thread runs a Looper and creates the Handler; a second thread waits for it, reads
 * the threshold from config.ini and schedules the first check at once. After that, checks repeat
 * every 30 seconds until the warning is sent, and then rescheduling stops.
 */
package com.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.gl2jni.GL2JNIActivity;
import com.sdk.define.PlatFromDefine;
import com.sdk.jni.AndroidToCProject;
import com.sdk.jni.NxJNIManager;
import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;

import java.io.IOException;

// 监视内存使用
public class MemoryWatcher
{
	private static final Logger LOGGER = LoggerFactory.getLogger(MemoryWatcher.class);
	/**
	 * Volatile so the waiting thread sees the Handler created on the looper thread.
	 */
	private volatile Handler checkMemoryloopHandler;
	private NxJNIManager _jni = NxJNIManager.getInstance();
	
	private static MemoryWatcher _self = null;
	public static void StartMemoryWatcher()
	{
		// Only one watcher is ever created; if no game activity exists yet, nothing is stored and
		// a later call can start it.
		if(_self != null)
		{
			return;
		}
		
		GL2JNIActivity activity = PlatFromDefine.getGameActivity();
		
		if ( activity != null )
		{	
			_self = new MemoryWatcher();
			_self.startWatcher(activity);
		}
	}
	
	private void startWatcher(final Context context)
	{
		LOGGER.debug("MemoryWatcher is started.");
		//新建线程循环调用，避免阻塞
        new Thread(new Runnable(){
            public void run() {
                Looper.prepare();
                checkMemoryloopHandler = new Handler();
                Looper.loop();
            }
        }).start();
        
        //获取内存大小，并开始检测
		new Thread(new Runnable()
		{
			public void run()
			{
				try {
					// Waits until the looper thread has created the handler.
					do {
						Thread.sleep(100);
					} while (checkMemoryloopHandler == null);
					int interval = 0;
					// The threshold is in kilobytes, matching the free-memory value computed in
					// checkMemorySize; 20 applies when the config key is absent, empty or zero.
					long freeMemorySize = 20;
					//读取配置文件
					String warnValue = null;
					try {
						IniReader iniReader = new IniReader(context, GL2JNIActivity.getSetUpPath() + "config.ini", false);
						warnValue = iniReader.getValue("FreeMemory","warnvalue");
					} catch (IOException e) {
						LOGGER.error(e, "config.ini 访问失败");
					}
					//读取配置文件
					// Without the file or the key, the default threshold is kept.
					int iniFreeMemorySize  = TextUtils.isEmpty(warnValue) ? 0 : Integer.valueOf(warnValue);
					if(iniFreeMemorySize != 0)
					{
						freeMemorySize = iniFreeMemorySize;
					}
					//检测内存大小
					checkMemorySize(context, interval, freeMemorySize);	
				} catch (Exception e) {
					// Also reached when warnvalue is not an integer, in which case no memory check
					// is ever scheduled.
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 检测内存大小
	private void checkMemorySize(final Context context, int interval, final long warnMemorySize)
	{
		if(checkMemoryloopHandler == null)
		{
			return;
		}
		checkMemoryloopHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					//获取可用内存(KB)
					long freeMemorySize = DeviceInfo.getRAMAvailMemory(context) / 1024;
					LOGGER.debug("freeMemorySize",freeMemorySize,"warnMemorySize",warnMemorySize);
					//与配置大小比较
					if(freeMemorySize < warnMemorySize)
					{
						LOGGER.debug("发送内存不足提示~！");
						//通知C++内存不足
						CVarList args = new CVarList();
						// After the warning no further check is posted, so this watcher sends at
						// most one warning.
						_jni.CallCProject(AndroidToCProject.PLATFORM_CALLBACK_MEMORY_WARNING,args);
					} else
					{
						//重新检测
						checkMemorySize(context, 30000, warnMemorySize);
					}
					
				} catch(Exception e)
				{
					LOGGER.error(e,"checkMemorySize error!");
				}
			}
		}, interval);
	}
}
