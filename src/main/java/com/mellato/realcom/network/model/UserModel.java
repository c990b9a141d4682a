/*
 * Holds the signed-in account as Gson maps it from the keys named in SerializedName. From the
 * stored fields it derives role checks, the chat user key and the avatar URL. The role is a string
 * code: "0" is a learner and "1" a teacher, and any other value, null included, is neither. The
 * static checks let callers test a bare role string without a UserModel.
 */
package com.mellato.realcom.network.model;

import com.google.gson.annotations.SerializedName;
import com.mellato.realcom.handler.service.URLConfig;

/**
 * The signed-in member ("0", learner) or teacher ("1"), stored as JSON by GeneralPreference.
 */
public class UserModel {

    @SerializedName("id")
    private String id;

    @SerializedName("role")
    private String role;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    /** The teacher's login number; learners sign in with their e-mail. */
    @SerializedName("identifier")
    private String identifier;

    @SerializedName("picture")
    private String picture;

    @SerializedName("enc_email")
    private String encEmail;

    /** The API token sent as Api-Token. */
    @SerializedName("token")
    private String token;

    @SerializedName("phone")
    private String phone;

    /** NIM of a learner or NIP of a teacher. */
    @SerializedName("nimp")
    private String nimp;

    @SerializedName("study")
    private String study;

    @SerializedName("edu")
    private String edu;

    /**
     * The constant is compared first, so a null role returns false instead of throwing.
     */
    public static boolean isStudent(String role) {
        return "0".equals(role);
    }

    public static boolean isTeacher(String role) {
        return "1".equals(role);
    }

    /**
     * Delegates to the static check with this account's role.
     */
    public boolean isStudent() {
        return isStudent(role);
    }

    public boolean isTeacher() {
        return isTeacher(role);
    }

    /** The key the chat nodes use for a user: "<role>_<id>". */
    public String getUserIdWithRole() {
        // Example: role "1" and id "42" give "1_42". A null field is joined in as the text null.
        return role + "_" + id;
    }

    public String getAvatarUrl() {
        // Any role other than learner, null included, takes the second image base. picture is
        // appended as it is, so a null picture gives a URL ending in null.
        return (isStudent() ? URLConfig.URL_IMG_MEMBER : URLConfig.URL_IMG_DOCTOR) + picture;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getEncEmail() {
        return encEmail;
    }

    public void setEncEmail(String encEmail) {
        this.encEmail = encEmail;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNimp() {
        return nimp;
    }

    public void setNimp(String nimp) {
        this.nimp = nimp;
    }

    public String getStudy() {
        return study;
    }

    public void setStudy(String study) {
        this.study = study;
    }

    public String getEdu() {
        return edu;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }
}
