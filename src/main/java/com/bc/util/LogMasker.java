/*
 * Masks sensitive values in text made of key=value pairs separated by '&'. Each mask is a
 * case-insensitive regex replacement that keeps the '=' and the following '&' and replaces the
 * value with "*". maskSensitiveInfo applies all six in a fixed order, so later patterns see the
 * earlier "*" values. If a pattern throws, that step leaves the content unchanged.
 */
package com.bc.util;

import java.util.regex.Pattern;

public class LogMasker {

    /**
     * Masks chosen by key run first, then masks chosen by value shape, which catch numbers under
     * any key. For example, "tel=13800000000&x=1" becomes "tel=*&x=1".
     */
    public static String maskSensitiveInfo(String content) {
        content = maskPhone(content);
        content = maskMobileNumber(content);
        content = maskUserName(content);
        content = maskPassword(content);
        content = maskIdCard(content);
        content = maskNumericId(content);
        return content;
    }

    public static String maskPhone(String content) {
        try {
            content = Pattern.compile("(phone|mobilePhone|familyTel|holderMobile|mobileTelephone|bankBindPhone|telePhone|tel)(=)\\+?(\\d+)(&|$)", Pattern.CASE_INSENSITIVE).matcher(content).replaceAll("$1$2*$4");
        } catch (Exception e) {
        }
        return content;
    }

    /**
     * Matches the value of any key; for example, "a=+86 13912345678" becomes "a=*".
     */
    public static String maskMobileNumber(String content) {
        try {
            // 11-digit number starting with 1, optionally prefixed by a country code
            content = Pattern.compile("(=)(\\+\\d+)?[-|\\s]?(1\\d{10})(&|$)", Pattern.CASE_INSENSITIVE).matcher(content).replaceAll("$1*$4");
        } catch (Exception e) {
        }
        return content;
    }

    /**
     * The key is not anchored, so any key that ends in one of these words, such as firstName=...,
     * is masked too.
     */
    public static String maskUserName(String content) {
        try {
            content = Pattern.compile("(user|name|userName|fullName|realName|accountName|account_name|userId)(=)([^&]+)(&|$)", Pattern.CASE_INSENSITIVE).matcher(content).replaceAll("$1$2*$4");
        } catch (Exception e) {
        }
        return content;
    }

    public static String maskPassword(String content) {
        try {
            content = Pattern.compile("(password|pass|pwd|secretCode|cipherCode)(=)([^&]+)(&|$)", Pattern.CASE_INSENSITIVE).matcher(content).replaceAll("$1$2*$4");
        } catch (Exception e) {
        }
        return content;
    }

    /**
     * Matches values of 15 to 18 characters: a digit 1-9, then 13 to 16 digits, then one letter or
     * digit.
     */
    public static String maskIdCard(String content) {
        try {
            // identityNbr
            content = Pattern.compile("(=)([1-9]\\d{13,16}[a-zA-Z0-9]{1})(&|$)", Pattern.CASE_INSENSITIVE).matcher(content).replaceAll("$1*$3");
        } catch (Exception e) {
        }
        return content;
    }

    /**
     * Matches 15- or 19-digit values. Within maskSensitiveInfo, 15-digit values were already
     * masked by maskIdCard, so this step adds only the 19-digit ones.
     */
    public static String maskNumericId(String content) {
        try {
            // 15 or 19 digit number not starting with 0
            content = Pattern.compile("(=)([1-9]{1})(\\d{14}|\\d{18})(&|$)", Pattern.CASE_INSENSITIVE).matcher(content).replaceAll("$1*$4");
        } catch (Exception e) {
        }
        return content;
    }
}
