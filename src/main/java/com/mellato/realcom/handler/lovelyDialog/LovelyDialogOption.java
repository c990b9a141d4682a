/*
 * Dialog option that holds one fixed description string.
 */
package com.mellato.realcom.handler.lovelyDialog;

public class LovelyDialogOption {
    /** Deskripsi pilihan */
    public final String description;

    public LovelyDialogOption(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // The amount part is always printed empty, since no amount field exists.
        return "LovelyDialogOption{" +
                "description='" + description + '\'' +
                ", amount=''" + '}';
    }


}
