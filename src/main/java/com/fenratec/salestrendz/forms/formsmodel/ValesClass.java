/*
 * Pairs one text value with a selection flag that starts false; both fields are package-private,
 * so code in this package can also set them directly.
 */
package com.fenratec.salestrendz.forms.formsmodel;

public class ValesClass {

    String values;
    boolean isSelect=false;

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
