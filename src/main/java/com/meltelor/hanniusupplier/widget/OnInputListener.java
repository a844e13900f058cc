package com.meltelor.hanniusupplier.widget;

/**
 * Listener of {@link SplitEditTextView}. Java, so that implementers may declare the parameter as
 * String or String?.
 */
public interface OnInputListener {

    /** Called when every box is filled, with the whole text. */
    void onInputFinished(String content);

    /** Called after each change, with the current text. */
    void onInputChanged(String text);
}
