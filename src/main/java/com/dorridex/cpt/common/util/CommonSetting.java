/*
 * Shared constants and mutable static state for the app: storage paths under external storage,
 * string keys and tags, numeric result and error codes, service addresses, and lookup data held
 * once for the whole process. The static block runs on first use of the class. It creates the
 * external storage root and sets the four currentPash_ values, with currentPash_czt as "one/" and
 * the other three empty. The database classes join currentPash_czt or currentPash_yyt with
 * SDCardDiretory to find their SQLite files.
 */
package com.dorridex.cpt.common.util;

import android.os.Environment;

import com.dorridex.cpt.entity.CityEntity;
import com.dorridex.cpt.entity.ProvinceEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 公用常量表
 */
public class CommonSetting {

	public static final boolean ISNEDDCHECKED = false;
	public static final String NoPrefixDiretory = "/SurePassDir/";
	public static final String SDCardDiretory = Environment.getExternalStorageDirectory()+"/";
	public static final String ERROR_TAG = "SurePass2.0";

	public static final String ImageCashPath = "FocusImageCache";
	public static final String SubjectLocationTag = "location";
	public static final String FocusFileNameTag = "focusFileNameTag";
	public static final String FileNameTag = "fileNameTag";
	public static final String DownloadSuccessTag = "RS";
	public static final String DownloadSuccess = "SUCCESS";
	public static final String DownloadFailed = "FAILED";
	public static final int RecvDownloadSuccess = 1084;
	public static final int RecvDownloadFaild = 1085;

	public static final int Success = 1;
	public static final int Fail = 0;
	
	
	public static final boolean imageSD = false;
	public static final String loginUserName = "loginUserName";
	public static final String loginUserId = "loginUserId";
	public static final String SHARED_PREF_FILE_NAME =  "config";
	/**
	 * Not final: these start empty and may be reassigned at run time, and every reader sees the
	 * one shared value.
	 */
	public static String DataBaseOneVesion = "";
	public static String DataBaseTwoVesion = "";
	public static String DataBaseThreeVesion = "";
	public static final String KEY_FILE_POINTS = "Points";
	public static final String KEY_FILE_ORDERS = "Orders";
	
	public static ArrayList<HashMap<String, Object>> DATA;
	public static ProvinceEntity [] provinces = null;
	public static CityEntity [][] cities = null;
	/**
	 * Two slots, both null until something assigns them.
	 */
	public static Integer[] ids = new Integer[2];
	public static int TYPE = -1;
	
	public static String currentPash_xxt ;
	public static String currentPash_yyt ;
	public static String currentPash_kaodian ;
	public static String currentPash_czt ;
	
	static{
		// SDCardDiretory comes from a method call, so it is not a compile-time constant; reading
		// it from another class loads this class and runs this block first. mkdirs also makes any
		// missing parent directories.
		if(SDCardDiretory != null ){
			File file = new File(SDCardDiretory);
			if(!file.exists()){
				file.mkdirs();
			}
		}
		currentPash_xxt="";
		currentPash_yyt="";
		currentPash_kaodian="";		
		currentPash_czt="one/";
	}
	
	public static String WebServiceUrl = "http://service.example/services/";
	public static final String SinaappUrl="mirror.example";
	public static final String UserAgent="Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)";
	public static final int InitSystemDataException = 3;
	public static final int SoapException = 2;
	public static final int SoapFault = 4;
	public static String saveDir = Environment.getExternalStorageDirectory() + "/wljy.apk";
}
