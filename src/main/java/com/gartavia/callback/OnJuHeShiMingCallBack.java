package com.gartavia.callback;

// 实名认证回调：本渠道无实名认证
public interface OnJuHeShiMingCallBack {
}
