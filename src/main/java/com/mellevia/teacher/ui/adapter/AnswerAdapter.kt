/*
 * Binds each RespAnswer as a question. Its HTML caption is rendered in an HtmlTextView with images
 * fetched by HttpImageGetter, and its options go into a nested RecyclerView driven by
 * OptionAdapter. Option lists are cached per ques_id in map, and the nested list's tag marks that
 * its adapter has already been set.
 */
package com.mellevia.teacher.ui.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.AdapterView
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.QuestionOptionItem
import com.mellevia.teacher.bean.RespAnswer
import com.mellevia.teacher.utils.HttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView

class AnswerAdapter : BaseRecyclerAdapter<RespAnswer>, AdapterView.OnItemClickListener {

    private var context: Context

    constructor(layoutId: Int, context: Context) : super(layoutId) {
        this.context = context
    }

    constructor(collection: Collection<RespAnswer>, layoutId: Int, context: Context) : super(collection, layoutId) {
        this.context = context
    }

    /**
     * Keyed by ques_id; the first list seen for an id wins, so a later RespAnswer with the same id
     * but other items still shows the cached list.
     */
    val map: HashMap<String, List<QuestionOptionItem>> = HashMap()
    override fun onBindViewHolder(holder: SmartViewHolder, data: RespAnswer, position: Int) {
        // This holder is kept out of the recycle pool, so its nested option list, once tagged, is
        // not handed to another question.
        holder.setIsRecyclable(false)
        var htmlTextView = holder.findViewById(R.id.textView) as HtmlTextView

        var imgGetter = HttpImageGetter(htmlTextView)
        // Paragraph tags are stripped ignoring case, so "<P>a</p>" becomes "a" before rendering.
        var content = data.ques_caption.replace("<p>", "", true).replace("</p>", "", true)
        imgGetter.enableCompressImage(true, 100)
        htmlTextView.setHtml(content, imgGetter)




        val optionRecycler = holder.findViewById(R.id.rv_option) as RecyclerView
        optionRecycler.layoutManager = LinearLayoutManager(context)

        var trueList: List<QuestionOptionItem>? = if (map.containsKey(data.ques_id)) {
            map.get(data.ques_id)
        } else {
            var list: List<QuestionOptionItem> = data.quesionItemList
            map.put(data.ques_id, list)
            list
        }


        trueList?.forEach { optionItem ->
            Log.e("kkkkkkk", "trueList ${optionItem.content}")
        }

        // Because of the tag check, the adapter is set only on the first bind of this holder;
        // later binds keep the OptionAdapter built for the first question.
        if (trueList != null && context != null && optionRecycler.tag == null) {
            optionRecycler.tag = data.ques_id
            optionRecycler.adapter = OptionAdapter(trueList!!, context, data)
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    fun getAnswerList(): List<RespAnswer> {
        return mList
    }


}
