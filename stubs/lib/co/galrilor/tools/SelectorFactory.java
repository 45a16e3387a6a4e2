// Stand-in for the maker's drawable helper (co.galrilor.tools.SelectorFactory), not served: builds
// a StateListDrawable of two rounded shapes, one for the pressed state and one for the rest.
package co.galrilor.tools;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class SelectorFactory {

    public static ShapeSelector newShapeSelector() {
        return new ShapeSelector();
    }

    public static class ShapeSelector {
        private int defaultBgColor;
        private int pressedBgColor;
        private int defaultStrokeColor;
        private int pressedStrokeColor;
        private int cornerRadius;
        private int strokeWidth;

        public ShapeSelector setDefaultBgColor(int color) {
            defaultBgColor = color;
            return this;
        }

        public ShapeSelector setPressedBgColor(int color) {
            pressedBgColor = color;
            return this;
        }

        public ShapeSelector setDefaultStrokeColor(int color) {
            defaultStrokeColor = color;
            return this;
        }

        public ShapeSelector setPressedStrokeColor(int color) {
            pressedStrokeColor = color;
            return this;
        }

        public ShapeSelector setCornerRadius(int radius) {
            cornerRadius = radius;
            return this;
        }

        public ShapeSelector setStrokeWidth(int width) {
            strokeWidth = width;
            return this;
        }

        public StateListDrawable create() {
            StateListDrawable selector = new StateListDrawable();
            selector.addState(new int[]{android.R.attr.state_pressed}, shape(pressedBgColor, pressedStrokeColor));
            selector.addState(new int[]{}, shape(defaultBgColor, defaultStrokeColor));
            return selector;
        }

        private GradientDrawable shape(int bgColor, int strokeColor) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(bgColor);
            shape.setCornerRadius(cornerRadius);
            shape.setStroke(strokeWidth, strokeColor);
            return shape;
        }
    }
}
