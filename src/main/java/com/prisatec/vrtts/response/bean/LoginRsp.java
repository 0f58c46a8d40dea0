/*
 * Carries a login result: on top of the shared response header it holds the account name, the
 * resource server address and the server-side session identifier, each set and read through plain
 * accessors.
 */
package com.prisatec.vrtts.response.bean;

public class LoginRsp extends ResponseHeader {

    private String loginName;//用户 账户名称

    private String resourceServer;//资源服务地址

    private String sessionId;//服务端用户会话标识

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getResourceServer() {
        return resourceServer;
    }

    public void setResourceServer(String resourceServer) {
        this.resourceServer = resourceServer;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
