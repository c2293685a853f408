/*
 * Checks user input against three patterns; every check returns false for null.
 */
package app.esign.core.util;

import java.util.regex.Pattern;

/**
 * 输入校验: 手机号, 身份证号, 邮箱.
 */
public class Validator {

    /**
     * For example, "12345678901" matches, while 10 digits or a leading 2 do not.
     */
    public static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * The last character may be a lowercase x as well as X.
     */
    public static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    public static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * 11 位, 以 1 开头.
     */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 18 位: 17 位数字加一位数字或 X.
     */
    public static boolean isIdCard(String idCard) {
        return idCard != null && ID_CARD.matcher(idCard).matches();
    }

    public static boolean isEmail(String mail) {
        return mail != null && EMAIL.matcher(mail).matches();
    }
}
