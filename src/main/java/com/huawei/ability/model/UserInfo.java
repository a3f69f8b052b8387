/*
 * Account data holder that carries only an email text.
 */
package com.huawei.ability.model;

/**
 * 用户相关信息
 */
public class UserInfo {
	
	public String email;
}
