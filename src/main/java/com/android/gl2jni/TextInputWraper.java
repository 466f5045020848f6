/*
 * Mirrors edits of the layout's text field into native text: in normal mode each change replaces
 * the whole native text, while in full-screen IME mode the text is sent only when an editor action
 * fires, ending in a newline.
 */
package com.android.gl2jni;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.drasafen.MyLinelayout;
import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;

public class TextInputWraper implements TextWatcher, TextView.OnEditorActionListener
{
	private static final Logger LOGGER = LoggerFactory.getLogger(TextInputWraper.class);
	  
	private MyLinelayout myLinelayout;
	private String mOriginText;
	private String mText;

	public TextInputWraper(MyLinelayout linearLayout )
	{
		myLinelayout = linearLayout;
	}
	  
	private boolean isFullScreenEdit()
	{
		InputMethodManager imm = (InputMethodManager) myLinelayout.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.isFullscreenMode();
	}

	public void setOriginText(String originText)
	{
		mOriginText = originText == null ? "" : originText;
	}

	public void afterTextChanged(Editable s)
	{
		// 如果为全屏显示则不处理
		if( isFullScreenEdit() ){
			return;
		}
			
		// mText still holds the text captured in beforeTextChanged, so ab becoming abc deletes 2
		// characters from the end and then inserts abc.
		int setTextLength = mText.length();
		GL2JNILib.movetoend();
		GL2JNILib.backspaceNum(setTextLength);
		mText = s.toString();						
		GL2JNILib.inserttext(mText);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		mText = s.toString();
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	public boolean onEditorAction(TextView pTextView, int actionID, KeyEvent keyEvent)
	{  
		if (myLinelayout.getEditText() == pTextView && isFullScreenEdit()){
			if (mOriginText == null)
				mOriginText = "";

			GL2JNILib.movetoend();
			// Deletes as many characters as the text had when setOriginText last ran, then inserts
			// the field's text with one trailing newline: empty gives a lone newline, hi gives hi
			// plus a newline.
			for (int i = mOriginText.length(); i > 0; i--) 
				GL2JNILib.backspace();

			String str = pTextView.getText().toString();
		
			if (str.compareTo("") == 0){
				str = "\n";
			}
			if ('\n' != str.charAt(str.length() -1)){
				str += '\n';
			}
			GL2JNILib.inserttext(str);
			LOGGER.debug(String.format("insert text %s", str));
		}

		if (actionID == EditorInfo.IME_ACTION_DONE){
			myLinelayout.requestFocus();
		}
		
		// Returning false leaves the action to the default handling as well.
		return false;
	}
}
