// Stand-in for the MVP library's screen with a presenter: the presenter (set by the screen through
// setPresenter) is started once the screen is built and told when the screen goes away.
package co.galrilor.ui.tocleanmvp.base;

import android.content.Context;
import android.os.Bundle;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {
    public P mPresenter;
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        initPresenter();
        super.onCreate(savedInstanceState);
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    public abstract void initPresenter();

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestory();
        }
        super.onDestroy();
    }
}
