package com.cyveren.myanhui.util;

import java.util.regex.Pattern;

/**
 * Text checks: mainland mobile numbers and @mentions.
 */
public class IdnoUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    // "@name"; dots only inside, so "a@b.com" matches "@b.com" (callers skip .com/.cn/.net).
    private static final Pattern MENTION = Pattern.compile("@[\\w\\u4e00-\\u9fa5\\-]+(\\.[\\w\\-]+)*");

    public static boolean isMobilePhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static Pattern getPattern() {
        return MENTION;
    }
}
