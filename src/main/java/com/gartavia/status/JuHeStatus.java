/*
 * Shared mutable SDK state; initServer stores channel_id here from the init answer.
 */
package com.gartavia.status;

/** 聚合SDK运行状态 */
public class JuHeStatus {
    private static JuHeStatus juHeStatus;
    // 渠道ID，来自聚合服务器初始化应答
    public String channel_id;

    public static JuHeStatus instance() {
        if (juHeStatus == null) {
            juHeStatus = new JuHeStatus();
        }
        return juHeStatus;
    }
}
