/*
 * TableLayout whose grey background shows through 1 px gaps around white cells, and those gaps
 * form the grid lines. bindDataList clears and rebuilds the table: a header row of three titles,
 * then one row per entry with its lesson number, time and whether it has been taught.
 */
package com.mellevia.teacher.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.mellevia.teacher.bean.RespCourseDetails;

import java.util.List;

/** The course timetable: a header row, then one row a lesson (number, time, state), in 1px grid lines. */
public class TableWithLineLayout extends TableLayout {
    public TableWithLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#e5e5e5"));
        setStretchAllColumns(true);
        // One pixel of padding at the top, left and right; the bottom line comes from each cell's
        // bottom margin.
        setPadding(1, 1, 1, 0);
    }

    public void bindDataList(List<RespCourseDetails.RespCourseTable> tables) {
        removeAllViews();
        addRow("课次", "上课时间", "状态");
        for (RespCourseDetails.RespCourseTable t : tables) {
            // Only the status "1" counts as taught; any other value, null included, shows the
            // untaught label.
            addRow("第" + t.getCurr_num() + "讲", t.getTime(), "1".equals(t.getCurr_status()) ? "已上课" : "未上课");
        }
    }

    private void addRow(String... cells) {
        TableRow row = new TableRow(getContext());
        for (String cell : cells) {
            TextView tv = new TextView(getContext());
            tv.setText(cell);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 16, 0, 16);
            tv.setBackgroundColor(Color.WHITE);
            TableRow.LayoutParams lp = new TableRow.LayoutParams();
            // Right and bottom margins of 1 px leave the gaps between cells.
            lp.setMargins(0, 0, 1, 1);
            row.addView(tv, lp);
        }
        addView(row, new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
