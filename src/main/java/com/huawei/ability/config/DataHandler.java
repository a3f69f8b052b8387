/*
 * Holds app-wide mutable state as static fields, so every caller shares one copy: server and DRM
 * addresses, connection type, language settings, download timing, login credentials,
 * authentication results and the session id. Its helper methods read that state and produce
 * request fragments. addSid and addLang give query-string pieces with a "?" or "&" lead,
 * addSidPost and addLangPost give XML-style elements, and the two demo-account methods append to a
 * caller's buffer. isNeedLogin decides from credentials, login mode, authentication result and
 * private key whether a login is still required. The language helpers need languageResourece to be
 * filled and languageID to be a valid index first.
 */
package com.huawei.ability.config;

import com.huawei.ability.download.DownLoadTaskInfo;
import com.huawei.ability.model.AuthenticateUserInfo;
import com.huawei.ability.model.BasicInfo;
import com.huawei.ability.model.UserInfo;

import java.util.Vector;

public abstract class DataHandler {
	
	/**
	 * 滚动文字的类型
	 */
	public static int scrollStringType = 0;
	
	/**
	 * 滚动文字滚动的方向
	 */
	public static int scrollStringRunNum;
	
	public static int scrollStringRunSpeed;
	
	public static String playMusicName;
	
	/**
	 * The values connectType can take; it starts as CMWAP.
	 */
	public static final int CMNET = 0;
	
	public static final int CMWAP = 1;
	
	public static boolean isSDPC06 = false;
	
	/**
	 * 默认使用波斯语
	 */
	public static String langFa = "fa_IR";

	/**
	 * 平台地址，ip或域名
	 */
	public static String serverAddress = "http://10.164.203.122:8080";

	public static String wapAddress = "http://10.0.0.172:80";

	/**
	 * 连接类型，cmnet或wap
	 */
	public static int connectType = CMWAP;

	/** 是否处于在线模式 */
	public static boolean isOnline = false;

	/** 流drm相关 */
	public static boolean isNeedDRM = false;

	/**
	 * Empty until something assigns it at runtime.
	 */
	public static String drmServerAddress = "";

	/**
	 * 打叉时第一次弹出阿拉伯语的退出确认框，第二次弹出英文框
	 */
	public static boolean isAddTime = false;

	/**
	 * 下载播放
	 */
	public static boolean isNeedPlay = false;

	/**
	 * 要播放的曲目
	 */
	public static DownLoadTaskInfo playInfo = null;

	/**
	 * 每次启动应用后临时文件名加的前缀
	 */
	public static String tempPrefix = "music307";

	/**
	 * 下载开始的时间：HHmm
	 */
	public static long downloadStartTime = 0;

	/**
	 * 下载结束的时间：HHmm
	 */
	public static long downloadOverTime = 2359;

	/**
	 * 门户Id
	 */
	public static String portalId = "";

	/**
	 * ISMP
	 */
	public static String ismpId = "";

	/**
	 * 版本号
	 */
	public static String version = "";

	/**
	 * updata地址
	 */
	public static String updataUrl = "";

	/*
	 * 电话本地保存目录
	 */
	public static String workDirRead = "file:///";

	/*
	 * 电话本地写保存目录
	 */
	public static String workDirWrite = "file:///";

	/*
	 * 电话本地保存目录
	 */
	public static String pathPrefixRead = "file:///";
	/*
	 * 电话本地保存目录
	 */
	public static String pathPrefixWrite = "file:///";
	
	/**
	 * 控制下载文件等待超时时间间隔
	 */
	public static int sleepTime = 100;
	
	/**
     * 时差计算（单位：小时）
     * */
    public static long timeDiff = 0;

	/**
	 * 界面开始延后显示时间
	 */
	public static int delay = 0;
	
	/**
	 * 下载延迟时间(防止同时抢占资源)
	 */
	public static int downloadDelay = 30000;
	/**
	 * 下载的路径(用同一个变量去管理)
	 */
	public static String downloadPath = "";

	/**
	 * 是否是第一次启动
	 */
	public static boolean isFirstSetup = false;

	/** 引擎语言 */
	public static String language = langFa;

	/** 管理ua */
	public static String ua;

	public static String userAgent;

	/** 根据后台返回的lang初始化languageResourece */
	public static Vector languageResourece;

	/** 设定为language(语言)表中的languageId */
	public static int languageID = 0;

	/** 后台登录语言列表(请求语言管理接口:LanguageList获得) */
	public static String languageName = "zh,en";

	/** 保存基础数据的类 */
	public static BasicInfo basicInfo = new BasicInfo();

	/** 加入语言管理，发送语言管理请求后，如果判断版本号强制更新，为true */
	public static boolean isForceUpdate = false;

	/** 加入语言管理，发送语言管理请求后，如果判断版本号（走语言管理接口的）需要更新，为true */
	public static boolean isNeedUpdate = false;

	/** 账号验证数据实体类 */
	public static AuthenticateUserInfo authenticateUserInfo = new AuthenticateUserInfo();

	/** 私钥 */
	public static String privateKey = "";

	/** 软件安装更新URL(新的软件升级流程截取Platform地址, 用于调用接口: ReadUpdate) */
	public static String clientUpdateUrl = "";

	/** 语言引擎 */
	public static String engineId = "J2ME_SE_MTN_240320";

	/** 本地与服务器时间毫秒差 */
	public static double timeZoneOffset = 0;

	/** 验证码 */
	public static String vCode = "";

	/** getcode为NULL标志 */
	public static boolean isSupportDisplayLogIn = true;

	/** autologin为NULL标志 */
	public static boolean isSupportImplicitLogin = true;

	/** getkey为NULL标志 */
	public static boolean isSupportGetKey = true;

	// ===============关于IOM2.0的项目添加=====================//
	/** 归属地和登录模式参数 */
	public static int loginMode = 1;

	public static boolean isAutoLogin = false;

	/** 用户相关信息的类 */
	public static UserInfo userInfo = new UserInfo();
	/*
	* 一页最多可以显示的列表条数
	*/
	public static int pageSize = 5;
	
	/**
	 * 是否记住了 帐号与密码
	 */
	public static boolean isRemNum = false;
	
	/**
	 *   用户帐号
	 */
	public static String userId = "";
	/**
	 * 用户密码
	 */
	public static String passWord = "";
	
	/*
	 * 时候需要弹版本更新
	 */
	public static boolean hasShowUpdate = true;
	
	/**
	 * 充值卡的余额
	 */
	public static String giftCardBalance = null;
	
	/**
	 * 是否为Wimax登录
	 */
	public static boolean isWimaxLogin = false;
	
	/**
	 * 登录成功后获取公告成功为true,否则为false
	 */
	public static boolean isSucessGetBulletin = false;
	
	/**
	 * Iom2.0  默认带出的公告数，登录成功后先获取公告，在将默认的五条信息显示在首页。
	 */
	public static int showBulletinNum = 5;
	
	/**
	 * 是否需要刷新界面
	 */
	public static boolean isNeedRefreshView = false;
	
	/**
	 * 会话ID
	 */
	public static String dialogsid = "";
	
	
	
	/**
	 *  （如果已经开始下载就显示进度，并且不立即播放不立即播放）否则就立即下载播放 这个时候需要一个字段
	 * 来表示现在播放的是哪一首。这个字段就是downAndPlayTaskID
	 * CommonForm表示是哪个界面调用的接口 1是 搜索界面，2是播放界面，3是下载界面，4.是专题推荐，5，个人歌单的4种不一样
	 */
	public static int downAndPlayTaskID = -1;
	
	
	/**
	 *  TB测试时所用的账号
	 */
	public static String demoNumber = "";
	
	/**
	 * 播放器的音量, mp4中的音量条
	 */
	public static int volume = 5;
	
	/**
     * 在URL参数后追加 &demoAccount=
     * */
    public static void addDemoNumber(StringBuffer sb) {
        // demoNumber is appended as-is, without URL encoding; an empty value still yields
        // "&demoAccount=".
        sb.append("&demoAccount=").append(demoNumber);
    }
    
    /**
     * 在URL后追加 ?demoAccount=
     * */
    public static void addDemoNumberPost(StringBuffer sb) {
        // Used when the URL has no query string yet, so the fragment opens it with "?".
        sb.append("?demoAccount=").append(demoNumber);
    }

	/**
	 * 判断是否需要登录
	 *
	 * @return
	 */
	public static boolean isNeedLogin() {
		// Login is required if any one holds: the user id or password is missing while loginMode
		// is 1; the auth info or its user info is absent; the result code is not "0"; the email is
		// empty; or the private key is empty. Example: loginMode 2 with an empty password, result
		// "0", an email and a key set gives false.
		return ((userId == null || "".equals(userId) || passWord == null || ""
				.equals(passWord)) && loginMode == 1)
				|| authenticateUserInfo == null
				|| authenticateUserInfo.userInfo == null
				|| !authenticateUserInfo.operResultCode.equals("0") // 未登陆
				|| authenticateUserInfo.userInfo.email == null
				|| "".equals(authenticateUserInfo.userInfo.email)
				|| privateKey == null || "".equals(privateKey);
	}

	/**
	 * A null vector and an empty one are treated the same.
	 */
	public static boolean isEmptyVector(Vector vc) {
		if (vc == null || vc.isEmpty()) {
			return true;
		}

		return false;
	}

	/** 将sid加url后面，prefix为1表示在问号""?"" 之后,默认站在&后面,0表示问号"?"前面的 */
	public static String addSid(int prefix) {
		StringBuffer sb = new StringBuffer();
		// For example, with dialogsid "abc", prefix 0 gives "?x-hw-sid=abc" and any other prefix
		// gives "&x-hw-sid=abc".
		if (prefix == 0) {
			sb.append("?x-hw-sid=").append(DataHandler.dialogsid);
		} else {
			sb.append("&x-hw-sid=").append(DataHandler.dialogsid);
		}
		return sb.toString();
	}
	
	public static String addSidPost() {
		StringBuffer sb = new StringBuffer();
		// Wraps the same session id as an element for request bodies rather than URLs.
		sb.append("<x-hw-sid>").append(DataHandler.dialogsid).append("</x-hw-sid>");
		return sb.toString();
	}
	
	/** 将lang加url后面，prefix为1表示在问号""?"" 之后,默认站在&后面,0表示问号"?"前面的 */
	public static String addLang(int prefix) {
		StringBuffer sb = new StringBuffer();
		// elementAt throws if languageID is outside the vector's range, and the cast needs the
		// element to be a String.
		String langRes = (String) DataHandler.languageResourece.elementAt(DataHandler.languageID);
		if (prefix == 0) {
			sb.append("?lang=").append(langRes);
		} else {
			sb.append("&lang=").append(langRes);
		}
		return sb.toString();
	}
	
	public static String addLangPost() {
        StringBuffer sb = new StringBuffer();
        // Needs the same preconditions as addLang: a filled languageResourece and an in-range
        // languageID.
        String langRes = (String) DataHandler.languageResourece.elementAt(DataHandler.languageID);
        sb.append("<lang>").append(langRes).append("</lang>");
        return sb.toString();
    }
}
