/*
 * Plain mutable holder for a name and an email ID string, set in the constructor and changeable
 * through the setters.
 */
package com.fenratec.salestrendz.DashBoard;

public class Student {
    String Name;
    String EmailId;

    public Student(String name, String emailId) {
        Name = name;
        EmailId = emailId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }
}
