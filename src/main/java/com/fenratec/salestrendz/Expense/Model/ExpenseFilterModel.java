/*
 * Pairs a category id and name with a public selection flag; the constructor always overwrites the
 * false initializer with its argument.
 */
package com.fenratec.salestrendz.Expense.Model;

public class ExpenseFilterModel {
    public int id;
    public String cat_Name;
    public boolean isSelect = false;

    public ExpenseFilterModel(int id, String cat_Name, boolean isSelect) {
        this.id = id;
        this.cat_Name = cat_Name;
        this.isSelect = isSelect;
    }
}
