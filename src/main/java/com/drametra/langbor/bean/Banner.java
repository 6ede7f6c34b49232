package com.drametra.langbor.bean;

/**
 * Banner payload of parseBanner. No caller reads a member yet.
 */
public class Banner {
}
