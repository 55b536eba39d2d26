package com.obnodor.mobile.api;

/**
 * The <code>IMobileConstants</code> defines all constants which are available for a client.
 */
public interface IMobileConstants
{

	/** prefix for all mobile values. */
	public static final String PREFIX_MOBILE = "Mobile.";
	
	/** prefix for client properties. */
	public static final String PREFIX_PROPERTY = PREFIX_MOBILE + "property.";
	
	/** prefix for client headers. */
	public static final String PREFIX_CLIENT = PREFIX_MOBILE + "client.";
	
	/** property key for base url. */
	public static final String PROP_BASEURL = PREFIX_MOBILE + "baseUrl";
	
	/** property key for operating system name. */
	public static final String PROP_OSNAME = PREFIX_MOBILE + "OS.name";
	
	/** property key for operating system version. */
	public static final String PROP_OSVERSION = PREFIX_MOBILE + "OS.version";
	
	/** property for the application version */
	public static final String PROP_APPVERSION = PREFIX_MOBILE + "app.version";

	/** property for the application mode */
	public static final String PROP_APPMODE = PREFIX_MOBILE + "app.mode";

	/** property key for screen width. */
	public static final String PROP_SCREENWIDTH = PREFIX_MOBILE + "screen.width";
	
	/** property key for screen height. */
	public static final String PROP_SCREENHEIGHT = PREFIX_MOBILE + "screen.height";
	
	/** property key for device id. */
	public static final String PROP_DEVICEID = PREFIX_MOBILE + "device.id";
	
	/** property key for device type. */
	public static final String PROP_DEVICETYPE = PREFIX_MOBILE + "device.type";
	
	/** property key for device type model. */
	public static final String PROP_DEVICETYPEMODEL = PREFIX_MOBILE + "device.type.model";

	/** property key for device mode. */
	public static final String PROP_DEVICEMODE = PREFIX_MOBILE + "device.mode";

	/** property key for installation id. */
	public static final String PROP_INSTALLID = PREFIX_MOBILE + "install.id";
	
	/** property key for language. */
	public static final String PROP_LANGUAGE = PREFIX_MOBILE + "language";
	
	/** property key for generic layout. */
	public static final String PROP_LAYOUT_GENERIC = PREFIX_MOBILE + "layout.generic";
	
	/** property key for technology. */
	public static final String PROP_TECHNOLOGY = PREFIX_MOBILE + "technology";
	
	/** property key for layout. */
	public static final String PROP_LAYOUT = PREFIX_MOBILE + "layout";
	
	/** property key for preserving on reload of the site. */
	public static final String PROP_PRESERVE_ON_RELOAD = PREFIX_MOBILE + "preserveOnReload";
	
	/** property key for closing the idle application. */
	public static final String PROP_CLOSE_IDLE_APPLICATION = PREFIX_MOBILE + "closeIdleApplication";

	/** property key for the alive interval. */
	public static final String PROP_ALIVE_INTERVAL = PREFIX_MOBILE + "aliveInterval";

	/** property key for the flag if the application should detect client side run detection. */
	public static final String PROP_RUN_DETECTION = PREFIX_MOBILE + "runDetection";
	
	/** property key which configurates the run information timeout. */
	public static final String PROP_RUN_TIMEOUT = PREFIX_MOBILE + "runTimeout";
	
	/** property key for making the mandatory mark visible or not. */
	public static final String PROP_MANDATORY_MARK_VISIBLE = PREFIX_MOBILE + "mandatoryMarkVisible";
	
	/** property key for the specific mandatory mark. */
	public static final String PROP_MANDATORY_MARK = PREFIX_MOBILE + "mandatoryMark";
	
	/** property key for the user restart. */
	public static final String PROP_USER_RESTART = PREFIX_MOBILE + "userRestart";

	/** property key for folding on collapse. */
	public static final String PROP_MENU_FOLD_ON_COLLAPSE = PREFIX_MOBILE + "menu.foldOnCollapse";

	/** property key for the theme. */
	public static final String PROP_THEME = PREFIX_MOBILE + "theme";
	
	/** property key for the color scheme. */
	public static final String PROP_COLORSCHEME = PREFIX_MOBILE + "colorScheme";

	/** property key for the dark mode. */
	public static final String PROP_DARKMODE = PREFIX_MOBILE + "darkMode";
	
	/** property for setting the biometric login */
	public static final String PROP_BIOMETRIC_LOGIN = PREFIX_MOBILE + "login.biometric";
	
	/** property for setting the secure biometric login */
	public static final String PROP_BIOMETRIC_LOGIN_SECURE = PREFIX_MOBILE + "login.biometric.secure";
	
	/** property for setting the maximum timeout of the biometric login */
	public static final String PROP_BIOMETRIC_LOGIN_MAXTIMEOUT = PREFIX_MOBILE + "login.biometric.maxtimeout";
	
	/** property key for data decryption mode. */
	public static final String PROP_DATADECRYPTION_MODE = PREFIX_MOBILE + "datadecryption.mode";
	
    /** property key for online sync. */
	public static final String PROP_ONLINESYNC = PREFIX_MOBILE + "onlineSync";
	
	/** the technology for react. */
	public static final String TECHNOLOGY_REACT = "react";
	
	/** the technology for flutter. */
	public static final String TECHNOLOGY_FLUTTER = "FlutterMobile";
	
	/** the technology for flutter web. */
	public static final String TECHNOLOGY_FLUTTERWEB = "FlutterWeb";

	/** the desktop device mode. */
	public static final String DEVICEMODE_DESKTOP = "desktop";

	/** the mobile desktop device mode. */
	public static final String DEVICEMODE_MOBILEDESKTOP = "mobileDesktop";
	
	/** the mobile device mode. */
	public static final String DEVICEMODE_MOBILE = "mobile";
	
	/** data is lazy loaded for the whole application. */
	public static final String LAZYLOADING_DATA = "mobile:DATA_LAZYLOADING";
	
	/** metadata is lazy loaded for the whole application. */
	public static final String LAZYLOADING_METADATA = "mobile:METADATA_LAZYLOADING";
	
	/** data decryption mode. */
	public static final String DATA_DECRYPTION_MODE = "mobile:DATA_DECRYPTION_MODE";
	
	/** prefix for all flags. */
	public static final String PREFIX_FLAG = "mobile:flag:";
	
	/** flag for databooks which are only available in online mode. */
	public static final String FLAG_ONLINE_ONLY = "mobile:flag:onlineOnly";
	
	/** property which defines this databook should be fetched all at once. */
	public static final String FETCH_ALL = "mobile:FETCH_ALL";
	
	/** property for pushing a custom language. */
	public static final String CUSTOM_LANGUAGE = "CUSTOM_LANGUAGE";
	
	/** configuration for visibility of user settings button. */
    public static final String PARAM_MENU_USERSETTINGS_VISIBLE = "Application.Menu.usersettings.visible";

    /** configuration for visibility of home button. */
    public static final String PARAM_MENU_HOME_VISIBLE = "Application.Menu.home.visible";
    
    /** flat groups for providing a listing of applications without group entries. */
    public static final String PARAM_FLAT_GROUPS = "Application.Menu.groups.flat";
    
    /** property for setting a custom request url. */
    public static final String PARAM_REQUESTURL = "Application.requestURL";

	/** client info for the push token. */
	public static final String PUSH_TOKEN = PREFIX_CLIENT + "push.token";
	
	/** property for setting debug mode */
	public static final String DEBUG_MODE = PREFIX_CLIENT + "debugMode";
	
	/** client info for the package name. */
	public static final String PACKAGE_NAME = PREFIX_CLIENT + "packageName";

}
