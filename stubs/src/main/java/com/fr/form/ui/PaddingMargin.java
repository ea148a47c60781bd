/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;

/**
 * Inner spacing of a widget in pixels.
 */
public class PaddingMargin {

    private int top;
    private int left;
    private int bottom;
    private int right;

    public PaddingMargin() {
    }

    public PaddingMargin(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getBottom() {
        return bottom;
    }

    public int getRight() {
        return right;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setRight(int right) {
        this.right = right;
    }
}
