package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 类描述 : 居民身份证号码校验 (GB 11643)
 * 18 位: 17 位数字 + 校验位 (数字或 X), 出生日期有效, 校验位与前 17 位的加权和相符;
 * 15 位 (旧号码): 全是数字, 出生日期 (19yyMMdd) 有效。
 */
public class IdCardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValid(String idNumber) {
        if (idNumber == null) {
            return false;
        }
        String id = idNumber.trim().toUpperCase(Locale.ROOT);
        if (id.length() == 18) {
            if (!isDigits(id.substring(0, 17))) {
                return false;
            }
            if (!isDate(id.substring(6, 14))) {
                return false;
            }
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            return CHECK_CODES[sum % 11] == id.charAt(17);
        }
        if (id.length() == 15) {
            return isDigits(id) && isDate("19" + id.substring(6, 12));
        }
        return false;
    }

    private static boolean isDigits(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < '0' || s.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    //yyyyMMdd, 不晚于今天
    private static boolean isDate(String s) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        try {
            Date date = format.parse(s);
            return date != null && !date.after(new Date()) && Integer.parseInt(s.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
