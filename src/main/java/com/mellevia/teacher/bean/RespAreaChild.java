package com.mellevia.teacher.bean;

import java.io.Serializable;

/**
 * A campus or school inside an area.
 */
public class RespAreaChild implements Serializable {
    private String dept_id;
    private String dept_name;
    private boolean checked;

    public String getDept_id() {
        return dept_id;
    }

    public String getDept_name() {
        return dept_name;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
