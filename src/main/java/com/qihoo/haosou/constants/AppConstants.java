/*
 * Gathers the app's shared constants and a few mutable static fields. Most members are fixed tag
 * strings, process names, extra or broadcast keys and refresh codes. The non-final static fields
 * act as process-wide state: the refresh flag, network status, last location, floating-window flag
 * and local app injection text. Nothing here is computed, so callers read and write these fields
 * directly. Because static fields live per process, each of the processes named below holds its
 * own separate copy of this mutable state.
 */
package com.qihoo.haosou.constants;

import com.amap.api.location.AMapLocation;

public class AppConstants {

	/**
	 * Mutable and unsynchronized, so a value written here is visible to all code in the same
	 * process but not to other processes of the app.
	 */
	public static boolean NEED_TO_REFRESH = false;
	public final static String PUSH_TAG = "frompush";
	public final static String VOICE_TAG = "fromvoice";
	public final static String QUICK_NOTIFICATION_KEY = "quick_search";

	/**
	 * Tags for searches started from the result page; each differs from the matching index-page
	 * tag below, so the two entry points can be told apart.
	 */
	public static final String SRC_RESULT_VOICE = "msearch_czapp_result_voice";
	public static final String SRC_RESULT_SUG = "msearch_czapp_result_sug";
	public static final String SRC_RESULT_TYPE = "msearch_czapp_result_type";
	public static final String SRC_RESULT_INPUT = "msearch_czapp_result_input";
	public static final String SRC_SEARCH_RESULT_HISTORY = "msearch_czapp_result_history";
	// 首页网页搜索框
	public static final String SRC_HOMEPAGE = "msearch_czapp_home"; // 搜索栏顶部，linkurl
	public static final String SRC_INDEX_HOTWORDS = "msearch_czapp_index_hotwords"; // 搜索热词,hotwords
	public static final String SRC_INDEX_SUG = "msearch_czapp_index_sug"; // 键入sug，webtip
	public static final String SRC_INDEX_NEWS = "msearch_czapp_newscard"; // newscard
	public static final String SRC_INDEX_INPUT = "msearch_czapp_index_input"; // webtyped
	public static final String SRC_INDEX_VOICE = "msearch_czapp_index_voice"; // voice
	public static final String SRC_SEARCH_INDEX_HISTORY = "msearch_czapp_index_history"; // history
	// 客户端搜索
	public static final String SRC_APP_BANNER = "msearch_czapp_banner"; // 应用广告位
	public static final String SRC_APP_INDEX_HOTWORD = "msearch_czapp_index_hot"; // 应用热词
	public static final String SRC_APP_PUSH = "msearch_czapp_push"; // 应用推送
	public static final String SRC_APP_SUG_URL = "msearch_czapp_url_sug"; // 引导搜应用url，sug
	public static final String SRC_APP_SUG_HOSTWORD = "msearch_czapp_result_hot"; // 引导搜应用热词，sug_type，包名强制搜应用
	/**
	 * This tag lacks the shared prefix that every other tag here carries.
	 */
	public static final String SRC_DEFAULT = "cs_app";
	public static final String SRC_WIDGET = "msearch_czapp_widget";


	public static final String INTENT_FROM = "intent_from_where";
	/**
	 * The main process uses the package name, and the others append a ":suffix", which is
	 * Android's form for extra processes of one app; the running process name can be matched
	 * against these to tell them apart.
	 */
	public static final String PROCESS_NAME_MAIN = "com.qihoo.haosou.subscribe.vertical.wallpaper";
	public static final String PROCESS_NAME_PLUGIN = "com.qihoo.haosou.subscribe.vertical.wallpaper:plugin";
	public static final String PROCESS_NAME_WANTU = "com.qihoo.haosou.subscribe.vertical.wallpaper:wantu";
	public static final String PROCESS_NAME_PUSH_SERVICE = "com.qihoo.haosou.subscribe.vertical.wallpaper:push";
	public static final String INTENT_FROM_SELF = "intent_from_self";

	// service
	public static final String PARAM_SPEECH = "speech";
	/**
	 * Key strings shared by writer and reader, so changing a value here changes it for both at
	 * once.
	 */
	public static final String PARAM_SRC = "src";
	public static final String PARAM_CLASS_NAME = "class_name";
	public static final String PARAM_PAUSE_DOWNLOAD = "pause_download";
	public static final String PARAM_START_DOWNLOAD = "start_download";
	public static final String PARAM_RESTART_DOWNLOAD = "restart_download";
	public static final String PARAM_SEARCH_TYPE = "search_type";
	public static final String PARAM_APP_BEAN = "app_bean";
	public static final String PARAM_QUERY = "query";
	public static final String PARAM_DOWNLOAD_COMMAND = "download_command";

	// URL
	public static final String BLANK_URL = "about:blank";
	// brocast

	public static final String BROCAST_ACTION_NAME_EXIT_APP = "EXIT_APP";

	// 发送的参数
	public static final String BROCAST_PARAM_PUSH = "push";
	// 要下载的壁纸的Bean
	public static final String BROCAST_PARAM_DOWNLOAD_BEAN = "wallpaper_id_bean";
	// xml中的开始下载
	public static final String BROCAST_PARAM_START_DOWNLOAD = "wallpaper_start_download";
	// xml中的删除下载
	public static final String BROCAST_PARAM_DELETE_DOWNLOAD = "wallpaper_delete_download";
	// xml中的重新命名下载
	public static final String BROCAST_PARAM_RENAME_DOWNLOAD = "wallpaper_rename_download";
	// xml中的停止下载
	public static final String BROCAST_PARAM_STOP_DOWNLOAD = "wallpaper_stop_download";
	// 发送过来的参数
	public static final String BROCAST_PARAM_CONMMAND_DOWNLOAD = "wallpaper_conmmand_download";
	// 下载成功的
	public static final String BROCAST_PARAM_SUCCESS_DOWNLOAD = "wallpaper_success_download";
	// 下载正在加载的
	public static final String BROCAST_PARAM_LOADING_DOWNLOAD = "wallpaper_loading_download";
	// 过滤发送给服务的Action
	public static final String BROCAST_FILTER_DOWNLOAD = "wallpaper_brocast_download";

    /**
     * Broadcast actions match only on exact string equality, so a sender and its receiver must
     * both use these constants.
     */
    public final static String BROCAST_FILTER_ALARM_CHANGE = "worldcup_alarm_change";//世界杯提醒list刷新

    public final static String BROCAST_FILTER_LOCATION_CHANGE = "localtion_change";//定位服务

	/**
	 * Distinct small integer codes from 0 to 4, usable as switch cases.
	 */
	public static final int REFRESH_DATA = 0;
	public static final int REFRESH_NEWS = 1;
	public static final int REFRESH_WEATHER = 2;
	public static final int REFRESH_QUERY = 3;
	public static final int REFRESH_EMPTY = 4;

	/**
	 * More extra keys; PARAM_DATA differs from its own name's lowercase form, so use the constant
	 * rather than a literal.
	 */
	public static final String PARAM_SHOW_SPLASH = "show_splash";
	public static final String PARAM_TITLE = "title";
	public static final String PARAM_URL = "url";
	public static final String PARAM_DATA = "param_data";
	public static final String PARAM_WIDGET_SEARCH = "widget_search";
	public static final String PARAM_SEARCH_MOVE = "search_move";
	/*
	 * 表示网络状况的变量
	 */
	public static int NET_WORK_STATUE;

	/**
	 * Stays null until some code assigns a location, so any reader must handle null.
	 */
	public static AMapLocation LOCATION_INFO = null;

	//	 有悬浮窗案例是否显示标记
	public static boolean sShowHideParts = false;
	 
	//	 本地应用注入信息
	public static String LOCAL_APP_INJECT = "";
}
