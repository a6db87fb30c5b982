/*
 * Holds the string fields of one paper entry, filled through its setters, and adds a few helpers
 * that derive display values from them. isTalent reads the report field. getLevelBackGround turns
 * the label style string into a rounded, filled background drawable and falls back to a fixed pink
 * when the style is missing or cannot be parsed. getBackGroundResource returns the image path,
 * with null mapped to an empty string.
 */
package com.mellevia.teacher.feture.talent.bean;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.mellevia.teacher.utils.ShapeUtils;
import com.mellevia.teacher.widgets.smartRefreshLayout.util.DensityUtil;

public class MidaBean {

    private String paper;
    private String paper_caption;
    private String paper_desc;
    private String paper_label;
    private String paper_label_style;
    private String paper_img;
    private String report;

    /**
     * Any non-null report other than the exact text "false" counts as true, so "true", "0" and ""
     * all return true, while null and "false" return false.
     */
    public boolean isTalent() {
        return report != null && !report.equals("false");
    }

    public String getPaper() {
        return paper;
    }

    public void setPaper(String paper) {
        this.paper = paper;
    }

    public String getPaper_caption() {
        return paper_caption;
    }

    public void setPaper_caption(String paper_caption) {
        this.paper_caption = paper_caption;
    }

    public String getPaper_desc() {
        return paper_desc;
    }

    public void setPaper_desc(String paper_desc) {
        this.paper_desc = paper_desc;
    }

    public String getPaper_label() {
        return paper_label;
    }

    public void setPaper_label(String paper_label) {
        this.paper_label = paper_label;
    }

    public String getPaper_label_style() {
        return paper_label_style;
    }

    public void setPaper_label_style(String paper_label_style) {
        this.paper_label_style = paper_label_style;
    }

    public String getPaper_img() {
        return paper_img;
    }

    public void setPaper_img(String paper_img) {
        this.paper_img = paper_img;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    /**
     * The default pink is set first so it is used when the style is null or empty, and also when
     * parseColor throws on text such as "red1". The return inside finally then hands back the
     * drawable with the default color and drops the exception. Both branches build the same shape:
     * fill and stroke in one color, stroke width 0, and a corner radius of 5dp converted to
     * pixels.
     */
    public Drawable getLevelBackGround() {
        int color = Color.parseColor("#F78FBD");
        Log.e("thisaaaa", "bbbb " + paper_label_style);
        if (paper_label_style != null && !paper_label_style.equals("")) {
            try {
                color = Color.parseColor(paper_label_style);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                return ShapeUtils.getDrawable(color, color, 0, DensityUtil.dp2px(5.0F));
            }
        } else {
            return ShapeUtils.getDrawable(color, color, 0, DensityUtil.dp2px(5.0F));
        }
    }

    /**
     * Returning "" instead of null lets callers test or load the result without a null check.
     */
    public String getBackGroundResource() {
        return paper_img != null ? paper_img : "";

    }
}
