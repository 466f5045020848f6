/*
 * Declares the platform-facing interface: each operation is a void call or a getter with plain
 * parameters, and its only boolean is the account-switch check. Most methods take ints and
 * strings, one takes the host Activity at initialization, and the account-check and delete-account
 * calls receive a CVarList whose entry order and types are the contract between caller and
 * implementer. Several methods pass numeric-looking values such as prices, amounts and some
 * heights and levels as strings, so callers convert them before the call.
 */
package com.sdk.modules;

import android.app.Activity;

import com.sdk.utils.CVarList;

public interface IPlatForm
{
	
	/**
	 * 设置屏幕方向
	 * @param nDir
	 */
	void setOrientaion(int nDir);
	
	/**
	 * 平台初始化
	 * @param attachActivity
	 */
	void onAnySDKInit(Activity attachActivity);
	
	/**
	 * 平台登录
	 * @param extra
	 */
	void onLoginPlatForm(int extra);
	
	/**
	 * 平台注销
	 */
	void onLogoutPlatForm();
	
	void onSwitchAccount();
	
	boolean isCanSwitchAccount();
	
	/**
	 * 聊天的语音是否开启或关闭
	 */
	void onPlayIsShow(int extra);
	
	
	/**
	 * 切换账号登录对应返回char类型account参数
	 * @param loginType
	 * @param unionid
	 * @param sessionid
	 * @param wechat_channel
	 * @param account
	 * @param nickname
	 * @param token
	 * @param ext
	 */
	void onLogin(
			int loginType,
			String unionid,
			String sessionid,
			int wechat_channel,
			String account,
			String nickname,
			String token,
			String ext);
	
	void onChuiziToken(String access_token, String open_id);
	
	/** 
	 * 选择的账户类型 （wechat、qq）
	 */
	void OnSetAccountActiveId(int uid, String key, String psw);
	
	
	void SetGyroState(int extra);
	
	/**
	 * Takes the product count as a String alongside the order, user, product and price fields; the
	 * overseas variant below swaps the count for a card ID and a product list.
	 */
	void onCreateOrderWithPlatForm(
			String orderID,
			String userID,
			String productName,
			String productPrice,
			String productCount,
			String ext);
	
	/**
	 * 购买商品
	 * @param orderID
	 * @param userID
	 * @param productName
	 * @param productPrice
	 * @param card_ID
	 * @param ext
	 * @param productList
	 */
	void onCreateOrderAbroad(
			String orderID,
			String userID,
			String productName,
			String productPrice,
			String card_ID,
			String ext,
			String productList);
	
	/**
	 * Passes fourteen order fields by position, with only count and area as ints and money, coin
	 * number and amount as strings, so argument order must match exactly.
	 */
	void onPayOrder(
			String str_orderID,
			String str_UserID,
			int count,
			int area,
			String cpOrderID,
			String productID,
			String productName,
			String money,
			String coinNum,
			String ext,
			String notifyUrl,
			String str_Amount,
			String extention,
			String extra);
	
	
	void onCreateRole(
			String str_roleID,
			String str_roleName,
			String lvl,
			String extra);
	
	void onLevelUp(
			int nOldLvl,
			String str_areaID,
			String str_sourceID,
			String str_openID,
			String str_token);
	
	void onEnterPlatFormUserCenter();

	/**
	 * The x position is an int but the y position is a String, unlike onCreateNPCCount below,
	 * which takes both positions as ints.
	 */
	void onCreateNPCAddress(
			int xPos,
			String yPos);
	
	void onShowPayTypeSelectPage();
	
	/**
	 * Returns a String, as do GetSDConfigPath and GetCpuTypeInfo; these three are the interface's
	 * only String-returning methods.
	 */
	String GetGLConfig();
	
	String GetSDConfigPath();
	
	void setHardWare(
			int width,
			String height,
			String lvl);
	
	void checkAppUpdate(String str);
	
	void ShowNearPlayerInfo(String sid);
	
	/**
	 * Width, height and type are ints, while the image location is given as separate path and name
	 * strings.
	 */
	void upLoadPicHead(
			int width,
			int height,
			int nType,
			String path,
			String name);
	
	void downLoadPicHead(
			String url, 
			String pic);

	void requestSelfPermission(String permission);
	
	void onCreateNPCCount(
			int xPos,
			int yPos,
			String lvl);
	
	void checkAccountInfo(CVarList extra);
	
	void updateMapMonster();
	
	void performPlatformFuncGetSupplyOpenState(
			String funcName,
			int supplyId);
	
	void setSupplyInfo(
			int width,
			String height);

	void SetSupplyViewState(int extra);
	
	void SetSupplyViewInfo(
			int width,
			int height);
	
	void getTaskInfo(
			int width,
			int height,
			String extra);
	
	void viewTaskDragonInfo(
			int width,
			int height,
			String extra);
	
	void onShowAchievement();
	
	void onShowUrl(String extra);
	
	void gameOpenMapFreshVisuals(int extra);
	
	void setVisualRange(
			int width,
			int height);
	
	void setRandomNPCInfo(
			int width,
			String height);
	
	String GetCpuTypeInfo();
	
	void setHomeInfo(
			int width,
			int height,
			String extra);
	
	void getLbsServerSupplyInfo(
			int width,
			String height);
	
	void getHomeViewStateInfo(int extra);
	
	void onInviteByFB(
			String title,
			String description);
	void onShareByFB(
			String title,
			String description,
			String url,
			String photo);
	void onPraiseByFB(String extra);
	
	void onConsumeHuaWeiPoint(String extra);
	
	void onCreateHouseAddress(
			int width,
			int height,
			String extra);
	
	void wchatShare(
			String title, 
			int nShareSceneType);
	
	void onOpenCamera(int extra);
	
	void getAgeAppropriateImageUrl();
	
	void showAgeAppropriateImage();
	
	void clickAgeAppropriateImage();
	
	void deleteAgeAppropriateImage();
	
	void showAgreement();
	
	
	void queryDeleteAccountOrder(CVarList extra);
	void submitDeleteAccountOrder(CVarList extra);
	
	void startDownLoadApp();
	void putPastPadString(String str);
}
