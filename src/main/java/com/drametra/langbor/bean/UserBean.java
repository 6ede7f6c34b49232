package com.drametra.langbor.bean;

/**
 * User payload of parseUser. No caller reads a member yet.
 */
public class UserBean {
}
