/*
 * Logged-in user returned by UserApi.hrAuthenticate and userSetFirst: the envelope plus id, token,
 * identity and contact fields and four progress flags. AppTest passes the token and id to
 * SignApi.user for signing calls. Only tel and the four flags have setters, so only these can be
 * changed in place. id, token, name, idNum and mail keep the values the response carried.
 */
package com.drarerex.esign.model;

/**
 * 登录用户, 以 "user_info" 保存在 SPUtils 中.
 */
public class UserInfo extends BaseBean<Object> {
    public String id;
    public String token;
    public String name;
    public String idNum;
    public String tel;
    public String mail;
    public boolean verified;
    public boolean telVerified;
    public boolean loadCardID;
    public boolean agreement;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getIdNum() {
        return idNum;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMail() {
        return mail;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isTelVerified() {
        return telVerified;
    }

    public void setTelVerified(boolean telVerified) {
        this.telVerified = telVerified;
    }

    public boolean isLoadCardID() {
        return loadCardID;
    }

    public void setLoadCardID(boolean loadCardID) {
        this.loadCardID = loadCardID;
    }

    public boolean isAgreement() {
        return agreement;
    }

    public void setAgreement(boolean agreement) {
        this.agreement = agreement;
    }
}
