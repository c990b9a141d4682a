package com.mellato.realcom.modules.userTimeline.catalog;

/**
 * Gson model of one catalog entry from URL_GET_CATALOG (a bare JSON array of these).
 */
public class CatalogModel {

    private String catalogId;
    private String catalogTitle;
    private String catalogDesc;
    private String catalogImage;
    private String catalogCreateddate;

    public String getCatalogId() {
        return catalogId;
    }

    public String getCatalogTitle() {
        return catalogTitle;
    }

    public String getCatalogDesc() {
        return catalogDesc;
    }

    public String getCatalogImage() {
        return catalogImage;
    }

    public String getCatalogCreateddate() {
        return catalogCreateddate;
    }
}
