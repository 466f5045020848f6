package com.android.gl2jni;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.drasafen.MyLinelayout;
import com.sdk.utils.DeviceInfo;

public class MyEdit extends EditText
{
	public void setCocos2dxGLSurfaceView( MyLinelayout LinearLayout )
	{
		myLinelayout = LinearLayout;
	}
	
	public MyEdit( Context context )
	{
		super(context);
	}

	public MyEdit( Context context, AttributeSet attrs )
	{
		super(context, attrs);
	}
	
	public MyEdit(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	private MyLinelayout myLinelayout;
	

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event)
	{
	    if (keyCoder == KeyEvent.KEYCODE_BACK)
	    {
	    	if(myLinelayout!=null&&myLinelayout.isKeyboardShow)
	    	{
	    		myLinelayout.requestFocus();
	    		return true;
	    	}
	    }
		return super.onKeyDown(keyCoder, event);
	}
	
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event)
	{
		DeviceInfo.hideNavbar();
		return super.dispatchKeyEventPreIme(event);
	}
}
