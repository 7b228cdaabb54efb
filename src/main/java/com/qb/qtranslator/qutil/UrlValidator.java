/*
 * Decides whether a URL may be opened by checking its scheme against a fixed set and then its
 * host. qtrans URLs need one of a few internal host names; http and https URLs need a host equal
 * to or under a trusted domain. The trusted domains start from built-in defaults, and on each
 * check they are replaced by a comma-separated list stored in shared preferences whenever that
 * list is non-empty. Each rejection is logged with its reason and returns false, and an exception
 * inside the checks also yields false.
 */
package com.qb.qtranslator.qutil;

import android.net.Uri;
import android.text.TextUtils;

import logging.Logger;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class UrlValidator {

    // 定义安全的 Scheme 白名单
    private static final Set<String> trustedSchemes = new HashSet<>(
            Arrays.asList("qtrans", "http", "https")
    );

    // 定义信任域名白名单
    private static Set<String> trustedHosts = new HashSet<>(
            Arrays.asList("site.example", "courses.site.example", "lessons.site.example")
    );

    // 定义内部路径白名单（针对 qtrans scheme）
    private static final Set<String> internalHosts = new HashSet<>(Arrays.asList(
            "react", "native", "flutter"
    ));

    // 定义信任的XG push包名
    private static final Set<String> trustedPackages = new HashSet<>(Arrays.asList(
            "com.xg.push"
    ));

    // 验证域名是否在白名单中或为其子域名
    private static boolean isHostTrusted(String host) {
        if (TextUtils.isEmpty(host)) return false;

        // Only the candidate is lowercased, so entries in trustedHosts must already be lowercase
        // to match.
        String lowerHost = host.toLowerCase();

        if (trustedHosts.contains(lowerHost)) {
            return true;
        }

        // 遍历信任域名集合，判断是否为其子域名
        for (String trustedHost : trustedHosts) {
            // Requiring the leading dot keeps look-alike names out: with site.example trusted,
            // a.courses.site.example passes but evilsite.example does not.
            if (lowerHost.equals(trustedHost) || lowerHost.endsWith("." + trustedHost)) {
                return true;
            }
        }

        return false;
    }

    // 针对 launch_url 的验证方法
    public static boolean isLaunchUrlTrusted(String launchUrl) {
        if (TextUtils.isEmpty(launchUrl)) {
            Logger.warn("UrlValidator: LaunchUrl validation failed: launchUrl is empty", "UrlValidator.java",
                    "isLaunchUrlTrusted", 212);
            return false;
        }

        try {
            URLDecoder.decode(launchUrl, "UTF-8");
        } catch (Exception e) {
            // 如果解码失败，继续处理原始URL
        }

        return isUrlTrusted(launchUrl);
    }

    // 自定义 URL 验证方法
    public static boolean isUrlTrusted(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.warn("UrlValidator: URL validation failed: URL is empty", "UrlValidator.java", "isUrlTrusted", 62);
            return false;
        }
        // Uri.parse leaves scheme and host null when they are absent; for example,
        // site.example/page has no scheme and is rejected below.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Reload trusted hosts before each check
        loadTrustedHosts();
        try {
            if (TextUtils.isEmpty(scheme)) {
                Logger.warn("UrlValidator: URL validation failed: scheme is empty. URL: " + url, "UrlValidator.java",
                        "isUrlTrusted", 73);
                return false;
            }
            // Lowercasing makes HTTPS and https equal for the set lookup and for the branch tests
            // below.
            scheme = scheme.toLowerCase();
            boolean isSchemeTrusted = trustedSchemes.contains(scheme);
            if (!isSchemeTrusted) {
                Logger.warn("UrlValidator: URL validation failed: untrusted scheme: " + scheme + ". URL: " + url,
                        "UrlValidator.java", "isUrlTrusted", 79);
                return false;
            }
            // 针对 qtrans scheme 的验证
            if ("qtrans".equals(scheme)) {
                if (TextUtils.isEmpty(host)) {
                    Logger.warn("UrlValidator: URL validation failed: qtrans scheme with empty host. URL: " + url,
                            "UrlValidator.java", "isUrlTrusted", 86);
                    return false;
                }
                String lowerHost = host.toLowerCase();
                if (!internalHosts.contains(lowerHost)) {
                    Logger.warn("UrlValidator: URL validation failed: untrusted qtrans host: " + lowerHost + ". URL: " + url,
                            "UrlValidator.java", "isUrlTrusted", 92);
                    return false;
                }
                Logger.info("UrlValidator: URL validation passed for internal scheme: " + url, "UrlValidator.java",
                        "isUrlTrusted", 96);
                return true;
            } else if ("http".equals(scheme) || "https".equals(scheme)) {
                if (TextUtils.isEmpty(host)) {
                    Logger.warn("UrlValidator: URL validation failed: http(s) scheme with empty host. URL: " + url,
                            "UrlValidator.java", "isUrlTrusted", 103);
                    return false;
                }
                boolean isHostTrusted = isHostTrusted(host);
                if (!isHostTrusted) {
                    Logger.warn("UrlValidator: URL validation failed: untrusted host: " + host + ". URL: " + url,
                            "UrlValidator.java", "isUrlTrusted", 109);
                    return false;
                }
                Logger.info("UrlValidator: URL validation passed for http(s): " + url, "UrlValidator.java",
                        "isUrlTrusted", 113);
                return true;
            }
            Logger.info("UrlValidator: URL validation passed: " + url, "UrlValidator.java", "isUrlTrusted", 117);
            return true;
        } catch (Exception e) {
            // Any runtime failure in the checks above is treated as untrusted.
            Logger.error("UrlValidator: URL validation failed with exception: " + e.getMessage() + ". URL: " + url,
                    "UrlValidator.java", "isUrlTrusted", 121);
            return false;
        }
    }

    // 加载信任域名白名单（根据需要从配置中加载）
    private static void loadTrustedHosts() {
        String remoteTrustedHostsJson = SharedPrefsUtil.getInstance().getString2("KEY_TRUSTED_HOSTS");
        // Expects a JSON-style string array but parses it as text: brackets and double quotes are
        // stripped, then the rest is split on commas, so ["a.example","b.example"] becomes
        // a.example,b.example and then the set {a.example, b.example}.
        String remoteTrustedHosts = remoteTrustedHostsJson.replaceAll("[\\[\\]\"]", "");
        // An empty stored value keeps the current set, which holds the defaults until a non-empty
        // list has been loaded once; a non-empty value replaces the set entirely, so the defaults
        // are not kept alongside it.
        if (!remoteTrustedHosts.isEmpty()) {
            trustedHosts.clear(); // 清空现有列表
            String[] hostArray = remoteTrustedHosts.split(",");
            trustedHosts = new HashSet<>(Arrays.asList(hostArray)); // 重新加载远端列表
        }
    }
}
