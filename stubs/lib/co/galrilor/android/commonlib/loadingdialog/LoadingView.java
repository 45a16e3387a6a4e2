// Stand-in for the common library's loading view: one spinner dialog per screen that called
// init; show and dismiss act on the newest screen's, and the back key while it shows goes to the
// listener set for it.
package co.galrilor.android.commonlib.loadingdialog;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import co.galrilor.android.commonlib.dialog.BxDialog;

public class LoadingView {
    private static final List<BxDialog> dialogs = new ArrayList<>();
    private static final Map<BxDialog, BxDialog.OnclickListener> backListeners = new IdentityHashMap<>();

    public static void init(Context context) {
        cancel();
        final BxDialog dialog = new BxDialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                return false;
            }
            BxDialog.OnclickListener listener = backListeners.get(dialog);
            d.dismiss();
            if (listener != null) {
                listener.onBackClick(dialog.getContext());
            }
            return true;
        });
        dialogs.add(dialog);
    }

    public static void setKeyBackListener(BxDialog.OnclickListener listener) {
        BxDialog dialog = current();
        if (dialog != null) {
            backListeners.put(dialog, listener);
        }
    }

    public static void show() {
        BxDialog dialog = current();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss() {
        BxDialog dialog = current();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Drops the dialogs of screens that are finishing or gone. */
    public static void cancel() {
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context owner = dialogs.get(i).getContext();
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            if (!(owner instanceof Activity) || ((Activity) owner).isFinishing() || ((Activity) owner).isDestroyed()) {
                if (dialogs.get(i).isShowing()) {
                    dialogs.get(i).dismiss();
                }
                backListeners.remove(dialogs.remove(i));
            }
        }
    }

    private static BxDialog current() {
        return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
    }
}
