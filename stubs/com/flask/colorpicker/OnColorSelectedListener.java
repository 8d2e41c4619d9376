// Replacement for the colour picker library (not served here): told each colour the wheel picks.
package com.flask.colorpicker;

public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}
