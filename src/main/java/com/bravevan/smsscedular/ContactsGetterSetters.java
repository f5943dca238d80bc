/*
 * Holds one contact shown in the picker: its name, its number and its check state, which starts
 * false and is written by ContactAdapter's check box clicks.
 */
package com.bravevan.smsscedular;

public class ContactsGetterSetters {
    private String name_;
    private String number_;
    boolean checked = false;

    public void setName(String name) {
        name_ = name;
    }

    public String getName() {
        return name_;
    }

    public void setNumber(String number) {
        number_ = number;
    }

    public String getNumber() {
        return number_;
    }

    public void setChecked(boolean check) {
        checked = check;
    }

    public boolean isCheck() {
        return checked;
    }
}
