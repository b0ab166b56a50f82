package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvatra.dazhongzixun.R;

/**
 * 加载中对话框：显示 loading 布局，tv_info 为提示文字（没有文字时隐藏）
 */
public class LoadingDialog extends Dialog {
    public String message;
    public TextView messageView;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        setCanceledOnTouchOutside(false);
        messageView = findViewById(R.id.tv_info);
        showMessage();
    }

    public void setMessage(String message) {
        this.message = message;
        showMessage();
    }

    public final void showMessage() {
        if (messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }
}
