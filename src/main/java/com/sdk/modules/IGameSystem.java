/*
 * Declares game-system operations; four return their results packed in a CVarList, and the rest
 * take strings or numbers and return nothing.
 */
package com.sdk.modules;

import com.sdk.utils.CVarList;

public interface IGameSystem
{

	void onGMCrash();
	
	
	void setPastContent(String str);
	CVarList getPastContent();

	void onGooglePushRequest();
	void onGameBulletinBoard(String tag);
	
	void onExitApp(int code);
	
	CVarList invokeGameUserCentenrIsEnabled();
	
	CVarList isAndroidEmulator();
	
	CVarList canUseCamera();
	
	void onShowHtmlPanel(String url, double w, float x, float y);
}
