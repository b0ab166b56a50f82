package unnamed;

import android.widget.EditText;
import android.widget.TextView;

/**
 * 类描述 : 读取输入框和文本控件的内容
 */
public class EditTextUtils {

    /**
     * 去掉首尾空格后的文本 (EditText 也是 TextView)
     */
    public static String getText(TextView view) {
        return view.getText().toString().trim();
    }

    /**
     * 原样返回输入的内容, 密码不去空格
     */
    public static String getInputText(EditText editText) {
        return editText.getText().toString();
    }
}
