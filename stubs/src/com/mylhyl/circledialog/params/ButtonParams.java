// Stand-in for CircleDialog (com.mylhyl.circledialog), which no registry here serves:
// the look of a dialog button, set by a ConfigButton.
package com.mylhyl.circledialog.params;

public class ButtonParams {
    public int textColor;
}
