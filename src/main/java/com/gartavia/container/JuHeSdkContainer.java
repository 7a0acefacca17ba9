/*
 * Lazily creates one holder whose channel field is a fixed channel implementation. getInstance
 * returns that channel, so every caller shares one instance.
 */
package com.gartavia.container;

/** 本包唯一的渠道容器 */
public class JuHeSdkContainer {
    private static JuHeSdkContainer sdkContainer;
    private final IJuHeContainer channel = new JuHeSdkContainer_ChuangGames();

    public static IJuHeContainer getInstance() {
        if (sdkContainer == null) {
            sdkContainer = new JuHeSdkContainer();
        }
        return sdkContainer.channel;
    }
}
