/*
 * Exit outcome that the channel container passes back to the game.
 */
package com.gartavia.callback;

public interface OnJuHeAppExitCallBack {
    // 游戏自带退出界面
    void JuHeGameExit();

    // 渠道SDK已处理退出
    void JuHeChannelSDKExit();
}
