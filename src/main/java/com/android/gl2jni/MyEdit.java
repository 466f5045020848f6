/*
 * Text field for game input that gives the Back key to its layout while the keyboard is up and
 * hides the navigation bar again on every key event.
 */
package com.android.gl2jni;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.drasafen.MyLinelayout;
import com.sdk.utils.DeviceInfo;

public class MyEdit extends EditText
{
	public void setMyLinelayout( MyLinelayout linearLayout )
	{
		myLinelayout = linearLayout;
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
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // With the keyboard showing, Back moves focus to the layout and is consumed by returning
	    // true; otherwise default handling runs.
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	if(myLinelayout!=null&&myLinelayout.isKeyboardShow)
	    	{
	    		myLinelayout.requestFocus();
	    		return true;
	    	}
	    }
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event)
	{
		DeviceInfo.hideNavbar();
		return super.dispatchKeyEventPreIme(event);
	}
}
