package unnamed;

import java.math.BigDecimal;

/**
 * 类描述 : 精确的十进制运算 (金额)
 */
public class ArithUtil {

    /**
     * a * b, 保留 scale 位小数 (四舍五入), 例如 ("12.5", "3", 2) 得 "37.50"。
     * 任一个数不是数字时返回空串
     */
    public static String multiply(String a, String b, int scale) {
        try {
            return new BigDecimal(a.trim()).multiply(new BigDecimal(b.trim()))
                    .setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * 每次阅读的价格 (元) 换成毛的文字, 保留价格的小数位, 例如 "0.05" 得 "0.50毛/阅读"。
     * 价格为空或不是数字时返回空串
     */
    public static String readPrice(String price) {
        try {
            return new BigDecimal(price).multiply(new BigDecimal(10)) + "毛/阅读";
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }
}
