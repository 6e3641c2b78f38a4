/*
 * Holds common service URLs as static strings, each built in initUrl by appending a fixed path to
 * a host field inherited from BaseAppServerUrl. The fields stay null until initUrl runs, so it has
 * to be called after the host fields are set; calling it again rebuilds every URL from the current
 * hosts.
 */
package cn.obnotra.iov.app.webapi.url;

public class CommonDataServerUrl extends BaseAppServerUrl {

	// -----------------------Host------------------------------------
	public static String PELDENO_STATS_UPLOAD_LOG;

	// -----------------------Appserver------------------------------------
	public static String CHECK_VERSION_UPDATE;
	public static String GET_APP_INIT_DATA;

	// -----------------------Config------------------------------------
	public static String UPDATE_CUSTOMIZED_DATA;
	public static String CONFIG_AD;
	public static String MSG_AD;
	public static String HOT_CITY;
	public static String GET_CAR_BRAND_LIST;
	public static String GET_CAR_SERIES_LIST;
	public static String GET_CAR_MODEL_LIST;
	public static String GET_CAR_SHAPE_LIST;
	public static String DECODE_QRCODE;
	public static String SPEECH_RECOGNITION_SCENE_CONFIG;

	// ----------------------file upload------------------------------
	public static String UPLOAD_FILE;

	// ----------------------peldeno view------------------------------
	public static String GET_PELDENO_EMOTION_DATA;
	public static String GET_PELDENO_CAR_ACTION_DATA;

	// ----------------------game------------------------------
	public static String GET_CURRENT_TASK_INFO;
	public static String COMPLETE_HONEY_TASK;

	/**
	 * Every field declared above is assigned here; the host varies by group, such as hostConfig
	 * for config lookups, hostAd for the message ad and hostUser for the task calls.
	 */
	public static void initUrl() {
		PELDENO_STATS_UPLOAD_LOG = hostBehaviorStat + "/statistics/upload";
		CHECK_VERSION_UPDATE = hostAppServer + "/config/version/update/get";
		GET_APP_INIT_DATA = hostConfig + "/config/initialize/get";
		UPDATE_CUSTOMIZED_DATA = hostConfig + "/config/customize/get";
		CONFIG_AD = hostConfig + "/config/ad/get";
		HOT_CITY = hostConfig + "/config/hotcity/list";
		GET_CAR_BRAND_LIST = hostConfig + "/config/car/brand/list";
		GET_CAR_SERIES_LIST = hostConfig + "/config/car/series/list";
		GET_CAR_MODEL_LIST = hostConfig + "/config/car/series/model/year";
		GET_CAR_SHAPE_LIST = hostConfig + "/config/car/outline/list";
		DECODE_QRCODE = hostConfig + "/config/qrcode/checkqrcode";

		// Built on hostAppServer rather than hostConfig, unlike the other entries of the Config
		// group.
		SPEECH_RECOGNITION_SCENE_CONFIG = hostAppServer
				+ "/config/voice/recognition/get";

		UPLOAD_FILE = hostFileUpLoad + "/file/authupload";

		MSG_AD = hostAd + "/msg/ad/get";

		// peldeno view
		GET_PELDENO_EMOTION_DATA = hostAppView + "/images/phiz/dynamic-phiz.json";
		GET_PELDENO_CAR_ACTION_DATA = hostAppView + "/images/car_habit/car_habit.json";
		
		// Task URLs are built on hostUser, though the fields sit in this common class.
		GET_CURRENT_TASK_INFO=hostUser+"/user/task/current";
		COMPLETE_HONEY_TASK=hostUser+"/user/task/welfare/app";

	}

}
