/*
 * User record that doJuHeLogin builds from the server's login data. Every value comes from
 * optString, so a key missing from the server reply arrives as an empty string, never null.
 */
package com.gartavia.utils;

/** 聚合服务器验证后的登录用户 */
public class JuHeUserInfo {
    private String juhe_userid;
    private String juhe_token;
    private String juhe_nickname;
    private String juhe_username;
    private String reg_time;
    private String channel_id;
    private String channel_name;
    /**
     * The server's echo of the channel user id, not the value the channel returned.
     */
    private String channel_userid;
    /**
     * Set locally after verification, not taken from the server reply.
     */
    private String code;
    /**
     * Set locally to "login success" on every successful login.
     */
    private String msg;

    public String getJuHe_userid() {
        return juhe_userid;
    }

    public void setJuHe_userid(String juhe_userid) {
        this.juhe_userid = juhe_userid;
    }

    public String getJuHe_token() {
        return juhe_token;
    }

    public void setJuHe_token(String juhe_token) {
        this.juhe_token = juhe_token;
    }

    public String getJuHe_nickname() {
        return juhe_nickname;
    }

    public void setJuHe_nickname(String juhe_nickname) {
        this.juhe_nickname = juhe_nickname;
    }

    public String getJuHe_username() {
        return juhe_username;
    }

    public void setJuHe_username(String juhe_username) {
        this.juhe_username = juhe_username;
    }

    // 注册时间（秒）
    public String getRegTime() {
        return reg_time;
    }

    public void setRegTime(String reg_time) {
        this.reg_time = reg_time;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getChannel_userid() {
        return channel_userid;
    }

    public void setChannel_userid(String channel_userid) {
        this.channel_userid = channel_userid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
