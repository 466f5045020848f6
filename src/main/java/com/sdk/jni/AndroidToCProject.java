/*
 * Declares an ordered set of named callback identifiers, grouped by the section comments into
 * general platform, voice, map and location, sharing, store, account and video events. The enum
 * has no fields, constructors or methods, so each constant differs from the others only by its
 * name and its position. That position fixes its ordinal() and its place in values(), so any code
 * that compares or stores ordinals depends on the exact order below.
 */
package com.sdk.jni;

/**
 * Ordinals start at 0 with PLATFORM_CALLBACK_INIT and rise by one per constant in source order;
 * for example PLATFORM_CALLBACK_PAY is 3 and PLATFORM_CALLBACK_DEVICE_INFO is 12.
 */
public enum AndroidToCProject {

    /**
     * Inserting, removing or reordering a constant anywhere shifts the ordinal of every constant
     * after it; only appending after the last constant leaves existing ordinals unchanged.
     */
    PLATFORM_CALLBACK_INIT,
    PLATFORM_CALLBACK_LOGIN,
    PLATFORM_CALLBACK_REGISTER,
    PLATFORM_CALLBACK_PAY,
    PLATFORM_CALLBACK_GAME_PAUSED,
    PLATFORM_CALLBACK_GAME_RESUME,
    PLATFORM_CALLBACK_TRACE_ORDER,
    PLATFORM_CALLBACK_BINDPHONENUM,
    PLATFORM_CALLBACK_SHAREWEIXIN,
    PLATFORM_CALLBACK_REQUESTAPPSTOREPRODUCTINFO,
    PLATFORM_CALLBACK_CHECKLIMITPROGRESS,
    PLATFORM_CALLBACK_ANDROID,
    PLATFORM_CALLBACK_DEVICE_INFO,
    /**
     * PLATFORM_CALLBACK_CHECKAPPUPDATE (ordinal 13) and the later
     * PLATFORM_CALLBACK_CHECK_APP_UPDATE are separate constants with different ordinals, so a
     * switch on one never matches the other.
     */
    PLATFORM_CALLBACK_CHECKAPPUPDATE,
    //////////////////////////////////////////////////////////////////////////////// 语音
    PLATFORM_CALLBACK_VOICE_LOGIN,
    /**
     * The voice block holds twenty constants, from PLATFORM_CALLBACK_VOICE_LOGIN at 14 through
     * PLATFORM_CALLBACK_VOICE_LEAVE_ROOM at 33.
     */
    PLATFORM_CALLBACK_VOICE_LOGOUT,
    PLATFORM_CALLBACK_VOICE_ADD_FRIEND,
    PLATFORM_CALLBACK_VOICE_DEL_FIREND,
    PLATFORM_CALLBACK_VOICE_SEARCH_FRIEND,
    PLATFORM_CALLBACK_VOICE_RECORD_MSG,
    PLATFORM_CALLBACK_VOICE_STOP_RECORD_MSG,
    PLATFORM_CALLBACK_VOICE_PLAY_MSG,
    PLATFORM_CALLBACK_VOICE_STOP_PLAY_MSG,
    PLATFORM_CALLBACK_VOICE_SEND_MSG,
    PLATFORM_CALLBACK_VOICE_GET_MSG,
    PLATFORM_CALLBACK_VOICE_DOWN_MSG,
    PLATFORM_CALLBACK_VOICE_JOIN_CHANNEL,
    PLATFORM_CALLBACK_VOICE_EXIT_CHANNEL,
    PLATFORM_CALLBACK_VOICE_START_TALK,
    PLATFORM_CALLBACK_VOICE_STOP_TALK,
    PLATFORM_CALLBACK_VOICE_EXIT,
    PLATFORM_CALLBACK_VOICE_CHANNEL_REMOVE,
    // CHATTING
    PLATFORM_CALLBACK_VOICE_ENTER_ROOM,
    /**
     * The CHATTING sub-heading does not start a new numbering; ENTER_ROOM and LEAVE_ROOM continue
     * the voice run at 32 and 33.
     */
    PLATFORM_CALLBACK_VOICE_LEAVE_ROOM,
    //////////////////////////////////////////////////////////////////////////////// 语音-

    PLATFORM_CALLBACK_MEMORY_WARNING,
    /**
     * PLATFORM_CALLBACK_MEMORY_WARNING takes 34, right after the voice block, which puts LOGOUT at
     * 35 and ACCOUNT_ID at 40.
     */
    PLATFORM_CALLBACK_LOGOUT,
    PLATFORM_CALLBACK_IOS_WX_SHARE,
    PLATFORM_CALLBACK_IOS_START_REC,
    PLATFORM_CALLBACK_IOS_STOP_REC,
    PLATFORM_CALLBACK_TAKE_SCREENSHOT,
    PLATFORM_CALLBACK_ACCOUNT_ID,

    //////////////////////////////////////////////////////////////////////////////// HOME
    PLATFORM_CALLBACK_GAODE_VIEW_INIT_FINISHED,
    /**
     * Section comments such as HOME and LBS only group the source; the enum has no nesting, and
     * these constants continue the same single sequence.
     */
    PLATFORM_CALLBACK_GAODE_VIEW_HIDE,
    PLATFORM_CALLBACK_MAP_OPERATION,

    PLATFORM_CALLBACK_RAND_CREATE_NPC,
    PLATFORM_CALLBACK_DRAGON_INFO,
    PLATFORM_CALLBACK_OPEN_BAG,
    PLATFORM_CALLBACK_CAMERA_ROTATE,

    PLATFORM_CALLBACK_REFRESH_CAMERA_SCENE,

    PLATFORM_CALLBACK_GET_NEAR_PLAYER_INFO,
    PLATFORM_CALLBACK_GET_PLAYER_POI_INFO,
    PLATFORM_CALLBACK_HIDE_MARK_LIST_VIEW,
    PLATFORM_CALLBACK_CREATE_MAP_3D_MODEL,


    PLATFORM_CALLBACK_REQ_SUPPLY_LIST,
    PLATFORM_CALLBACK_SEND_SUPPLY_INFO,
    PLATFORM_CALLBACK_SCREEN_SHOT_RESULT,
    PLATFORM_CALLBACK_ROTED_MOVE_DIS,
    PLATFORM_CALLBACK_SOUND_PAUSED,
    ///////////////////////    LBS 相关    /////////////////////////////////
    PLATFORM_CALLBACK_LBS_OBJECT_TYPE_HOME,
    /**
     * The seven LBS_OBJECT_TYPE constants, HOME through FOOD_ITEM, sit next to each other, so
     * their ordinals form one unbroken run; adding a constant inside the group would split that
     * run.
     */
    PLATFORM_CALLBACK_LBS_OBJECT_TYPE_ROLE,
    PLATFORM_CALLBACK_LBS_OBJECT_TYPE_TASK_NPC,
    PLATFORM_CALLBACK_LBS_OBJECT_TYPE_SUPPLY_SITE,
    PLATFORM_CALLBACK_LBS_OBJECT_TYPE_NPC,
    PLATFORM_CALLBACK_LBS_OBJECT_TYPE_OTHER_ROLE,
    PLATFORM_CALLBACK_LBS_OBJECT_TYPE_FOOD_ITEM,

    /**
     * The three REFRESH_MAP constants follow straight after the object types and stay separate
     * from them only by name.
     */
    PLATFORM_CALLBACK_LBS_OBJECT_REFRESH_MAP,
    PLATFORM_CALLBACK_LBS_OBJECT_REFRESH_MAP_POI,
    PLATFORM_CALLBACK_LBS_OBJECT_REFRESH_MAP_CLEAR,

    PLATFORM_CALLBACK_LBS_CLICK_GROUND,
    PLATFORM_CALLBACK_MAP_TOUCH_MOVE,
    PLATFORM_CALLBACK_LBS_GPS_STATUE,
    ///////////////////////    LBS -相关    /////////////////////////////////

    //////////////////////////////////////////////////////////////////////////////// HOME -

    //////////////////////////////////////////////////////////////////////////////// 意见反馈
    PLATFORM_CALLBACK_SEARCH_DATA_STRING,
    //////////////////////////////////////////////////////////////////////////////// 意见反馈-

    //////////////////////////////////////////////////////////////////////////////// 微信分享
    PLATFORM_CALLBACK_WCHAT_SHARE,
    //////////////////////////////////////////////////////////////////////////////// 微信分享-

    //////////////////////////////////////////////////////////////////////////////// 腾讯相关
    PLATFORM_CALLBACK_TRACE_ORDER_TENNCENT_BALANCE,
    PLATFORM_CALLBACK_TENNCENT_PAY,
    //////////////////////////////////////////////////////////////////////////////// 腾讯相关-

    //////////////////////////////////////////////////////////////////////////////// replay kit
    PLATFORM_CALLBACK_REPLAYKIT_STATE,
    PLATFORM_CALLBACK_REPLAYKIT_VIDEO,
    PLATFORM_CALLBACK_REPLAYKIT_CHAT,
    PLATFORM_CALLBACK_REPLAYKIT_IS_OPEN,
    //////////////////////////////////////////////////////////////////////////////// replay kit-

    PLATFORM_CALLBACK_SET_KEY_BOARD_WORDS,
    PLATFORM_CALLBACK_SHOW_SUPPLY_INFO,
    PLATFORM_CALLBACK_SHOW_ADVERTISING_INFO,
    //////////////////////////////////////////////////////////////////////////////// Google
    PLATFORM_CALLBACK_GOOGLE_REPLY_LON_LAT,
    //////////////////////////////////////////////////////////////////////////////// Google -

    //////////////////////////////////////////////////////////////////////////////// HuaWei
    PLATFORM_CALLBACK_HUAWEI_PRODUCT_DELIVER,
    PLATFORM_CALLBACK_HUAWEI_CONSUME_POINT_SUCCESS,
    PLATFORM_CALLBACK_HUAWEI_CONSUME_POINT_FAILED,
    PLATFORM_CALLBACK_HUAWEI_ONLINE_TIME_CHECK,
    PLATFORM_CALLBACK_HUAWEI_CANT_CREATE_ORDER_BY_ADULT_FALSE,
    //////////////////////////////////////////////////////////////////////////////// HuaWei _

    //////////////////////////////////////////////////////////////////////////////// Facebook
    PLATFORM_CALLBACK_FACEBOOK_INVITE,
    PLATFORM_CALLBACK_FACEBOOK_FRIEND_RNAK_LIST,
    PLATFORM_CALLBACK_FACEBOOK_SHARE,
    //////////////////////////////////////////////////////////////////////////////// Facebook _

    //////////////////////////////////////////////////////////////////////////////// Vk
    PLATFORM_CALLBACK_VK_FRIENDS_LIST,
    PLATFORM_CALLBACK_VK_INSTALL_FRIENDS_LIST,
    PLATFORM_CALLBACK_VK_INVITE_FRIENDS,
    PLATFORM_CALLBACK_VK_SHARE,
    /**
     * PLATFORM_CALLBACK_DOWNLOAD_FILE lies between the Vk markers but has no VK prefix; only its
     * position, not the section, affects its ordinal.
     */
    PLATFORM_CALLBACK_DOWNLOAD_FILE,
    //////////////////////////////////////////////////////////////////////////////// Vk -

    PLATFORM_CALLBACK_OVERSEA_ACCOUNT_SWITHCED,
    PLATFORM_CALLBACK_BIND_THIRD_TYPE,
    PLATFORM_CALLBACK_FACKBOOK_STATE,
    PLATFORM_CALLBACK_BIND_MOBILE_NUM_STATE,
    PLATFORM_CALLBACK_LOGIN_STATUS_CANCEL,
    PLATFORM_CALLBACK_INVITE_APP_PLAYERS,
    //上传头像结果
    PLATFORM_CALLBACK_UPLOAD_PICTURE_HEADER_RESULT,
    //下载头像结果
    PLATFORM_CALLBACK_DOWNLOAD_PICTURE_HEADER_RESULT,
    PLATFORM_CALLBACK_CHECK_APP_UPDATE,
    PLATFORM_CALLBACK_GAME_ON_BACKPRESSED,
    PLATFORM_CALLBACK_ONREWARDE_VIDEO_ADREWARDER,

    /**
     * Each constant below this one has its own one-line note; the last constant needs no trailing
     * comma because the enum has no body after its constants.
     */
    PLATFORM_CALLBACK_TWITTER_SHARE,
    //获取年龄认证的图片路径
    PLATFORM_CALLBACK_GET_AGE_IMAGE_PATH_RESULT,
    //提交删除账号订单结果回调
    PLATFORM_CALLBACK_SUBMIT_DELETE_ACCOUNT_ORDER_RESULT,
    //查询删除账号订单结回调
    PLATFORM_CALLBACK_QUERY_DELETE_ACCOUNT_ORDER_RESULT,
    //检查账号信息结果回调
    PLATFORM_CALLBACK_CHECK_ACCOUNT_INFO_RESULT,
    //查询IOS授权码
    PLATFORM_CALLBACK_QUERY_IOS_AUTHOR_CODE,
    //233视频
    PLATFORM_CALLBACK_SHOW_VIDEO_233_RESULT
}
