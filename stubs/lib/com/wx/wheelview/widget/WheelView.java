// Stand-in for WheelView (com.wx.wheelview), which is not served: a scrolling list of the given
// data that keeps one item selected, moved by setSelection or by the user tapping an item; in the
// Holo skin the selected row is framed by two lines in the style's border colour.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends ListView {

    public enum Skin { Common, Holo, None }

    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;
    }

    private final Paint borderPaint = new Paint();
    private ArrayWheelAdapter<T> wheelAdapter;
    private List<T> data = new ArrayList<>();
    private WheelViewStyle style = new WheelViewStyle();
    private Skin skin = Skin.None;
    private int wheelSize = 3;
    private int current;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOnItemClickListener((parent, view, position, id) -> setSelection(position));
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        adapter.attach(this, data);
        setAdapter(adapter);
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    /** How many rows show at once; the selected one is kept in the middle. */
    public void setWheelSize(int wheelSize) {
        // Takes any number here, even ones, unlike WheelView, which throws on an even size because
        // it needs an odd one.
        this.wheelSize = wheelSize;
    }

    public void setWheelData(List<T> data) {
        this.data = data;
        current = 0;
        if (wheelAdapter != null) wheelAdapter.attach(this, data);
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        if (style.backgroundColor != -1) setBackgroundColor(style.backgroundColor);
        if (style.holoBorderColor != -1) borderPaint.setColor(style.holoBorderColor);
        if (wheelAdapter != null) wheelAdapter.notifyDataSetChanged();
    }

    public WheelViewStyle getStyle() {
        return style;
    }

    public int getCurrentPosition() {
        return current;
    }

    @Override
    public void setSelection(int position) {
        if (position < 0 || position >= data.size()) return;
        current = position;
        super.setSelection(Math.max(0, position - wheelSize / 2));
        if (wheelAdapter != null) wheelAdapter.notifyDataSetChanged();
    }

    public T getSelectionItem() {
        return data.isEmpty() ? null : data.get(current);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View row = getChildAt(current - getFirstVisiblePosition());
        if (skin == Skin.Holo && row != null) {
            canvas.drawRect(0, row.getTop(), getWidth(), row.getTop() + 2, borderPaint);
            canvas.drawRect(0, row.getBottom() - 2, getWidth(), row.getBottom(), borderPaint);
        }
    }
}
