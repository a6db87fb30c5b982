package com.mellevia.teacher.bean;

import java.io.Serializable;

/**
 * A class-state filter item.
 */
public class RespStatus implements Serializable {
    private String class_name;
    private String class_status;
    private boolean checked;

    public String getClass_name() {
        return class_name;
    }

    public String getClass_status() {
        return class_status;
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
