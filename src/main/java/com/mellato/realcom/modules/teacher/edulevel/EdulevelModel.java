package com.mellato.realcom.modules.teacher.edulevel;

/**
 * One education level of the list: id, title and picture name ("null" when it has none).
 */
public class EdulevelModel {

    private String id, title, pict;

    public EdulevelModel() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPict() {
        return pict;
    }

    public void setPict(String pict) {
        this.pict = pict;
    }
}
