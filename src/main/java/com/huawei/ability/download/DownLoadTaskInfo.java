package com.huawei.ability.download;

/**
 * 下载任务 (DataHandler only holds the one to play)
 */
public class DownLoadTaskInfo {
}
