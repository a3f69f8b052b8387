/*
 * Defines the integer result codes that platform calls return or pass to callbacks, as public
 * static final int constants in a final class with no methods. COM_PLATFORM_SUCCESS is 0, every
 * other code is negative, and no value repeats across the constants here, so callers can compare a
 * code with == or switch on it. A negative value does not always mean failure:
 * COM_GUEST_OFFICIAL_SUCCESS is -31 and COM_PLATFORM_ERROR_RECHARGE_SUCCESS is -4006. Related
 * codes share a block of values, for example -4001 to -4006 for payment and recharge request
 * results, and -7001 to -7003 for recharge card errors.
 */
package com.sdk.commplatform;

/**
 * API调用返回的错误码类
 */
public final class ErrorCode {
	/**
	 * 请求成功
	 */
	public static final int COM_PLATFORM_SUCCESS = 0;

	/**
	 * 用户放弃
	 */
	public static final int COM_PLATFORM_ERROR_CANCEL = -12;
	/**
	 * 尚未登录
	 */
	public static final int COM_PLATFORM_ERROR_HAS_NOT_LOGIN = -11;
	/**
	 * 服务器返回错误
	 */
	public static final int COM_PLATFORM_ERROR_SERVER_RETURN_ERROR = -10;
	/**
	 * 无SIM卡
	 */
	public static final int COM_PLATFORM_ERROR_NO_SIM = -9;
	/**
	 * 网络失败
	 */
	public static final int COM_PLATFORM_ERROR_NETWORK_ERROR = -7;
    /**
	 * 错误的参数
	 */
	public static final int COM_PLATFORM_ERROR_PARAM = -5;
	/**
	 * SessionID无效
	 */
	public static final int COM_PLATFORM_ERROR_SESSIONID_INVALID = -4;
	/**
	 * 应用包无效
	 */
	public static final int COM_PLATFORM_ERROR_PACKAGE_INVALID = -3;
	/**
	 * 网络错误
	 */
	public static final int COM_PLATFORM_ERROR_NETWORK_FAIL = -2;
	/**
	 * 未知错误
	 */
	public static final int COM_PLATFORM_ERROR_UNKNOWN = -1;

	/**
	 * 不合法的 APP_ID.
	 */
	public static final int COM_PLATFORM_ERROR_APP_ID_INVALID = -13001;

	/**
	 * 活动类型无效
	 */
	public static final int COM_PLATFORM_ERROR_ACTIVITY_TYPE_INVALID = -13002;

	/**
	 * 密码无效
	 */
	public static final int COM_PLATFORM_ERROR_PASSWORD_INVALID = -101;

	/**
	 * 登录失败
	 */
	public static final int COM_PLATFORM_ERROR_LOGIN_FAIL = -102;

	/**
	 * 注册失败
	 */
	public static final int COM_PLATFORM_ERROR_REGIST_FAIL = -106;

	/**
	 * 旧密码无效
	 */
	public static final int COM_PLATFORM_ERROR_OLD_PASSWORD_INVALID = -302;

	/**
	 * 用户没有设置手机号
	 */
	public static final int COM_PLATFORM_ERROR_NO_PHONE_NUM = -6003;

	/* 推广 OAuth 验证失败 **/
	public static final int COM_APP_PROMOTION_CHECK_OAUTH_FAIL = -28001;
	
	/* 推广第三方绑定验证失败 **/
	public static final int COM_APP_PROMOTION_CHECK_THIRD_BIND_FAIL = -28002;
	
	/* 推广启动过于频繁 **/
	public static final int COM_APP_PROMOTION_START_PROMOTION_FREQUENCY = -27001;
	
	/* 推广未启动 **/
	public static final int COM_APP_PROMOTION_NO_START_PROMOTION = -27002;
	
	/* 平台鉴权失败 **/
	public static final int COM_PLATFORM_AUTH_FAILURE = -28004;
	
	/* 充值失败 **/
	public static final int COM_PLATFORM_ERROR_CHARGE_FAILED = -28003;
	
	/* 与之前不一致 **/
	public static final int COM_INCONSISTENT_BRFORE = -25013;
	
	/* 游客转正成功 **/
	public static final int COM_GUEST_OFFICIAL_SUCCESS = -31;
	
	/* UIN 无效 **/
	public static final int COM_INCONSISTENT_UIN_UNVALID = -26003;
	
	/* 无需转正 **/
	public static final int COM_INCONSISTENT_UNNEET_OFFICIAL = -26002;
	
	/* 继续以游客登录 **/
	public static final int COM_INCONSISTENT_CONTLOGINBYGUEST = -26001;
	
	/* 平台维护中 **/
	public static final int COM_MAINTENANCE_PLATFORM = -25014;
	
	/* 发送过多 **/
	public static final int COM_SEND_TOO_MORE = -25011;
	
	/* 查找不到VIP **/
	public static final int COM_VIP_CANT_FIND = -25012;
	
	/* 已抽奖过 **/
	public static final int COM_LOTTREYED = -25010;
	
	/* 不满条件 **/
	public static final int COM_UN_CONDITION = -25009;
	
	/* 未验证 **/
	public static final int COM_NOT_VERIFIED = -25008;
	
	/* 验证码过期 **/
	public static final int COM_SMSCODE_EXPIRED = -25007;
	
	/* 验证码错误 **/
	public static final int COM_SMSCODE_ERROR = -25006;
	
	/* 手机号不一致 **/
	public static final int COM_PHONENO_INCONSISTENT = -25005;
	
	/* 未绑定手机 **/
	public static final int COM_UNBIND_PHONE = -25004;
	
	/* 已绑定过 **/
	public static final int COM_HAS_BIND = -25003;
	
	/* 重复绑定 **/
	public static final int COM_REBIND = -25002;
	
	/* 无效手机号 **/
	public static final int COM_PHONENO_INVALID = -25001;

	/* 无自定义照片 **/
	public static final int COM_PLATFORM_ERROR_NO_CUSTOM_PHOTO = -1002;

	/* 图片没有修改 **/
	public static final int COM_PLATFORM_ERROR_PHOTO_NOT_CHANGED = -1001;

    /* 无自定义小图标 **/
	public static final int COM_PLATFORM_ERROR_NO_CUSTOM_APP_ICON = -2003;

	/* 大图标不存在 **/
	public static final int COM_PLATFORM_ERROR_ICON_NO_EXIST = -2004;

	/* 图标没有修改 **/
	public static final int COM_PLATFORM_ERROR_ICON_NOT_CHANGED = -2002;

	/* 产品不存在 **/
	public static final int COM_PLATFORM_ERROR_APP_NOT_EXIST = -2001;

	/* 忽略上传 **/
	public static final int COM_PLATFORM_ERROR_IGNORE_UPLOAD = -110;

	/* 用户没有权限 **/
	public static final int COM_PLATFORM_ERROR_PERMISSION_NOT_ENOUGH = -701;

	/* 图片数据错误 **/
	public static final int COM_PLATFORM_ERROR_IMAGE_DATA_INVALID = -802;

	/* 图片大小错误 **/
	public static final int COM_PLATFORM_ERROR_IMAGE_SIZE_TOO_LARGE = -801;

	/* 输入帖子内容错误 **/
	public static final int COM_PLATFORM_ERROR_EMOTION_CONTENT_INVALID = -602;

	/* 输入帖子长度错误 **/
	public static final int COM_PLATFORM_ERROR_EMOTION_LENGTH_TOO_LONG = -601;

	/* 真实姓名无效 **/
	public static final int COM_PLATFORM_ERROR_TRUE_NAME_INVALID = -501;

	/* 已经设置手机号 **/
	public static final int COM_PLATFORM_ERROR_HAS_SET_PHONE_NUM = -401;

	/* 手机号已经注册 **/
	public static final int COM_PLATFORM_ERROR_PHONE_HAS_REGISTED = -402;

	/* 手机验证码发送频繁 **/
	public static final int COM_PLATFORM_ERROR_PHONE_SEND_REPEATED = -403;

	/* 手机验证码无效 **/
	public static final int COM_PLATFORM_ERROR_PHONE_VERIFY_CODE_INVALID = -404;

	/* 用户昵称无效 **/
	public static final int COM_PLATFORM_ERROR_NICKNAME_INVALID = -201;

	/* 帐号验证失败 **/
	public static final int COM_PLATFORM_ERROR_VERIFY_ACCOUNT_FAIL = -108;

    /* 注册人数超过限制 **/
	public static final int COM_PLATFORM_ERROR_TOO_MUCH_ACCOUNT_REGISTED = -105;

	/* 账户已经存在 **/
	public static final int COM_PLATFORM_ERROR_ACCOUNT_HAS_EXIST = -107;

	/* 帐号或密码错误 **/
	public static final int COM_PLATFORM_ERROR_ACCOUNT_PASSWORD_ERROR = -104;

	/* 账号不存在 **/
	public static final int COM_PLATFORM_ERROR_ACCOUNT_NOT_EXIST = -103;

	/* 帐号无效 **/
	public static final int COM_PLATFORM_ERROR_ACCOUNT_INVALID = -100;

	/* 强制关闭 **/
	public static final int COM_PLATFORM_ERROR_FORCE_CLOSE = -9990;

    /* 调用在线确认接口错误 **/
	public static final int COM_PLATFORM_ERROR_ONLINE_CHECK_FAILURE = -9991;

	/* 用户切换帐号 **/
	public static final int COM_PLATFORM_ERROR_USER_SWITCH_ACCOUNT = -50;

	/* 用户重启 **/
	public static final int COM_PLATFORM_ERROR_USER_RESTART = -51;

	/* 第三方 SessionId 无效 **/
	public static final int COM_PLATFORM_ERROR_INVALID_THIRDSESSIONID = -20001;

	/* 商品类型无效 **/
	public static final int COM_PLATFORM_ERROR_INVALID_PRODUCT_CATE = -21001;

	/* 无效支付类型 **/
	public static final int COM_PLATFORM_ERROR_INVALID_FEE_TYPE = -21002;

	/* 信息不存在 **/
	public static final int COM_PLATFORM_ERROR_INFO_UNEXISTS = -22001;

    /* 不能解绑 **/
	public static final int COM_PLATFORM_ERROR_CAN_NOT_UNBIND = -22002;

	/* 输入帐号和输入手机号不匹配 **/
	public static final int COM_PLATFORM_ERROR_NOT_MATCH_ACCOUNT = -22003;
	
	/* 商品id无效 **/
	public static final int COM_PLATFORM_ERROR_GOODS_ID_INVALID = -23004;
	
	/* 重新发送 **/
	public static final int COM_PLATFORM_ERROR_RESEND = -23001;
	
	/* 请求超时 **/
	public static final int COM_PLATFORM_ERROR_TIME_OUT = -23002;
	
	/**
	 * Takes -23003, the one value between COM_PLATFORM_ERROR_TIME_OUT (-23002) and
	 * COM_PLATFORM_ERROR_GOODS_ID_INVALID (-23004), so -23001 to -23004 form one unbroken block.
	 * Because the field is a static final int set from a literal, it is a compile-time constant
	 * that the Java compiler copies into every class that reads it. Changing the number here
	 * therefore does not reach callers already compiled against the old value until they are
	 * rebuilt, and the same holds for every constant in this class.
	 */
	public static final int COM_PLATFORM_ERROR_USE_INVIALD = -23003;
	
	/* 请求序列号失败 **/
	public static final int COM_PLATFORM_ERROR_REQUEST_SERIAL_FAIL = -24002;
	
	/* 用户退出充值界面 **/
	public static final int COM_PLATFORM_ERROR_EXIT_FROM_RECHARGE = -24003;
	
	/* 查余额失败 **/
	public static final int COM_PLATFORM_ERROR_QUERY_BALANCE_FAIL = -24001;
	
	/* 支付帐号未激活 **/
	public static final int COM_PLATFORM_ERROR_PAY_ACCOUNT_NOT_ACTIVED = -3002;

	/* 支付密码错误 **/
	public static final int COM_PLATFORM_ERROR_PAY_PASSWORD_ERROR = -3001;

	/* 支付密码未设置 **/
	public static final int COM_PLATFORM_ERROR_PAY_PASSWORD_NOT_SET = -3003;
	
	/* 支付密码未验证 **/
	public static final int COM_PLATFORM_ERROR_PAY_PASSWORD_NOT_VERIFY = -4001;
	
	/* 支付请求已提交 **/
	public static final int COM_PLATFORM_ERROR_PAY_REQUEST_SUBMITTED = -4004;
	
	/* 充值请求已提交 **/
	public static final int COM_PLATFORM_ERROR_RECHARGE_REQUEST_SUBMITTED = -4005;
	
	/* 充值成功 **/
	public static final int COM_PLATFORM_ERROR_RECHARGE_SUCCESS = -4006;
	
	/* 重复订单号 **/
	public static final int COM_PLATFORM_ERROR_ORDER_SERIAL_DUPLICATE = -4003;

	/* 余额不足 **/
	public static final int COM_PLATFORM_ERROR_BALANCE_NOT_ENOUGH = -4002;
	
    /* 充值卡类型不支持 **/
	public static final int COM_PLATFORM_ERROR_RECHARGE_CARD_TYPE_NOT_SUPPORT = -7003;

	/* 充值卡密码错误 **/
	public static final int COM_PLATFORM_ERROR_RECHARGE_CARD_PASSWORD_ERROR = -7002;
	/* 充值卡卡号错误 **/ 
	public static final int COM_PLATFORM_ERROR_RECHARGE_CARD_NUMBER_ERROR = -7001;

	/* 充值金额错误 **/
	public static final int COM_PLATFORM_ERROR_RECHARGE_MONEY_INVALID = -6001;
	
	/* 短信充值账号错误 **/
	public static final int COM_PLATFORM_ERROR_SMS_RECHARGE_ACCOUNT_INVALID = -6002;
	

	
	/* 异步支付短信已发送 **/
	public static final int COM_PLATFORM_ERROR_PAY_ASYN_SMS_SENT = -6004;
	
	
	/* 自定义标签参数无效 **/
	public static final int COM_PLATFORM_ERROR_CUSTOM_TAG_ARG_NOT_INVALID = -16005;
	
	/* 传入自定义标签参数不够 **/
	public static final int COM_PLATFORM_ERROR_CUSTOM_TAG_ARG_NOT_ENOUGH = -16004;
	
	/* 无效命令标签 **/
	public static final int COM_PLATFORM_ERROR_INVALID_COMMAND_TAG = -16002;
	
	/* 无效客户端标签 **/
	public static final int COM_PLATFORM_ERROR_CLIENT_TAG = -16001;
	
	/* 应用AppId验证错误 **/
	public static final int COM_PLATFORM_ERROR_CLIENT_APP_ID_INVALID = -6;
	
	/* 应用秘钥验证错误 **/
	public static final int COM_PLATFORM_ERROR_APP_KEY_INVALID = -8;
	
	/* 无效内容标签 **/ 
	public static final int COM_PLATFORM_ERROR_INVALID_CONTENT_TAG = -16003;

	/* 无效反馈ID **/
	public static final int COM_PLATFORM_ERROR_FEEDBACK_ID_INVALID = -17001;

	/* 登录过多帐号 **/
	public static final int COM_PLATFORM_ERROR_TOO_MUCH_ACCOUNT_LOGINED = -17002;

	/* 消息不存在 **/
	public static final int COM_PLATFORM_ERROR_MSG_NOT_EXIST = -14001;

	/* 模板参数列表错误 **/
	public static final int COM_PLATFORM_ERROR_TEMPLATE_PARAMLIST_ERROR = -18002;
	
	/* 模板ID无效 **/
	public static final int COM_PLATFORM_ERROR_TEMPLATE_ID_INVALID = -18001;
	
	/* 支付取消 **/
	public static final int COM_PLATFORM_ERROR_PAY_CANCEL = -18004;
	
	/* 支付失败 **/
	public static final int COM_PLATFORM_ERROR_PAY_FAILURE = -18003;
	
	
	/* 不允许发送消息 **/
	public static final int COM_PLATFORM_ERROR_NOT_ALLOWED_TO_SEND_MSG = -15002;
	
	/* 内容长度无效 **/
	public static final int COM_PLATFORM_ERROR_CONTENT_LENGTH_INVALID = -15001;
	
	/* 无权限 **/
	public static final int COM_PLATFORM_ERROR_UNPERMISSTION = -15;

	/* SDK 验证失败 **/
	public static final int COM_PLATFORM_ERROR_SDK_VALID = -14;
	
	/* 未校验 **/
	public static final int COM_PLATFORM_ERROR_UNCHECK = -13;

	/* 好友已存在 **/
	public static final int COM_PLATFORM_ERROR_ALREADY_BE_YOUR_FRIEND = -11002;
	/* 备注长度无效 **/
	public static final int COM_PLATFORM_ERROR_NOTE_LENGTH_INVALID = -11003;
	/* 不能发送给自己 **/
	public static final int COM_PLATFORM_ERROR_CAN_NOT_SEND_MSG_TO_SELF = -15003;
	
	/* 已到达最大好友 **/
	public static final int COM_PLATFORM_ERROR_ARRIVE_MAX_FRIEND_NUM = -11004;
	/* 用户不存在 **/
	public static final int COM_PLATFORM_ERROR_USER_NOT_EXIST = -10011;
	

	/* 无法验证第三方账号密码 **/
	public static final int COM_PLATFORM_ERROR_CANNOT_VERIFY_3RD_ACCOUNT_PASSWORD = -19045;

	/* 第三方帐号绑定平台帐号异常 **/
	public static final int COM_PLATFORM_ERROR_3RD_ACCOUNT_BIND_91ACCOUNT_EXECEPTION = -19046;

	/* 已经绑定了第三方帐号 **/
	public static final int COM_PLATFORM_ERROR_ALREADY_BIND_3RD_ACCOUNT = -19041;

	/* 第三方帐号已绑定平台帐号 **/
	public static final int COM_PLATFORM_ERROR_3RD_ACCOUNT_HAS_BIND_91ACCOUNT = -19042;

	/* 第三方账号无好友 **/
	public static final int COM_PLATFORM_ERROR_3RD_ACCOUNT_NO_FRIEND = -19040;

	/* 已经绑定了平台帐号 **/
	public static final int COM_PLATFORM_ERROR_ALREADY_BIND_91ACCOUNT = -19043;

	/* 第三方帐号登录信息丢失 **/
	public static final int COM_PLATFORM_ERROR_3RD_ACCOUNT_LOGIN_INFO_LOSED = -19044;
	
	/** 不是您的好友 */
	public static final int COM_PLATFORM_ERROR_NOT_FRIEND = -19034;
	
	/**
	 * Value -19033 sits between COM_PLATFORM_ERROR_NOT_FRIEND (-19034) and
	 * COM_PLATFORM_ERROR_UNEXIST_ORDER (-19032), completing the -19030 to -19034 run that also
	 * holds COM_PLATFORM_ERROR_USER_NO_BIND_3RD_ACCOUNT and
	 * COM_PLATFORM_ERROR_CONTENT_SHARE_REPEATED. Any new code in the -19xxx range must avoid the
	 * values already used there, which run from -19046 to -19001 with gaps. A repeated value would
	 * make two names indistinguishable to a caller, and a switch using both as case labels would
	 * fail to compile with a duplicate case label.
	 */
	public static final int COM_PLATFORM_ERROR_PAY_FOR_ANOTHER_NOT_CURRENT_USER = -19033;
	/** 订单不存在 */
	public static final int COM_PLATFORM_ERROR_UNEXIST_ORDER = -19032;

	/** 好友不存在 */
	public static final int COM_PLATFORM_ERROR_FRIEND_NOT_EXIST = -10012;

	/** 用户没有绑定第三方账号 */
	public static final int COM_PLATFORM_ERROR_USER_NO_BIND_3RD_ACCOUNT = -19030;

	/** 内容重复分享 */
	public static final int COM_PLATFORM_ERROR_CONTENT_SHARE_REPEATED = -19031;

	/** 成就不存在 */
	public static final int COM_PLATFORM_ERROR_ACHIEVEMENT_NO_EXIST = -19004;

	/** 当前没有在线的好友 */
	public static final int COM_PLATFORM_ERROR_NO_PLAYING_FRIEND = -19003;

	/** 用户积分不存在 */
	public static final int COM_PLATFORM_ERROR_USER_LEADER_BOARD_NO_EXIST = -19002;

	/** 积分榜不存在 */
	public static final int COM_PLATFORM_ERROR_LEADER_BOARD_NO_EXIST = -19001;

	/** 页码错误 */
	public static final int COM_PLATFORM_ERROR_PAGE_REQUIRED_NOT_VALID = -5001;
	
	/** 返回码parameter非法 */
	public static final int COM_PLATFORM_ERROR_PARAMETER_INVALID = -109;
	
	/** 返回码token非法 */
	public static final int COM_PLATFORM_ERROR_PARAMETER_TOKEN_INVALID = -114;
	
	/** 返回码account非法 */
	public static final int COM_PLATFORM_ERROR_PARAMETER_INVALID_ACCOUNT = -113;

	/**
	 * Value -301 opens the -301 to -303 group of new- and old-password codes, alongside
	 * COM_PLATFORM_ERROR_OLD_PASSWORD_INVALID (-302) and COM_PLATFORM_ERROR_OLD_PASSWORD_ERROR
	 * (-303). It is separate from COM_PLATFORM_ERROR_PASSWORD_INVALID (-101), which sits with the
	 * -100 to -114 account and login codes, so a check against one password code does not match
	 * the other.
	 */
	public static final int COM_PLATFORM_ERROR_NEW_PASSWORD_INVALID = -301;

	/**
	 * COM_PLATFORM_ERROR_OLD_PASSWORD_ERROR (-303) and COM_PLATFORM_ERROR_OLD_PASSWORD_INVALID
	 * (-302) have near-identical names but different values, so a caller that tests only one of
	 * them with == will not react to the other. Handling either outcome needs both constants, for
	 * example two case labels in one switch branch. The class has no method that maps a code back
	 * to a name or message, so any text shown for -303 has to be chosen by the caller.
	 */
	public static final int COM_PLATFORM_ERROR_OLD_PASSWORD_ERROR = -303;
}
