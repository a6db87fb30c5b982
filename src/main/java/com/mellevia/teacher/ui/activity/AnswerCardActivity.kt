/*
 * Shows a numbered answer card for an exam. It reads the question count from the intent and fills
 * a grid with the labels 1 to count. Tapping a cell returns that cell's zero-based index as
 * "position" with RESULT_OK and closes the screen.
 */
package com.mellevia.teacher.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.mellevia.teacher.R
import com.mellevia.teacher.ui.adapter.AnswerCardAdapter
import kotlinx.android.synthetic.main.activity_answer_card.*

/**
 * 答题卡
 */
class AnswerCardActivity : BaseActivity(), AdapterView.OnItemClickListener {


    private val list = mutableListOf<String>()
    private var count: Int? = null

    override fun setContentView(savedInstanceState: Bundle?): Int {

        return R.layout.activity_answer_card
    }

    override fun initView() {
        setTitle("答题卡")
        isVisibleBack(true)
        // A missing extra gives 0, so the range below is empty and the grid shows no cells.
        count = intent.getIntExtra("count", 0)
        // For count 4 the labels are "1", "2", "3" and "4".
        for (i in 1..count!!) {
            list.add(i.toString())
        }
        gv_answerCard.adapter = AnswerCardAdapter(list, this)

    }

    override fun initListener() {
        gv_answerCard.onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
            val intent = Intent()
            // i is zero-based, so tapping label "1" returns 0.
            intent.putExtra("position", i)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun initData() {

    }

    // The grid uses the lambda set in initListener, not this interface method.
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    override fun onClick(v: View) {

    }
}
