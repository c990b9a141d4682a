/*
 * Holds one teacher's fields, filled through setters and read by TeacherAdapter to build list
 * rows.
 */
package com.mellato.realcom.modules.teacher;

import com.mellato.realcom.handler.service.URLConfig;

public class TeacherModel {

    private String Nama;
    private String Hari;
    private String Jam;
    private String Gambar;
    private String Avatar;
    private String Keterangan;
    private String id;
    private String QBID;

    public TeacherModel() {

    }

    public String getNama() {
        return Nama;
    }

    public void setNama(String nama) {
        this.Nama = nama;
    }

    public String getHari() {
        return Hari;
    }

    public void setHari(String hari) {
        this.Hari = hari;
    }

    public String getJam() {
        return Jam;
    }

    public void setJam(String jam) {
        this.Jam = jam;
    }

    public String getGambar() {
        return Gambar;
    }

    /**
     * Stores the folder URL followed by the given name, so getGambar returns a full URL:
     * setGambar("a.jpg") yields URLDoctorImageFolder followed by "a.jpg". A value that already has
     * the prefix gets it a second time.
     */
    public void setGambar(String gambar) {
        this.Gambar = URLConfig.URLDoctorImageFolder+gambar;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        this.Avatar = avatar;
    }

    public String getKeterangan() {
        return Keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.Keterangan = keterangan;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQBID() {
        return QBID;
    }

    public void setQBID(String qbid) {
        this.QBID = qbid;
    }
}
