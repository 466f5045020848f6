package com.sdk.jni;

/**
 * The engine's calls into the shell. Each constant is named exactly as the module method it reaches
 * (NxJNIManager finds the method of that name on a registered module): IGameSystem's methods, then
 * IPlatForm's, in declaration order (IPlatForm.onAnySDKInit is not the engine's). A constant's
 * ordinal is the number the engine sends, so new constants belong at the end, and none should be
 * moved or deleted.
 */
public enum CProjectToAndroid {

    /**
     * Ordinal 0. IGameSystem's methods run to onShowHtmlPanel (9); IPlatForm's start at
     * setOrientaion (10).
     */
    onGMCrash,
    setPastContent,
    getPastContent,
    onGooglePushRequest,
    onGameBulletinBoard,
    onExitApp,
    invokeGameUserCentenrIsEnabled,
    isAndroidEmulator,
    canUseCamera,
    onShowHtmlPanel,
    setOrientaion,
    onLoginPlatForm,
    onLogoutPlatForm,
    onSwitchAccount,
    isCanSwitchAccount,
    onPlayIsShow,
    onLogin,
    onChuiziToken,
    OnSetAccountActiveId,
    SetGyroState,
    onCreateOrderWithPlatForm,
    onCreateOrderAbroad,
    onPayOrder,
    onCreateRole,
    onLevelUp,
    onEnterPlatFormUserCenter,
    onCreateNPCAddress,
    onShowPayTypeSelectPage,
    GetGLConfig,
    GetSDConfigPath,
    setHardWare,
    checkAppUpdate,
    ShowNearPlayerInfo,
    upLoadPicHead,
    downLoadPicHead,
    requestSelfPermission,
    onCreateNPCCount,
    checkAccountInfo,
    updateMapMonster,
    performPlatformFuncGetSupplyOpenState,
    setSupplyInfo,
    SetSupplyViewState,
    SetSupplyViewInfo,
    getTaskInfo,
    viewTaskDragonInfo,
    onShowAchievement,
    onShowUrl,
    gameOpenMapFreshVisuals,
    setVisualRange,
    setRandomNPCInfo,
    GetCpuTypeInfo,
    setHomeInfo,
    getLbsServerSupplyInfo,
    getHomeViewStateInfo,
    onInviteByFB,
    onShareByFB,
    onPraiseByFB,
    onConsumeHuaWeiPoint,
    onCreateHouseAddress,
    wchatShare,
    onOpenCamera,
    getAgeAppropriateImageUrl,
    showAgeAppropriateImage,
    clickAgeAppropriateImage,
    deleteAgeAppropriateImage,
    showAgreement,
    queryDeleteAccountOrder,
    submitDeleteAccountOrder,
    startDownLoadApp,
    putPastPadString
}
