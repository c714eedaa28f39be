/*
 * Serializable holder for a guest's profile form values, including names, contact details, address
 * and two password fields, with no logic of its own. prefecturePos starts at -1 while prefecture
 * starts at 0, and birthdayArray is null until set.
 */
package evrivia.kango_roo.app.network.model;

import java.io.Serializable;

public class GuestProfile implements Serializable {
    public String lastName;
    public String firstName;
    public int sex;
    public String birthday;
    public String occupation;
    public String tel;
    public String mailAddr;
    public String password;
    public String password2;
    public String address1;
    public String address2;
    public int prefecture;

    public int prefecturePos = -1;

    public Integer[] birthdayArray;
}
