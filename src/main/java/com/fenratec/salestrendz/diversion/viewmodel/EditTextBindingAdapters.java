/*
 * Package-private holder of a static method taking an EditText and a TextWatcher.
 */
package com.fenratec.salestrendz.diversion.viewmodel;

import android.text.TextWatcher;
import android.widget.EditText;

class EditTextBindingAdapters {
    public static void bindTextWatcher(EditText editText, TextWatcher textWatcher) {
    }
}
