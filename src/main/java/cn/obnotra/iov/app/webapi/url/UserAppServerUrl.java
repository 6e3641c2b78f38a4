/*
 * Holds user-facing service URLs for login, profile, privacy, teams, friends, parking and audio as
 * static strings that initUrl fills by joining a host field from BaseAppServerUrl with a fixed
 * path. Until initUrl runs every field is null, so callers have to invoke it after the hosts are
 * configured; each call overwrites all fields from the current host values. The grouping of
 * declarations does not decide the host, since several URLs use a host other than the one their
 * group suggests.
 */
package cn.obnotra.iov.app.webapi.url;

public class UserAppServerUrl extends BaseAppServerUrl {

	// ---------------------------------Login-----------------------------------

	public static String LOGIN;
	public static String LOGOUT;
	public static String GET_VALIDATION_SMS_CODE;
	public static String VERIFY_PASSWORD;
	/**
	 * Assigned the authcode verify path, while VERIFY_PASSWORD gets the password verify path.
	 */
	public static String VERIFY_VERIFY_V420;
	public static String GET_OFFLINE_NOTICE;
	public static String REPORT_APP_INFO;
	public static String REGISTER_BY_VALIDATION_CODE;
	public static String LOGIN_BY_VALIDATION_CODE;
	public static String GET_VALIDATION_CODE;
	public static String ACCESS_PELDENO;

	// ---------------------------------User------------------------------------
	public static String GET_USER_INFO_V32;
	public static String UPDATE_USER_INFO;
	public static String UPDATE_USER_DRIVER_LICENSE;
	public static String UPDATE_PELDENO_NO;
	public static String UPDATE_VERIFY_INFO;
	public static String BIND_MOBILE_NO;
	public static String RESET_LOGIN_PWD;
	public static String RESET_PAY_PWD;
	public static String GET_OTHER_USER_INFO;
	public static String CONTACT_SYNCHRONIZATION;
	public static String GET_CONTACT_LIST;
	public static String SET_PUSH_TYPE;
	public static String SET_AUTHORIZE_SWITCH;
	public static String ADD_USER_ALBUM;
	public static String GET_NUM_INFO;
	public static String USER_GPS;
	public static String SET_DISTURB_MODE;
	public static String GET_LIBAO_SCORE;
	public static String PASS_POINT_MOD;
	public static String OBJECT_SWITCH;

	/**
	 * Team sharing fields are declared in the User group but built on hostTeam.
	 */
	public static String TEAM_OUTER_SHARE;

	public static String TEAM_MODIFY;
	public static String TEAM_OUT;

	// -------------------------------------kplay-----------------------------------------------------
	public static String KPLAY_LIST;
	public static String KPLAY_FAVORITE_LIST;
	public static String KPLAY_FAVORITE_EDIT;
	public static String KPLAY_ACTION;
	public static String KPLAY_XM_TRACKS;
	// -------------------------------------interest-tag-----------------------------------------------------
	public static String ADD_INTEREST_LABEL;
	public static String GET_INTEREST_TAG;

	// -------------------------------------Token-----------------------------------------------------
	public static String UPDATE_APP_TOKEN;

	// -------------------------------TEAM-----------------------------------------------------
	public static String CREATE_TEAM;
	public static String CREATE_TEAM_CIRCLE;
	public static String ADD_MEMBER_IN_TEAM;
	public static String TEAM_MEMBER_LIST;
	public static String TEAM_TRANSFER;

	// ------------------------------Growup---------------------------------------------------
	public static String GROW_UP_SEND_POINTS;
	public static String GET_USER_AWARD_DESC;

	// ------------------------------Friends---------------------------------------------------
	public static String GET_FRIENDS_LIST;
	public static String GET_FRIENDS;
	public static String ADD_FRIEND;
	/**
	 * Assigned the friend agree path.
	 */
	public static String VARIFY_FRIEND;
	public static String DELETE_FRIEND;
	public static String FRIEND_REMARK;

	// ------------------------------Parking---------------------------------------------------
	public static String GET_VICINITY_PARKING;
	public static String GET_PARKING_BY_COORDINATE;
	public static String GET_PARKING_BY_REGION;
	public static String UPDATE_PARKING_INFO;

	/**
	 * Assigns every field declared above; order does not matter because each URL depends only on
	 * its host field and a constant path.
	 */
	public static void initUrl() {

		TEAM_OUTER_SHARE = hostTeam + "/team/outer/launch"; // 车主圈，外部，发起共享位置

		PASS_POINT_MOD = hostTeam + "/team/passpoint/edit";

		OBJECT_SWITCH = hostTeam + "/team/shareobject/edit";


		TEAM_MODIFY = hostTeam + "/team/sharetime/edit";
		TEAM_OUT = hostTeam + "/team/member/exit";

		// CREATE_TEAM and CREATE_TEAM_CIRCLE use different paths, exist/create versus add.
		CREATE_TEAM = hostTeam + "/team/group/exist/create";
		CREATE_TEAM_CIRCLE = hostTeam + "/team/group/add";
		ADD_MEMBER_IN_TEAM = hostTeam + "/team/member/add";
		TEAM_MEMBER_LIST = hostTeam + "/team/member/list";
		TEAM_TRANSFER = hostTeam + "/team/leader/transfer";

		// Version suffixes such as _v331 and _v420 are part of the literal path and change the
		// endpoint if edited.
		LOGIN = hostLogin + "/authorize/password/login_v331";
		LOGOUT = hostLogin + "/authorize/logout";
		VERIFY_PASSWORD = hostLogin + "/authorize/password/verify";
		VERIFY_VERIFY_V420 = hostLogin + "/authorize/authcode/verify";
		GET_VALIDATION_CODE = hostLogin + "/authorize/authcode/get_v420";
		LOGIN_BY_VALIDATION_CODE = hostLogin + "/authorize/authcode/login_v420";
		ACCESS_PELDENO = hostLogin + "/thirdpart/login";
		REGISTER_BY_VALIDATION_CODE = hostLogin
				+ "/authorize/mobile/register_v420";
		GET_VALIDATION_SMS_CODE = hostLogin + "/authorize/mosms/get";
		GET_OFFLINE_NOTICE = hostLogin + "/authorize/login/notice/get";
		REPORT_APP_INFO = hostLogin + "/authorize/uselog/upload";

		// User info is read from the v32 path on hostUser.
		GET_USER_INFO_V32 = hostUser + "/user/owner/info/get_v32";
		UPDATE_USER_INFO = hostUser + "/user/info/edit";
		UPDATE_USER_DRIVER_LICENSE = hostUser + "/user/license/edit";
		UPDATE_PELDENO_NO = hostUser + "/user/info/peldeno/edit";
		UPDATE_VERIFY_INFO = hostUser + "/user/info/verify/edit";
		BIND_MOBILE_NO = hostUser + "/user/mobile/bind";
		// Both password resets use hostLogin even though their paths start with /user.
		RESET_LOGIN_PWD = hostLogin + "/user/login/pasword/reset";
		RESET_PAY_PWD = hostLogin + "/user/payment/pasword/reset";

		GET_OTHER_USER_INFO = hostUser + "/user/other/info/get";
		// Contact upload uses a versioned edit path, while reading contacts uses the unversioned
		// get path.
		CONTACT_SYNCHRONIZATION = hostUser
				+ "/user/privacy/contacts/edit_v49";
		GET_CONTACT_LIST = hostUser + "/user/privacy/contacts/get";
		SET_PUSH_TYPE = hostUser + "/user/privacy/pushtype/edit";
		SET_AUTHORIZE_SWITCH = hostUser + "/user/privacy/friend/authorize/edit";
		ADD_USER_ALBUM = hostUser + "/user/info/album/add";
		GET_NUM_INFO = hostUser + "/user/info/stats/get";
		USER_GPS = hostUser + "/user/gps/edit";
		SET_DISTURB_MODE = hostUser + "/user/privacy/disturb/edit";

		GET_INTEREST_TAG = hostUser + "/user/interest/list";
		ADD_INTEREST_LABEL = hostUser + "/user/interest/add";

		// The token update also goes to hostLogin with a /user path.
		UPDATE_APP_TOKEN = hostLogin + "/user/token/edit";
		GROW_UP_SEND_POINTS = hostUser + "/user/growup/points/send";

		// Friend calls have their own host, hostFriend, rather than hostUser.
		GET_FRIENDS_LIST = hostFriend + "/friend/list";
		GET_FRIENDS = hostFriend + "/friend/find";
		ADD_FRIEND = hostFriend + "/friend/add";
		VARIFY_FRIEND = hostFriend + "/friend/agree";
		DELETE_FRIEND = hostFriend + "/friend/del";
		FRIEND_REMARK = hostFriend + "/friend/remark/edit";


		// Parking paths carry no module prefix, so the whole base comes from hostPark.
		GET_VICINITY_PARKING = hostPark + "/get_parking_region";
		GET_PARKING_BY_COORDINATE = hostPark + "/get_nearest_parking";
		GET_PARKING_BY_REGION = hostPark + "/get_region_parking";
		UPDATE_PARKING_INFO = hostPark + "/get_parking";

		// GET_LIBAO_SCORE comes from hostCustomize and the award description from hostAppServer,
		// not hostUser.
		GET_LIBAO_SCORE = hostCustomize + "/customize/libao/score/get";
		GET_USER_AWARD_DESC = hostAppServer + "/car/license_verify/desc_query";

		// 酷音目录、收藏、播放/点赞计数，喜马拉雅音频批量查询
		KPLAY_LIST = hostAppServer + "/kplay/list/get";
		KPLAY_FAVORITE_LIST = hostAppServer + "/kplay/favorite/list";
		KPLAY_FAVORITE_EDIT = hostAppServer + "/kplay/favorite/edit";
		KPLAY_ACTION = hostAppServer + "/kplay/action/add";
		KPLAY_XM_TRACKS = hostAppServer + "/kplay/xm/tracks/get";

	}
}
