/*
 * Payment request that the game builds. doJuHePay signs cpOrderId, productId, productName,
 * productPrice, roleId and serverId into the server order request. It then stores the returned
 * order id in juheOrderId and passes the same object to the channel, so the channel sees the
 * product, role and both order ids.
 */
package com.gartavia.utils;

/** 一次支付的商品、角色与订单号 */
public class JuHePayInfo {
    private String productName;
    private String productId;
    private String productDesc;
    /**
     * Sent unchanged as the money field and signed in that same string form.
     */
    private String productPrice;
    private String productNumber;
    private String extra;
    /**
     * Also passed to JuHeOrderCtrl.getOrderInfo once the channel reports its result.
     */
    private String cpOrderId;
    /**
     * Null until order creation in doJuHePay succeeds.
     */
    private String juheOrderId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    // 游戏(CP)订单号
    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    // 聚合订单号
    public String getJuHeOrderId() {
        return juheOrderId;
    }

    public void setJuHeOrderId(String juheOrderId) {
        this.juheOrderId = juheOrderId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
