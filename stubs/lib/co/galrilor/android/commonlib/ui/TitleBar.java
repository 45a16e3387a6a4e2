// Stand-in for the common library's title bar: a back arrow on the left, the title in the middle,
// and on the right an image and a text, each shown once set. The title and right text can come
// from the layout (app:titleText, app:rightText).
package co.galrilor.android.commonlib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.galrilor.android.plugin.pay.R;

public class TitleBar extends RelativeLayout {
    private final TextView leftView;
    private final TextView titleView;
    private final ImageView rightImage;
    private final TextView rightText;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#fd7c34"));
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        leftView = text("‹", 24);
        LayoutParams left = new LayoutParams(height, height);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(leftView, left);
        titleView = text("", 16);
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        title.addRule(CENTER_IN_PARENT);
        addView(titleView, title);
        rightImage = new ImageView(context);
        rightImage.setVisibility(GONE);
        LayoutParams image = new LayoutParams(height, height);
        image.addRule(ALIGN_PARENT_RIGHT);
        addView(rightImage, image);
        rightText = text("", 14);
        rightText.setPadding(height / 4, 0, height / 4, 0);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(rightText, right);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        titleView.setText(a.getString(R.styleable.TitleBar_titleText));
        String right0 = a.getString(R.styleable.TitleBar_rightText);
        a.recycle();
        rightText.setText(right0);
        rightText.setVisibility(right0 == null || right0.isEmpty() ? GONE : VISIBLE);
    }

    private TextView text(String text, int sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setOnLeftImageClick(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightImage(int resId) {
        rightImage.setImageResource(resId);
    }

    public void setRightImageVisible(int visibility) {
        rightImage.setVisibility(visibility);
    }

    public void setOnRightImageClick(View.OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }

    public void setOnRightTextClick(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }
}
