package com.mellevia.teacher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A grade group (stage) with its grades; status "1" marks the default.
 */
public class RespGtname implements Serializable {
    private String gt_id;
    private String gt_name;
    private String status;
    private boolean checked;
    private List<RespGtnameChile> child;

    public String getGt_id() {
        return gt_id;
    }

    public String getGt_name() {
        return gt_name;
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

    public List<RespGtnameChile> getChild() {
        return child;
    }
}
