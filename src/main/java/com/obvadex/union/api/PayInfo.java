/*
 * Carries one payment from the game to the union server and on to the channel. The game fills it
 * through setters, and EgSDK.invokePay serialises it with toOrder for the pay/order request. The
 * server's pay_data is then stored on it before it reaches the channel plugin's pay. AbsSdkPlugin
 * reads its order id back when reporting success.
 */
package com.obvadex.union.api;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfo {
    /**
     * Amount and unit are sent as plain ints and default to 0 if never set; no range is checked
     * here.
     */
    private int price;
    private int priceUnit;
    private String orderId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String ext1;
    private String ext2;
    /**
     * Null until the order request succeeds.
     */
    private String serverPayData;

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceUnit(int priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    /**
     * 联运服务器下单后返回的渠道支付参数（JSON）
     */
    public String getServerPayData() {
        return serverPayData;
    }

    /**
     * Package-private, so only the SDK and not the game can fill it.
     */
    void setServerPayData(String serverPayData) {
        this.serverPayData = serverPayData;
    }

    /**
     * 向联运服务器下单的订单内容
     */
    JSONObject toOrder() throws JSONException {
        // org.json's put removes a key whose value is null, so unset string fields are left out of
        // the body rather than sent as null.
        return new JSONObject().put("order_id", orderId).put("price", price).put("price_unit", priceUnit)
                .put("server_id", serverId).put("server_name", serverName).put("role_id", roleId)
                .put("role_name", roleName).put("role_level", roleLevel).put("ext1", ext1).put("ext2", ext2);
    }
}
