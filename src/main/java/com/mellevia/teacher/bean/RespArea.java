package com.mellevia.teacher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An area (district) with its campuses.
 */
public class RespArea implements Serializable {
    private String area_id;
    private String area_name;
    private boolean checked;
    private List<RespAreaChild> child;

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<RespAreaChild> getChild() {
        return child;
    }
}
