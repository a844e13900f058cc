package com.meltelor.hanniusupplier.utils;

/**
 * Answer of a MyDialog dialog: onConfirm() for the confirm button, onConfirm(String) for the other
 * button or for the text typed into the dialog.
 * Java, so that implementers may declare the parameter as String or String?.
 */
public interface DialogCallBack {

    void onConfirm();

    /**
     * Both must be implemented; callers leave the unused one empty.
     */
    void onConfirm(String count);
}
