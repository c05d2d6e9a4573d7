/*
 * Holds one display row of expense data as ten values set together by the constructor. The fields
 * are public and also have getters and setters, so code may read or change them either way, and
 * both ways touch the same state. No value is checked or formatted here.
 */
package com.fenratec.salestrendz.Expense.Model;

public class ExpenseDetail  {

    /**
     * Capitalised, unlike the other fields; the constructor and setName assign it without this
     * because their parameter name differs in case, so it is not shadowed.
     */
    public String Name;
    public String date;
    public int image;
    public String expense_created;
    public String day;
    public String expense;
    public String aprroved_name;
    public String money;
    public int arrow;
    public  String time;


    /**
     * Arguments are positional and eight of the ten are Strings, so swapping two of them still
     * compiles; image and arrow are the only ints, and each argument is stored as given, null
     * included.
     */
    public ExpenseDetail(String name, String date, int image, String expense_created, String day, String expense, String aprroved_name, String money, int arrow, String time) {
        Name = name;
        this.date = date;
        this.image = image;
        this.expense_created = expense_created;
        this.day = day;
        this.expense = expense;
        this.aprroved_name = aprroved_name;
        this.money = money;
        this.arrow = arrow;
        this.time = time;
    }


    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getExpense_created() {
        return expense_created;
    }

    public void setExpense_created(String expense_created) {
        this.expense_created = expense_created;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getExpense() {
        return expense;
    }

    public void setExpense(String expense) {
        this.expense = expense;
    }

    public String getAprroved_name() {
        return aprroved_name;
    }

    public void setAprroved_name(String aprroved_name) {
        this.aprroved_name = aprroved_name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getArrow() {
        return arrow;
    }

    public void setArrow(int arrow) {
        this.arrow = arrow;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
