/*
 * A Serializable user profile with account details, social-login ids, tokens, follow flags and
 * counters. Equality and hash code depend only on username. Two objects with different ids but the
 * same username are therefore equal, and a HashSet keeps just one of them. Some fields, such as
 * province, city, area and industry, have setters but no getters.
 */
package com.cyveren.myanhui.entity;

import java.io.Serializable;
import java.util.Objects;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {

    private String id;
    private String uid;
    private String auid;
    private String username;
    private String head_pic;
    private String autograph;
    private String sex;
    private String mobile;
    private String profile;
    /**
     * Two token strings that are read-only through this class.
     */
    private String token;
    private String imtoken;
    private String qq_openid;
    private String wechat_openid;
    private String sina_openid;
    private String province;
    private String city;
    private String area;
    private String industry;
    /**
     * int flags default to 0 when not set. Only is_attention and is_eachother have setters.
     */
    private int type;
    private int is_attention;
    private int is_attentionme;
    private int is_eachother;
    private int is_screening;
    /**
     * A follow count and a fan count kept as Strings, while posts and collects are ints.
     */
    private String attention_users;
    private String fans;
    private int posts;
    private int collects;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getAuid() {
        return auid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getAutograph() {
        return autograph;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getToken() {
        return token;
    }

    public String getImtoken() {
        return imtoken;
    }

    public String getQq_openid() {
        return qq_openid;
    }

    public void setQq_openid(String qq_openid) {
        this.qq_openid = qq_openid;
    }

    public String getWechat_openid() {
        return wechat_openid;
    }

    public void setWechat_openid(String wechat_openid) {
        this.wechat_openid = wechat_openid;
    }

    public String getSina_openid() {
        return sina_openid;
    }

    public void setSina_openid(String sina_openid) {
        this.sina_openid = sina_openid;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }

    public int getIs_attentionme() {
        return is_attentionme;
    }

    public void setIs_eachother(int is_eachother) {
        this.is_eachother = is_eachother;
    }

    public int getIs_eachother() {
        return is_eachother;
    }

    public int getIs_screening() {
        return is_screening;
    }

    public String getAttention_users() {
        return attention_users;
    }

    public String getFans() {
        return fans;
    }

    public int getPosts() {
        return posts;
    }

    public int getCollects() {
        return collects;
    }

    /**
     * 好友列表按用户名去重
     */
    @Override
    public boolean equals(Object o) {
        // Returns false for null or any non-UserInfo. Two users whose usernames are both null
        // count as equal.
        return o instanceof UserInfo && Objects.equals(username, ((UserInfo) o).username);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only username. A null username hashes to 0.
        return Objects.hashCode(username);
    }
}
