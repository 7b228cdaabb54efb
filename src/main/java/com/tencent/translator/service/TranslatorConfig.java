package com.tencent.translator.service;

/** The SDK's settings an application gives it: its translator app id and its description. */
public class TranslatorConfig {
    public static String appId = "";
    public static String desc = "";
}
