package com.gartavia.callback;

// 渠道登出回调：结果经登录回调的 onJuHeChannelLogoutSuccess 返回
public interface OnJuHeLogoutCallBack {
}
