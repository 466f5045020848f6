/*
 * Declares the JNI bridge between the Java shell and the native game: static native methods push
 * lifecycle, screen, touch, key, text, sensor, camera, map and location data into native code, and
 * two plain static methods let native code call back into Java. A native method here links only
 * once its library is loaded, and GL2JNIActivity loads its libraries in onCreate before its first
 * call. Calls coming from native code are passed to the NxJNIManager singleton, synchronously
 * through InvokePlatFuncSync or asynchronously through MessageFromCProject.
 */
package com.android.gl2jni;

import android.content.res.AssetManager;

import com.sdk.jni.NxJNIManager;

public class GL2JNILib 
{
	/**
	 * Gives the activity to native code; onCreate calls it right after loading the libraries.
	 */
	public static native void setActivity( GL2JNIActivity mAct );
	
	public static native void init(int width, int height);
	
	public static native void axis(int cmd, int axCode, float value);
	
	/**
	 * The sensor entries from here to magnetic share one shape: an event timestamp followed by
	 * three axis values.
	 */
	public static native void accel(long timestamp, float x, float y, float z);
	
	public static native void lineaccel(long timestamp, float x, float y, float z);
	
	public static native void rotation(long timestamp, float x, float y, float z);
	
	public static native void orientation(long timestamp, float x, float y, float z);
	
	public static native void gyroscope(long timestamp, float x, float y, float z);
	
	public static native void gravity(long timestamp, float x, float y, float z);

	public static native void magnetic(long timestamp, float x, float y, float z);

	public static native void step();
	
	public static native void setscrinfo(int x, int y, float w, float h);
	
	public static native void setkeys(String str);
	
	public static native void setmeminfo(int x, int y, int z);
	
	public static native void keyup(int keycode, int utf8);
	public static native void keydown(int keycode, int utf8);
	public static native void keylongpress(int keycode, int utf8);
	
	/**
	 * inserttext, backspace, backspaceNum and movetoend edit the native-side text; TextInputWraper
	 * moves to the end, deletes the old text's length and inserts the new text.
	 */
	public static native void inserttext(String text);
	
	public static native void backspace();
	
	public static native void backspaceNum( int index );
	
	public static native void movetoend();

	public static native void setaxis(String obj);

	
	public static native void touchupall(int fingers, long timestamp);

	public static native void touchupdate(int index, float x, float y, long timestamp);
	
	public static native void touchscale( float d );
	
	public static native void touchend(int x, float y, float z);

	public static native void touchbegin(int x, float y, float z);
	public static native void touchmove(int x, float y, float z);
	public static native void touchup(int x, long y);
	

	/**
	 * Receives the activity's AssetManager in InitGL2View before the views are shown.
	 */
	public static native void setasset(AssetManager am);

	public static native void refreshCamera(byte[] image, int width, int height ,int offset);
	
	// 返回值为输入框的内容。
	public static native String getcontexttext();
	
	public static native void showKeyboard( int type );
	
	public static native void hideKeyboard();
	
	/**
	 * GL2JNIActivity passes 1 in onResume and 0 in onStop.
	 */
	public static native void controlMusic( int iFlag );
	
	public static native void updateMapData(float[] buildLat, float[] buildLon, float x, float y, float center_lat, float center_lon, int level, int maptype);


	 // ------CompassJni------
    public static native void getCompassRatote( float fRotate);
    
    public static native void setHorizontalDegree(float degree);
    
    public static native void getGyroRotate(float x,float y);
    
    public static native void getGyroGravity(float x,float y);
    
    public static native void showusbdev();
    public static native void addusbdev(int index,String eventName);
    public static native void delusbdev(int index);
    
    public static native void javatrace(int handle, String str);
   
    public static native void onRandCreateNPC(int serialID, int count, int center_x, double lat, double lon, String mapID);

    public static native void CreateARRole(float x, float y, float z, String key);
    
    /**
     * Tell native code whether a gyroscope and an orientation sensor are supported.
     */
    public static native void setSupportGyroscope(boolean bSupport);
    public static native void setSupportOrientation(boolean bSupport);

    // ------ 判断玩家走路 ---------
    public static native void isPlayWalk( int iFlag );
    
    //gaode map touch callback
    public static native void onMapClickGround(float m_lat, float m_lon, float world_bottom_z);
    
    
	public static native void SetPlatformInfoFormAndorid( String UniqueID,String ChannelID,String ChannelType, int CountryID );
	public static native void OnPlatformLoginOut();

	
	
	public static native void createStructureStage( int result, int flag, double latitude, double longitude );
	
	//LBS
	public static native void GetNearPlayerInfo( double longitude, double latitude, String json, int size, int type );
	
	public static native void CreateLbsSupply( double longitude, double latitude, float setScale, float setRotate, float setHeight, String m_stevi, int type, String modeName, float lenlon, float lenlat, String desc, String title );
	public static native void CreateLbsTask( double longitude, double latitude, float setScale, float setRotate, float setHeight, String m_stevi, float lenlon, float lenlat );
	public static native void CreateLbsHome( double longitude, double latitude, float setScale, float setRotate, float setHeight, String m_stevi, int type, String modeName, String nick, int price, String hash, int pvp, int charge, float lenlon, float lenlat );
	public static native void ReFreshTheLbsTypeMapVisuals( int m_x, int m_y, String json );  //更新方格视野内的lbs
	public static native void ReFreshPoiTheLbsTypeMapVisuals( float center_longitude, float center_latitude, int size );  //更新视野内的poi
	public static native void ClearTheLbsTypeMapVisuals( int ignore_type ); //清空视野，但是忽略ignore_type类型对象
	public static native void CreateLbsVisual( double longitude, double latitude, float setScale, float setRotate, float setHeight, String m_sPath, float lenlon, float lenlat, String m_sNXCTag, String m_sNXCTagClick, String m_sLable_a, String m_sLable_b, int m_type );
	public static native void  getCreateNpcCount( int id, int num, double latitude, double longitude );
	public static native void  getCreateNpcInfo( int id, double latitude, double longitude, int count, String tag );
	public static native void requestSupplyList(double longitude, double latitude);														 

	
	/**
	 * Sends native code a message chosen by an enum value with a raw byte payload, the outbound
	 * direction of MessageFromCProject.
	 */
	public static native void MessageFromAndroidProject( int AndroidProjectEnum, byte[] message );
	
	
	/**
	 * Native code calls this for an immediate answer; the enum value and bytes go unchanged to
	 * NxJNIManager and its returned object goes back as is.
	 */
	public static Object InvokePlatFuncSync(int PlatFuncUIEnum, byte[] param)
	{
		return NxJNIManager.getInstance().receiveSynchronousCall(PlatFuncUIEnum, param);
	}
	
	// called from native code, handed on to NxJNIManager
	public static boolean MessageFromCProject( int CProjectEnumArg, byte[] message ) {
		// The boolean from NxJNIManager goes straight back to the native caller.
		return NxJNIManager.getInstance().receiveAsynchronousCall(CProjectEnumArg, message);
	}
}
