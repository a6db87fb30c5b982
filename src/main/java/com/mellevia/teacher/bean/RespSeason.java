package com.mellevia.teacher.bean;

import java.io.Serializable;

/**
 * A term or season filter item.
 */
public class RespSeason implements Serializable {
    private String st_id;
    private String st_name;
    private boolean checked;

    public String getSt_id() {
        return st_id;
    }

    public String getSt_name() {
        return st_name;
    }

    public boolean getChecked() {
        return checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
