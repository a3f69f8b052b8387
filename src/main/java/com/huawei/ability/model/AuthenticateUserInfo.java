package com.huawei.ability.model;

/**
 * 账号验证数据 (operResultCode "0": logged in)
 */
public class AuthenticateUserInfo {
	
	public UserInfo userInfo;
	
	/**
	 * Starts as the empty string, not null, so comparing it before it is set gives false rather
	 * than throwing.
	 */
	public String operResultCode = "";
}
