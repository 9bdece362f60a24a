/*
 * Holds string constants in one interface, with the rest split into nested interfaces by topic:
 * tab bar visibility, heartbeat, channel cache, user actions and user state. Nothing here runs.
 * Every field is implicitly public, static and final, and every nested interface is implicitly
 * public and static, so callers read values as BroadCastConstant.X or
 * BroadCastConstant.UserAction.X. Each value is a string literal, which makes each field a
 * compile-time constant that the compiler copies into every class that references it.
 */
package com.huawei.ott.model;

/**
 * A class that implements this interface gets the top-level constants and the nested interface
 * names as simple names. Constants inside a nested interface still need that interface's name, as
 * in UserAction.USER_ACTION_TASK_ID.
 */
public interface BroadCastConstant
{
    /**
     * Changing any value here means recompiling every class that uses it, because the literal is
     * inlined at each use site. An old class file keeps the old text and no longer matches the new
     * value.
     */
    String COM_HUAWEI_OTT_APP_EXIT = "com.huawei.ott.app.exit";
    
    /**
     * The field name has an app part that the value lacks, so read the value rather than guessing
     * it from the name.
     */
    String COM_HUAWEI_OTT_APP_UPGRADE = "com.huawei.ott.upgrade";
    
    /**
     * This value is the value of COM_HUAWEI_OTT_APP_UPGRADE followed by .callback. A prefix test
     * for the upgrade value therefore also accepts this one, while an equality test keeps the two
     * apart.
     */
    String UPGRADE_CALLBACK = "com.huawei.ott.upgrade.callback";
    
    /*******
     * 关掉因为登录操作，引起的所有http请求
     ****/
    String LOGIN_CANCEL_ALL_TASK = "com.huawei.ott.login.cancel_all.task";
    
    /*****
     * 扫描到二维码后，设备列表页面回到前台
     *****/
    String COM_HUAWEI_OTT_CANCEL_BACK_PRESS_DEVICE_LIST = "com.huawei.ott.cancel.device.activity.fresh";
    
    /*****
     * 扫描二维码解除绑定成功
     *****/
    String COM_HUAWEI_OTT_LOGOUT_SUCCESS = "com.huawei.ott.logout.success";
    
    String CAST_REFOCUS = "com.huawei.ott.module.tv.activity.castrefocus";
    
    String PLAY_NEXT_VOD = "com.huawei.ott.module.tv.activity.playnextvod";
    
    String COM_HUAWEI_OTT_DISCONNECT_CAST_VIEW = "com.huawei.ott.disconnect.castview";
    
    String COM_HUAWEI_OTT_LOGIN_PROFILE_SUCCESS = "com.huawei.ott.login.profile.success";
    
    /**
     * Unlike most values here, this one lacks the long dotted prefix the others share, so a prefix
     * check on that prefix would leave it out.
     */
    String REMINDERINFOS_REFRESH = "reminderinfos.refresh";
    
    String COM_HUAWEI_OTT_USER_MISTRUST_CERTIFICATE = "com.huawei.ott.user.mistrust.certificate";
    
    String COM_HUAWEI_OTT_LOGOUT = "com.huawei.ott.logout";
    
    String COM_HUAWEI_OTT_LOGIN_ACTIVITY_FINISH = "com.huawei.ott.login.activity.finish";
    
    String COM_HUAWEI_OTT_EXIT_PLAY_ACTIVITY = "com.huawei.ott.exit.playactivity";
    
    /**
     * This value has the shape of a qualified class path rather than the short event form used
     * nearby, but it is still only compared as text.
     */
    String COM_HUAWEI_OTT_LOGIN_PRIVACY = "com.huawei.ott.login.activity.SignPrivacyStatementActivity";
    
    // 用于刷新登录页面数据
    String COM_HUAWEI_OTT_LOGIN_ACTIVITY_REFRESH = "com.huawei.ott.login.activity.fresh";
    
    String COM_HUAWEI_OTT_LOGIN_PROFILE = "com.huawei.ott.login.profile";
    
    // 通知各个界面停止播放
    String COM_HUAWEI_OTT_STOP_PLAY = "com.huawei.ott.player.stop.play";
    
    String COM_HUAWEI_OTT_USER_STB_FLOATVIEW = "com.huawei.ott.user.stb.floatview";
    
    String COM_HUAWEI_OTT_SETTING_SHOWUPGRADE = "com.huawei.ott.setting.show.upgrade";
    
    /**
     * This differs from Heartbeat.COM_HUAWEI_OTT_STOP_HEARTBEAT: this value ends in heartbeat.stop
     * and that one in stop.heartbeat. The two never compare equal, so one cannot stand in for the
     * other.
     */
    String COM_HUAWEI_OTT_HEARTBEAT_STOP = "com.huawei.ott.heartbeat.stop";
    
    String COM_HUAWEI_OTT_REMINDER_DIALOG_REFRESH = "com.huawei.ott.reminder.dialog.refresh";// ReminderDialog刷新数据
    
    String COM_HUAWEI_OTT_AUDIO_CHANNEL_NOTIFICATION = "com.huawei.ott.audio.channel.notification";
    
    /**
     * This value uses a much longer path than its neighbours and is not equal to
     * COM_HUAWEI_OTT_AUDIO_CHANNEL_NOTIFICATION above. The two are separate identifiers even
     * though both mention audio.
     */
    String COM_HUAWEI_OTT_AUDIO_SERVICE_STOP = "com.huawei.ott.sdk.OTTSDK.AudioChannelNotificationWidget.BROADCAST_AUDIO_NOTIFICATION_SERVICE_STOP";
    
    /********* tab bar visibility binding relative event begin **********/
    interface TabBarVisibility
    {
        /**
         * The public static final modifiers written in the nested interfaces repeat what the
         * language already implies. The UserState fields, which omit them, end up with exactly the
         * same modifiers.
         */
        public static final String COM_HUAWEI_OTT_TABBAR_VISIBLE = "com.huawei.com.tabBarVisible";
        
        public static final String COM_HUAWEI_OTT_TABBAR_INVISIBLE = "com.huawei.com.tabBarInvisible";
        
        /**
         * This is a third string next to the visible and invisible values, ending in .key. It
         * equals neither of them, so comparing against it never matches either.
         */
        public static final String COM_HUAWEI_OTT_TABBAR_VISIBILITY_KEY = "com.huawei.com.tabBarVisibility.key";
    }
    
    /********* tab bar visibility binding relative event end **********/
    
    /********* Heartbeat relative event begin **********/
    @Deprecated
    interface Heartbeat
    {
        /**
         * Heartbeat is marked deprecated, so the compiler warns at each reference made through it,
         * such as Heartbeat.COM_HUAWEI_OTT_HEARTBEAT_RESPONSE. The values themselves still compile
         * and resolve normally.
         */
        public static final String COM_HUAWEI_OTT_HEARTBEAT_CHANNEL_UPDATE = "com.huawei.ott.heartbeat.channel.update";
        
        public static final String COM_HUAWEI_OTT_HEARTBEAT_RESPONSE = "com.huawei.ott.heartbeat.response";
        
        public static final String COM_HUAWEI_OTT_HEARTBEAT_CHANNEL_DYNAMIC_PROPERTIES_UPDATE = "com.huawei.ott.heartbeat.dynamicProperties.update";
        
        public static final String COM_HUAWEI_OTT_HEARTBEAT_PVR_UPDATE = "com.huawei.ott.heartbeatpvr.update";
        
        public static final String COM_HUAWEI_OTT_HEARTBEAT_SERIES_PVR_UPDATE = "com.huawei.ott.heartbeat.series.pvr.update";
        
        public static final String COM_HUAWEI_OTT_HEARTBEAT_REMOTE_PVR_UPDATE = "com.huawei.ott.heartbeatremote.pvr.update";
        
        public static final String COM_HUAWEI_OTT_HEARTBEAT_ALL_CHANNEL_UPDATE = "com.huawei.ott.heartbeat.allChannel.update";
        
        public static final String COM_HUAWEI_OTT_HEARTBEAT_CPVR_UPDATE = "com.huawei.ott.heartbeat.cpvr.update";
        
        public static final String COM_HUAWEI_OTT_HEARTBEAT_SERIES_NPVR_UPDATE = "com.huawei.ott.heartbeat.series.npvr.update";
        
        public static final String COM_HUAWEI_OTT_HEARTBEAT_NPVR_UPDATE = "com.huawei.ott.heartbeat.npvr.update";
        
        public static final String COM_HUAWEI_OTT_HEARTBEAT_REMINDER_UPDATE = "com.huawei.ott.heartbeat.reminder.update";
        
        public static final String COM_HUAWEI_OTT_HEARTBEAT_LOCK_UPDATE = "com.huawei.ott.heartbeat.lock.update";
        
        public static final String COM_HUAWEI_OTT_HEARTBEAT_FAVORITE_UPDATE = "com.huawei.ott.heartbeat.favorite.update";
        
        public static final String COM_HUAWEI_OTT_HEARTBEAT_PROFILEUPDATE = "com.huawei.ott.heartbeat.profile.update";
        
        public static final String COM_HUAWEI_OTT_HEARTBEAT_PPV_UPDATE = "com.huawei.ott.heartbeat.ppv.update";
        
        public static final String COM_HUAWEI_OTT_HEARTBEAT_VERSION_NEW = "com.huawei.ott.heartbeat.version.new";
        
        public static final String COM_HUAWEI_OTT_HEARTBEAT_VERSION_OLD = "com.huawei.ott.heartbeat.version.old";
        
        public static final String COM_HUAWEI_OTT_HEARTBEAT_BOOKMARK_UPDATE = "com.huawei.ott.heartbeat.bookmark.update";
        
        /**
         * This start value and the stop value below share word order, start.heartbeat and
         * stop.heartbeat, and differ only in their first word.
         */
        public static final String COM_HUAWEI_OTT_START_HEARTBEAT = "com.huawei.ott.start.heartbeat";//start heartbeat
        
        public static final String COM_HUAWEI_OTT_STOP_HEARTBEAT = "com.huawei.ott.stop.heartbeat";//stop heartbeat
    }
    
    /********* Heartbeat relative event end **********/
    
    
    
    /********* ChannelCache relative event begin **********/
    interface ChannelCache
    {
        /**
         * This is the only member of ChannelCache; callers reach it as
         * BroadCastConstant.ChannelCache.COM_HUAWEI_OTT_CHANNEL_CACHE_UPDATE.
         */
        public static final String COM_HUAWEI_OTT_CHANNEL_CACHE_UPDATE = "com.huawei.ott.channel.cache.update";
    }
    
    /********* ChannelCache relative event end **********/
    
    /********* UserAction relative event begin **********/
    interface UserAction
    {
        /**
         * Most UserAction values share one long prefix ending in user.action, then add a verb such
         * as create, delete or query and then the object. The group of user.action values further
         * down drops the part before user.action.
         */
        public static final String COM_HUAWEI_OTT_USER_ACTION_AUDIO_CHANNEL = "com.huawei.ott.user.action.audio.channel";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_SORT_FAVORITE = "com.huawei.ott.user.action.sort.favorite";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_SCORE_VOD = "com.huawei.ott.user.action.score.vod";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_SCORE_CHANNEL = "com.huawei.ott.user.action.score.channel";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_DELETE_PVR = "com.huawei.ott.user.action.delete.pvr";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_CREATE_REMINDER = "com.huawei.ott.user.action.create.reminder";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_DELETE_LOCK = "com.huawei.ott.user.action.delete.lock";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_UPDATE_PRODUCT = "com.huawei.ott.user.action.update.product";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_REFRESH_PROFILE = "com.huawei.ott.user.action.refresh.profile";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_UPDATE_CUSTOM_CHANNEL_NO = "com.huawei.ott.user.action.update.custom.channel.no";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_CREATE_LOCK = "com.huawei.ott.user.action.create.lock";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_CANCEL_SUBSCRIBE = "com.huawei.ott.user.action.cancel.subscribe";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_CREATE_FAVORITE = "com.huawei.ott.user.action.create.favorite";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_DELETE_FAVORITE = "com.huawei.ott.user.action.delete.favorite";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_QUERY_LOCK = "com.huawei.ott.user.action.query.lock";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_DELETE_REMINDER = "com.huawei.ott.user.action.delete.reminder";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_QUERY_FAVORITE = "com.huawei.ott.user.action.query.favorite";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_QUERY_ALL_CHANNEL_DYNAMIC_PROPERTIES = "com.huawei.ott.user.action.query.allchannel.DynamicProperties";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_UPDATE_PVR = "com.huawei.ott.user.action.update.pvr";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_QUERY_ALL_CHANNEL = "com.huawei.ott.user.action.query.allchannel";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_CREATE_PVR = "com.huawei.ott.user.action.create.pvr";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_REPLACE_PRODUCT = "com.huawei.ott.user.action.replace.product";
        
        /**
         * The periodic and single variants are the CREATE_PVR value plus a suffix. A prefix test
         * on the create.pvr value therefore matches all three, while equality picks exactly one.
         */
        public static final String COM_HUAWEI_OTT_USER_ACTION_CREATE_PVR_PERIODIC = "com.huawei.ott.user.action.create.pvr.periodic";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_CREATE_PVR_SINGLE = "com.huawei.ott.user.action.create.pvr.single";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_CANCEL_PVR_SINGLE_PLAYBILLID = "com.huawei.ott.user.action.cancel.pvr.single.playbillid";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_CANCEL_PVR_BY_ID_SINGLE_PLAYBILLID = "com.huawei.ott.user.action.cancel.pvr.by.id.single.playbillid";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_CANCEL_PVR_SINGLE_TASKID = "com.huawei.ott.user.action.cancel.pvr.single.taskid";
        
        /**
         * This value has two dots in a row before favorite. It equals only that exact character
         * sequence, so senders and receivers should both reference this constant rather than
         * retype the text.
         */
        public static final String COM_HUAWEI_OTT_USER_ACTION_DATA_CHANGE_FAVORITE = "com.huawei.ott.user.action.datachange..favorite";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_MANAGE_PLAYLIST_CONTENT = "com.huawei.ott.user.action.manage.playlist.content";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_MANAGE_FAVORITE_CATALOG = "com.huawei.ott.user.action.manage.favorite.catalog";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_MANAGE_PLAYLIST = "com.huawei.ott.user.action.manage.playlist";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_SUBSCRIBE_PRODUCT = "com.huawei.ott.user.action.subscribe.product";
        
        /**
         * From here to USER_ACTION_IS_DOWNLOAD_SUCCESS, the values are short names that start with
         * user.action, without the longer prefix of the action values around them. This value is
         * also the start of the USER_ACTION_REQUEST_EXTENDSPARAM value, so a prefix test on it
         * matches both.
         */
        public static final String USER_ACTION_REQUEST = "user.action.request";
        
        public static final String USER_ACTION_REQUEST_EXTENDSPARAM = "user.action.request.extendsParam";
        
        public static final String USER_ACTION_RESPONSE = "user.action.response";
        
        public static final String USER_ACTION_TASK_ID = "user.action.task.id";
        
        public static final String USER_ACTION_CHANNEL_ID = "user.action.channel.id";
        
        public static final String USER_ACTION_PROGRAM_ID = "user.action.program.id";
        
        public static final String USER_ACTION_IS_DOWNLOAD_SUCCESS = "user.action.is.download.success";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_SUBSCRIBE_TVOD = "com.huawei.ott.user.action.subscribe.tvod";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_DELETE_BOOKMARK = "com.huawei.ott.user.action.delete.bookmark";
        
        public static final String COM_HUAWEI_OTT_USER_ACTION_CREATE_BOOKMARK = "com.huawei.ott.user.action.create.bookmark";
    }
    
    /********* UserAction relative event end **********/
    
    /********* UserState relative event begin **********/
    interface UserState
    {
        /**
         * The fields here leave out public static final but still get those modifiers implicitly,
         * the same as the explicit ones in the other nested interfaces.
         */
        String COM_HUAWEI_OTT_GUEST_USER_INTERFACE_FORBID = "com.huawei.ott.guest.user.interface.forbid";
        
        /**
         * This is a short value without the long dotted prefix, and it is not equal to the guest
         * forbid value above.
         */
        String FORBID_INTERFACE = "forbid.interface";
    }
    /********* UserState relative event end **********/
}
