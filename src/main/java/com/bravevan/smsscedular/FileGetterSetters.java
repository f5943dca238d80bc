/*
 * Holds one file entry: a name, a creation date string, and a checked flag that starts false and
 * is read and written through its own accessors.
 */
package com.bravevan.smsscedular;

public class FileGetterSetters {
    private String fileName_;
    private String dateCreated_;
    boolean checked = false;
    public void setFileName(String fileName) {
        fileName_ = fileName;
    }
    public String getFileName() {
        return fileName_;
    }
    public void setDateCreated(String dateCreated){
        dateCreated_ = dateCreated;
    }

    public String getDateCreated(){
        return dateCreated_;
    }
    public void setChecked(boolean check){
        checked = check;
    }
    public boolean isChecked(){
        return checked;
    }
}
