package com.mellato.realcom;

/**
 * View ids under the name some screens read them by: each is the R.id of the same name.
 */
public final class ViewIds {

    public static final int toolbar = R.id.toolbar;
    public static final int content_frame = R.id.content_frame;
    public static final int title = R.id.title;
    public static final int icon_m = R.id.icon_m;
    public static final int name = R.id.name;
    public static final int spesifik = R.id.spesifik;
    public static final int dokter_detail_img = R.id.dokter_detail_img;
    public static final int jadwal_senin = R.id.jadwal_senin;
    public static final int jadwal_selasa = R.id.jadwal_selasa;
    public static final int jadwal_rabu = R.id.jadwal_rabu;
    public static final int jadwal_kamis = R.id.jadwal_kamis;
    public static final int jadwal_jumat = R.id.jadwal_jumat;
    public static final int jadwal_sabtu = R.id.jadwal_sabtu;
    public static final int jadwal_minggu = R.id.jadwal_minggu;
    public static final int date = R.id.date;
    public static final int context = R.id.context;
    public static final int message = R.id.message;
    public static final int isgroup = R.id.isgroup;
    public static final int sync_icon = R.id.sync_icon;
    public static final int check = R.id.check;
    public static final int check_read = R.id.check_read;
    public static final int receive = R.id.receive;
    public static final int subscribed = R.id.subscribed;
    public static final int receive_read = R.id.receive_read;
    public static final int loading_ll = R.id.loading_ll;
}
