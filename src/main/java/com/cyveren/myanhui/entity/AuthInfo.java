package com.cyveren.myanhui.entity;

/**
 * 机构认证信息
 */
public class AuthInfo {
}
