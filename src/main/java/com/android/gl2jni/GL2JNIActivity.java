/*
 * Hosts a native game: on creation it sets up the analytics and channel SDK layers, copies bundled
 * assets to the disk directory when the bundled version differs, loads the native libraries, and
 * builds a frame that stacks a custom layout over a text field. Lifecycle callbacks are forwarded
 * to native code through GL2JNILib for music on and off, and through NxJNIManager for pause,
 * resume and back messages. NxJNIManager is given the main looper and then the game-system and
 * platform modules at the end of onCreate. The static path helpers read the activity back through
 * PlatFromDefine, so they rely on onCreate having registered it.
 */
package com.android.gl2jni;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.drasafen.MyLinelayout;
import com.sdk.define.LogConfig;
import com.sdk.define.PlatFromDefine;
import com.sdk.handle.NxGameSystem;
import com.sdk.handle.NxPlatForm;
import com.sdk.jni.AndroidToCProject;
import com.sdk.jni.NxJNIManager;
import com.sdk.utils.DeviceInfo;
import com.sdk.utils.IniReader;
import com.sdk.utils.MemoryWatcher;
import com.sdk.utils.SDCardScanner;
import com.sdk.utils.ScreenObserver;
import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;
import com.snail.mobilesdk.collect.action.ActionLog;
import com.snail.mobilesdk.collect.ads.AdsLog;
import com.snail.mobilesdk.core.MobileSDK;
import com.snail.mobilesdk.platform.MobileSDKUtil;
import com.tortetro.anysdklib.base.AnySDK;
import com.tortetro.anysdklib.base.AnySDKActivity;
import com.soLibraryManager.FileUtils;
import com.soLibraryManager.LibraryManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.fmod.FMOD;

public class GL2JNIActivity extends AnySDKActivity
{
    public MyEdit edittext;	
    private static final Logger LOGGER = LoggerFactory.getLogger(GL2JNIActivity.class);
	/**
	 * Native libraries, loaded in array order by loadSOLibrarys and removed by deleteSOLibrarys;
	 * each name N maps to a file libN.so, e.g. fmod to libfmod.so.
	 */
	private final String[] _soLibs = {"fmod", "fmodstudio", "uuid_shared", "cryptocli", "snail_real_audio_client", "fm_main"};
	
    public MyLinelayout getLinearLayout() {
		return linearLayout;
	}

	/**
	 * Runtime permissions that requestPermissions asks for together under REQ_CODE.
	 */
	private final String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, 
    		Manifest.permission.READ_EXTERNAL_STORAGE,
    		Manifest.permission.READ_PHONE_STATE,
    		Manifest.permission.ACCESS_FINE_LOCATION,
    		Manifest.permission.RECORD_AUDIO,
    		Manifest.permission.CAMERA,
    		Manifest.permission.ACCESS_NETWORK_STATE};
	/**
	 * onRequestPermissionsResult compares incoming results against this code to pick out the
	 * answer to that permission request.
	 */
	private static final int REQ_CODE = 7895160;
	
	public FrameLayout framelayout = null;
    public MyLinelayout linearLayout = null;
    
    /**
     * Created in InitGL2View and read by onGenericMotionEvent without a null check, so it must
     * exist before motion events arrive; being static, it is shared by all instances.
     */
    public static EventAxis m_Axis;
    
    /**
     * Returns the disk directory from SDCardScanner; paths elsewhere in this class are built by
     * appending file names straight onto this value.
     */
    public static String getSetUpPath() {
    	String sdPath = SDCardScanner.getDiskDir();
    	LOGGER.debug("getSetUpPath:"+sdPath);
    	return sdPath;
    }
    
    /**
     * Reads the APK path through the activity registered in PlatFromDefine, so it relies on
     * onCreate having called setGameActivity.
     */
    public static String getPackagePath() {
    	String path = PlatFromDefine.getGameActivity().getPackageResourcePath();
    	LOGGER.debug("getPackagePath:"+path);
    	return path;
    }
    
    @Override
    public void onStart() {
    	super.onStart();
        ActionLog.onStart();
        AdsLog.onStart(LogConfig.getMediaID(), LogConfig.getAccount(), LogConfig.getGameID());
    }

	@Override
    public void onRestart() {
		super.onRestart();
	}
	
    /**
     * Music is stopped first, and the pause message goes to native code only once InitGL2View has
     * built the layout; after that come the stop logs and super.onStop.
     */
    @Override
    public void onStop() {	
    	//end music
		GL2JNILib.controlMusic(0);
		if(linearLayout != null) {
			NxJNIManager.getInstance().CallCProject(AndroidToCProject.PLATFORM_CALLBACK_GAME_PAUSED, null);
		}
		// Blocks this callback for 500 ms after the pause message; an interrupt only prints the
		// trace and the stop sequence carries on.
		try{
			Thread.sleep(500);
		}catch(InterruptedException e) {
			e.printStackTrace();
		}
		LOGGER.debug("onStop");
		ActionLog.onStop();
		AdsLog.onStop(LogConfig.getMediaID(), LogConfig.getAccount(), LogConfig.getGameID());
		super.onStop();
    }
    
    @Override
    public void onPause() {
		super.onPause();
		LOGGER.debug("onPause");
    }
    
    /**
     * Music restarts before super.onResume, and the layout's onResume runs only once it exists;
     * the resume message goes to native code unconditionally, unlike the pause message in onStop.
     */
    @Override
    public void onResume() {
    	//begin music
		GL2JNILib.controlMusic(1);
		LOGGER.debug("onResume");
		super.onResume();
		if(linearLayout!=null) {
			linearLayout.onResume();
		}
		NxJNIManager.getInstance().CallCProject(AndroidToCProject.PLATFORM_CALLBACK_GAME_RESUME, null);
    }
    
    /**
     * Releases the layout, runs the framework teardown and closes FMOD, then kills its own
     * process, so statics such as m_Axis and the registered activity start fresh on the next
     * launch.
     */
    @Override
    public void onDestroy() {
    	
		if(linearLayout!=null) 
		{
			linearLayout.onDestroy();
		}
		super.onDestroy();	
		FMOD.close();
		android.os.Process.killProcess(android.os.Process.myPid());  
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
		LOGGER.debug("onConfigurationChanged");
    }
    
    /**
     * Order matters: MobileSDK and the platform's AnySDK hook run before super.onCreate, the
     * activity is registered before helpers read it, stale libraries are cleared by the copy step
     * before loading, and loading comes before the first GL2JNILib native call, since a JNI method
     * links only once its library is loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Initialisation is skipped when MobileSDK already has a context.
        if( MobileSDK.getContext() == null ){
            MobileSDK.initialize(this);
        }
        NxPlatForm platForm = NxPlatForm.getInstance();
        platForm.onAnySDKInit(this);
    	super.onCreate(savedInstanceState);
    	FMOD.init(this);
    	
		PlatFromDefine.setGameActivity(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);    
		DeviceInfo.hideNavbar();
		// May return early without copying when space is short; onCreate still continues, and
		// finish runs only when the dialog button is pressed.
		CopyFilesFromAPK();

		//fmod加载so
		loadSOLibrarys();
		GL2JNILib.setActivity(this);
		LogConfig.LoadConfig(this);
		LogConfig.SetConfigPath();
		MemoryWatcher.StartMemoryWatcher();
		MobileSDKUtil.init("", 2, false, this);
		// 探针sdk采集地址
		MobileSDKUtil.dataCollectInit(LogConfig.getDataCollectFile());
		// crash日志
		MobileSDKUtil.crashInitExceptionCatcherNew(String.valueOf(LogConfig.getGameID()), LogConfig.getChannelName(), LogConfig.getChannelID(), false, SDCardScanner.getDiskDir() + "trace.log");
		// action日志
		MobileSDKUtil.actionInit(LogConfig.getGameID(), LogConfig.getChannelID());
		// 启动日志
		MobileSDKUtil.actionLaunch();
		// 激活日志
		MobileSDKUtil.actionActivate();
		// 初始化渠道sdk
		MobileSDKUtil.initChannelSDK();

		// Builds the views and m_Axis; the screen-off listener below reads linearLayout, so it is
		// registered after this.
		InitGL2View(savedInstanceState);
		ScreenObserver screenObserver = new ScreenObserver(this);
		screenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener(){
			@Override
			public void onScreenOn() {
			}

			@Override
			public void onScreenOff() {
				//force hide IME when screen off
				boolean isForceHideIME = DeviceInfo.getSystemVersion() == Build.VERSION_CODES.LOLLIPOP;
				if( isForceHideIME ){
					InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(linearLayout.getWindowToken(),0);
				}
			}
			
		});
		// The handler gets the main looper first; then the game-system module and the same
		// platform instance used above for the AnySDK hook are added.
		NxJNIManager.getInstance().InitJniHandler(this.getMainLooper());
		NxJNIManager.getInstance().addJNIModule(new NxGameSystem());
		NxJNIManager.getInstance().addJNIModule(platForm);		
    }

	/**
	 * super.onBackPressed is not called, so the activity is not finished here; native code is told
	 * of the press and exiting is left to AnySDK.exitGame.
	 */
	@Override
	public void onBackPressed() {
		LOGGER.debug("onBackPressed");
		NxJNIManager.getInstance().CallCProject(AndroidToCProject.PLATFORM_CALLBACK_GAME_ON_BACKPRESSED, null);
		AnySDK.exitGame();
	}
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOGGER.debug("onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
    	LOGGER.debug("onNewIntent");
    	super.onNewIntent(intent);
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus) {
			// Hides the navigation bar again each time the window regains focus.
			DeviceInfo.hideNavbar();
		}
	}
	
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		LOGGER.debug("onGenericMotionEvent");
		m_Axis.CheckChange(event);
		return super.onGenericMotionEvent(event);
	}
	  
	public static void OnStep(float fDt) {
	}

	/**
	 * Each library is loaded from filesDir/dll/lib<name>.so, e.g. fmod from
	 * .../files/dll/libfmod.so, with the bare file name and library name passed alongside, in
	 * _soLibs order.
	 */
	private void loadSOLibrarys() {
		final int size = _soLibs.length;
		for(int i=0; i < size; ++i) {
			String sdPath = getFilesDir().getAbsolutePath() + "/";
			String tSDPathOfSo = sdPath + "dll/lib"+ _soLibs[i] + ".so";
			Log.d("loadSOLibrarys()", "tSDPathOfSo==" + tSDPathOfSo);
			LibraryManager.loadFromSdCard(this,
	                tSDPathOfSo,
	                "lib" + _soLibs[i] + ".so",
	                _soLibs[i]);
		}
	}
	
	/**
	 * Removes two copies of each library: one in the private app_libs directory (getDir adds the
	 * app_ prefix) and one under filesDir/dll; the first loop skips files that do not exist.
	 */
	private void deleteSOLibrarys() {
		final int size = _soLibs.length;
		for(int i=0; i < size; ++i) {
			File dir = this.getDir("libs", MODE_PRIVATE);
			File extractedLibFile = new File(dir, "lib"+ _soLibs[i] + ".so");
			if (extractedLibFile.exists()) {
				extractedLibFile.delete();
			}
		}
		for(int i=0; i < size; ++i) {
			
			String sdPath = getFilesDir().getAbsolutePath() + "/";
			String tSDPathOfSo = sdPath + "dll/lib"+ _soLibs[i] + ".so";
			FileUtils.deleteFile(tSDPathOfSo);
		}
	}

    /**
     * Deletes any leftover so.tmp, then on a first run (see isFirstRun) clears the cached
     * libraries, checks space and copies every asset named in ResFileList.dat to the disk
     * directory under the same relative name; with an unchanged version nothing is copied.
     */
    private void CopyFilesFromAPK() {
    	
        //从APK包中拷贝res等文件到SDCARD
    	String sPath = SDCardScanner.getDiskDir();
    	File file = new File(sPath + "so.tmp");
    	if (file.exists()) {
    		file.delete();
		}

        if ( isFirstRun() ) 	// 不相同则解压缩
        {
        	LOGGER.debug("isFirstRun");
        	// 删除so库文件
			deleteSOLibrarys();
			try
			{
				IniReader iniRead = new IniReader(this,"config.ini",true);		
				String rSize = iniRead.getValue("ResourceSize", "value");
				String sdcardSize = SDCardScanner.getAllMemorySize();
				// A null size reading counts as 0, so any positive ResourceSize then fails the
				// check; e.g. ResourceSize 500 against a reading of 300 also shows the dialog.
				if(sdcardSize == null)
				{
					sdcardSize = "0";
				}
				long freeSize = Long.valueOf(sdcardSize);
				long resourceSize = Long.valueOf(rSize);
				// 判断SD卡空间
				if(freeSize< resourceSize)
				{   								
					AlertDialog.Builder builder = new AlertDialog.Builder(this);  
					builder.setMessage("SD卡空间不足！").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int id){
							finish();
						}
					});
					builder.create().show();
					// Leaves before any file is copied; the dialog's only button ends the
					// activity.
					return;
				}															
			}catch(IOException e)
			{   
				// An IOException while reading config.ini is only logged, and copying goes ahead
				// without the space check.
				LOGGER.error(e, "config.ini 访问失败");
			}

        	//copy 临时记录文件
        	FileUtils.assetToFile(this, "ResFileList.dat", sPath+"ResFileList.dat");

        	// The list file is first extracted from the assets and then read back; a null list
        	// copies nothing further.
        	ArrayList<String> mlist = FileUtils.readFileToList(sPath+"ResFileList.dat");

        	if(mlist != null){
        		for(String sfile : mlist) {
        			//复制文件
        			FileUtils.assetToFile(this, sfile, sPath+sfile);
        		}
        	}
        }
    }

    /**
     * Returns false only when version.ini exists in the disk directory and its [app] version
     * string equals the bundled asset's exactly, e.g. 1.2 vs 1.2; 1.2 vs 1.3, a missing file or
     * any exception gives true and so a full re-copy.
     */
    private boolean isFirstRun() {
    	boolean isFirst = true;

    	//判断版本号和配置是否相同
    	try {   		
    		if(new File(SDCardScanner.getDiskDir()+"version.ini").exists())
    		{
    			IniReader oldConfig = new IniReader(this,SDCardScanner.getDiskDir()+"version.ini",false);
    			IniReader newConfig = new IniReader(this,"version.ini",true);   
    			String oldVersion = oldConfig.getValue("app", "version");
    			String newVersion = newConfig.getValue("app", "version");
    			if (newVersion.compareTo(oldVersion)==0){
    				isFirst = false;
    			}
    		}
    	}
    	catch (Exception e) {
    	}
    	return isFirst;
    }
	
	public static String getSysPackagePath() {
		return PlatFromDefine.getGameActivity().getPackageCodePath();
	}
     
   	public static void openScreenKeepOn(){
   		
   	}
   	
   	public static void closeScreenKeepOn(){
   	
   	}
   	
   	/**
   	 * Puts the text field and the custom layout in one FrameLayout, with the layout added second
   	 * and so drawn on top, links the two both ways, hands the asset manager to native code and
   	 * makes the frame the content view.
   	 */
   	private FrameLayout InitGL2View(Bundle savedInstanceState) {

        linearLayout = new MyLinelayout(getApplication());
        GL2JNILib.setasset(this.getAssets());
        
        ViewGroup.LayoutParams framelayout_params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                           ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup.LayoutParams edittext_layout_params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                           ViewGroup.LayoutParams.WRAP_CONTENT);

        edittext = new MyEdit(this);
        framelayout = new FrameLayout(this);

        framelayout.setLayoutParams(framelayout_params);
        edittext.setLayoutParams(edittext_layout_params);

        edittext.setMyLinelayout(linearLayout);
        edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edittext.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        
        linearLayout.SetEditText(edittext);
        // The keyboard starts hidden; MyEdit's Back handling reads the layout's isKeyboardShow
        // state afterwards.
        linearLayout._HideImeKeyBoard();
        framelayout.addView(edittext);
        framelayout.addView(linearLayout);
        setContentView(framelayout);
        
        m_Axis = new EventAxis();
        
        return framelayout;
    }
  
	private void requestPermissions() ///////取得指定权限
    {
		ActivityCompat.requestPermissions(this, permission, REQ_CODE);
    }
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only results for REQ_CODE are examined, and the loop stops at the first denied entry.
		if( requestCode == REQ_CODE )          //是否是这个请求所返回的结果
		{               
			for(int i=0;i<grantResults.length;i++) 
			{
				if(grantResults[i] != PackageManager.PERMISSION_GRANTED)  //被用户拒绝了
				{ 
					break;
				}
			} 
		}
	}
}
