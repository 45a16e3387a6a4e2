// Stand-in for the MVP library's base screen: sets the layout, then initView, initData, initEvent.
package co.galrilor.ui.tocleanmvp.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(bindLayout());
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        initView(root);
        initData();
        initEvent();
    }

    public abstract int bindLayout();

    public abstract void initView(View rootView);

    public void initData() {
    }

    public void initEvent() {
    }
}
