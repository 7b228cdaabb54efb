/*
 * Keeps one shared, lazily created instance holding a cache of cloud bubble entries. The config
 * response handler empties that cache before it reads each new reply.
 */
package app.cloud;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 单例，用于管理云端下发的云泡id
 */
public class CloudBubbleIdMgr {
    private static CloudBubbleIdMgr instance; // 单例
    private List<Object> infos = new ArrayList<>(); // 接收的云泡信息
    private int infoCount = 0; // 接收的云泡数量

    /**
     * 获取单例
     * @return 单例对象
     */
    public synchronized static CloudBubbleIdMgr getInstance() {
        // getInstance is synchronized, so concurrent first calls still create only one instance.
        if (null == instance) {
            instance = new CloudBubbleIdMgr();
        }
        return instance;
    }

    /**
     * 私有构造函数
     */
    private CloudBubbleIdMgr() {

    }

    /**
     * 清空云泡信息缓存
     */
    public void clearInfos() {
        Logger.log("clearInfos", "CloudBubbleIDSncMgr.java", "clearInfos", 41);
        infos.clear();
    }
}
