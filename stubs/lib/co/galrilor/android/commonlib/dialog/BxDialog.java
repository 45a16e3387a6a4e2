// Stand-in for the common library's dialog: a Dialog that loads a layout and offers the
// chained calls the plug-in makes on it.
package co.galrilor.android.commonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class BxDialog extends Dialog {

    public interface OnclickListener {
        void onBackClick(Context context);
    }

    public BxDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BxDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BxDialog loadLayout(int layoutId) {
        setContentView(layoutId);
        return this;
    }

    public BxDialog setGCCanceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    public BxDialog setOnClickListener(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
        return this;
    }

    public BxDialog setText(int viewId, CharSequence text) {
        ((TextView) findViewById(viewId)).setText(text);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) findViewById(viewId);
    }

    /** Closes the dialog for good, as its screen goes away. */
    public void dismissCancel() {
        if (isShowing()) {
            dismiss();
        }
    }
}
