/*
 * Holds one bank account as five strings: id, holder name, bank, account number and logo; the list
 * adapter shows bank, name and number, and appends the logo value to the bank image URL.
 */
package com.mellato.realcom.modules.realpay.withdraw;

public class BankAccountModel {
    private String ID;
    private String Name;
    private String Bank;
    private String Number;
    private String Logo;

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getBank() {
        return Bank;
    }

    public void setBank(String bank) {
        Bank = bank;
    }
}
