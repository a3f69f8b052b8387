package com.huawei.ability.model;

/**
 * 基础数据 (DataHandler only holds it)
 */
public class BasicInfo {
}
