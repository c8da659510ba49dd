/*
 * Model of one tag: an id, the title TagView shows, and a checked flag that TagView turns into its
 * selected state when the view is created.
 */
package com.sysalio.library.TageviewList;

/**
 * One entry of a TagListView.
 */
public class Tag {
    private int id;
    private String title;
    private boolean checked;

    public Tag() {
    }

    public Tag(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
