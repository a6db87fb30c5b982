package com.mellevia.teacher.bean;

import java.io.Serializable;

/**
 * A grade inside a grade group; status "1" marks the default.
 */
public class RespGtnameChile implements Serializable {
    private String grade_id;
    private String grade_name;
    private String status;
    private boolean checked;

    public String getGrade_id() {
        return grade_id;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public String getStatus() {
        return status;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
