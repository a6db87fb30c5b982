/*
 * Builds a screen where a teacher composes and publishes a learning resource: text, up to nine
 * images or one compressed video, a resource type, target classes and sessions, and an answer
 * count. initView inflates a header (text box, media grid, type tags) and a footer (count stepper)
 * around an expandable class list, and getData fills the classes and types from the server.
 * Selection state lives in the beans' checked flags, which EventBus messages, group clicks and the
 * tag adapter change. Pressing publish validates, then either posts directly or first fetches an
 * upload token, uploads each file, and posts once every upload succeeds.
 */
package com.mellevia.teacher.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.iceteck.silicompressorr.SiliCompressor
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.ExpandListViewBean
import com.mellevia.teacher.bean.ExpandListViewBean.ClassTypeBean
import com.mellevia.teacher.bean.ExpandListViewBean.TypeBean
import com.mellevia.teacher.bean.ImageFloder
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.QiNiuBean
import com.mellevia.teacher.bean.QiNiuTokenBean
import com.mellevia.teacher.bean.SelectImgBean
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.core.event.PublishLearningResourceEvent
import com.mellevia.teacher.ui.adapter.ExpandFlowTagAdapter
import com.mellevia.teacher.ui.adapter.ExpandListViewAdapter
import com.mellevia.teacher.utils.Base64Utils
import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.utils.JsonParseUtil
import com.mellevia.teacher.utils.MessageEvent
import com.mellevia.teacher.utils.QiNiuUtil
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import com.mellevia.teacher.widgets.dialog.ChoosePhotoDialog
import com.mellevia.teacher.widgets.dialog.ProgressDialog
import com.mellevia.teacher.widgets.tag.FlowTagLayout
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.UpCompletionHandler
import com.zhy.view.flowlayout.FlowLayout

import java.io.File

import kotlinx.android.synthetic.main.activity_release_dynamic.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReleaseDynamicActivity : BaseActivity(), View.OnTouchListener {


    /**
     * Grid that holds one tile per selected image, or the single video tile, plus the add tile
     * while there is room.
     */
    private var flGroup: FlowLayout? = null
    private var rl_addVideoImage: RelativeLayout? = null
    private var choosePhotoDialog: ChoosePhotoDialog? = null
    /**
     * Selected media in display order; a lone entry of type "video" means video mode, and it is
     * also the list that the upload and failure paths redraw from.
     */
    internal var listBannerUrl = ArrayList<ImageFloder.SelectImgBean>()
    /**
     * Sent to the picker; it becomes "imgs" once any media is selected, so later picks stay with
     * images.
     */
    private var selectType = "all"
    /**
     * Remaining slots for the pickers; it is only recomputed while fewer than nine items are
     * selected, so otherwise it keeps its last value.
     */
    private var maxNumber = 9
    /**
     * Classes shown as list groups, each with its sessions in curr; their checked flags drive
     * classId and courseNumberId.
     */
    private var expandListData = ArrayList<ClassTypeBean>()
    private var exlistAdapter: ExpandListViewAdapter? = null
    private var tv_class_type: TextView? = null
    private var tv_type: TextView? = null
    private var view2: View? = null
    private var view1: View? = null
    private var fl_tagLayout: FlowTagLayout? = null
    /**
     * 用于展示数据
     */
    private var classTypeList = ArrayList<TypeBean>()
    private var flowAdapter: ExpandFlowTagAdapter<TypeBean>? = null
    /**
     * When true, tapping a group toggles its checked flag instead of expanding it.
     */
    private var clickExpand: Boolean = false
    private var editText: EditText? = null
    /**
     * Answer count, kept within 1..6 by the footer buttons and sent as res_answer_num.
     */
    private var mNumber: Int = 1
    private var iv_subtract: ImageView? = null
    private var iv_add: ImageView? = null
    private var listFlowData: ArrayList<SelectImgBean>? = null



    private var tv_number: TextView? = null

    /**
     * Footer inflated in initView that holds the answer-count stepper; EventBus messages hide and
     * show it.
     */
    private var bottemView: LinearLayout? = null

    /**
     * Source path of the recorded video, which arrives through onNewIntent before compression.
     */
    internal var videoPath:String?=null
    /**
     * Target width and height passed to the compressor; they are 0 when metadata is missing,
     * non-positive or rotated.
     */
    internal var w:Int = 0
    internal var h:Int = 0
    /**
     * Shared loading dialog for compression, upload and publish; its text is reset before each
     * use.
     */
    internal var mLoadingDialog: ProgressDialog? = null


    companion object {
        /**
         * One request code serves both the camera and the gallery pickers, so onActivityResult
         * treats their results the same way.
         */
        private var CODE_SELECT_IMG = 10
    }

    /**
     * Reacts to messages posted by other list components on the main thread; the first message
     * picks the action and, for the position cases, the second carries a group index as a string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEventBus(event: MessageEvent) {
        when (event.firstMessage) {

            //显示隐藏底部和二级目录
            "beClose" -> {

                // Clears every class and session check and collapses each group, so that selection
                // restarts from nothing in toggle mode.
                expandListData.forEachIndexed { index, classTypeBean ->
                    classTypeBean.checked = false
                    classTypeBean.isImgShow = false
                    expandListView.collapseGroup(index)
                    classTypeBean.curr?.forEach {
                        it.checked = false
                    }

                }
                // Switches group clicks to toggling; the adapter got this value once at
                // construction, so only onGroupClick sees the change.
                clickExpand = true
                exlistAdapter?.notifyDataSetChanged()

            }
            //展开所选
            "position" -> {
                // The index is parsed from text with toInt, so a non-numeric value throws and an
                // out-of-range value fails on the list access.
                if (!expandListData.isEmpty()) {

                    val position = event.twoMesaage
                    val pParent = position.toInt()

                    expandListData[pParent].checked = true
                }
                exlistAdapter?.notifyDataSetChanged()
            }
            "position1" -> {
                // Same index handling as "position", but it unchecks the group.
                if (!expandListData.isEmpty()) {

                    val position = event.twoMesaage
                    val pParent = position.toInt()
                    expandListData[pParent].checked = false

                    exlistAdapter?.notifyDataSetChanged()
                }

            }
            "beGoneBottom" -> {
                // Hides the answer-count footer.
                bottemView?.let { beGone(it) }
            }
            "beVisible" -> {
                // Resets all checks and shows each group's image again; clickExpand goes back to
                // false, so groups expand normally and the footer returns.
                expandListData.forEachIndexed { index, classTypeBean ->
                    classTypeBean.checked = false
                    classTypeBean.isImgShow = true

                    classTypeBean.curr?.forEach {
                        it.checked = false
                    }
                }
                clickExpand = false
                bottemView?.let { beVisible(it) }
                exlistAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun setContentView(savedInstanceState: Bundle?) = R.layout.activity_release_dynamic

    /**
     * Receives the recorded video path, compresses it off the main thread and shows the result as
     * the single video tile. The dialog is created here if initView has not made one yet.
     */
    override fun onNewIntent(intent: Intent?) {
        if (mLoadingDialog == null){
            mLoadingDialog = ProgressDialog(this)
        }
        mLoadingDialog?.setLoadingText("视频压缩中...")
        // A missing extra becomes "", so both a null and an empty path take the error branch.
        videoPath = intent?.getStringExtra("videoPath")?:""
        if (videoPath.isNullOrEmpty()){
            ToastUtils.toastShowLong(this,"视频地址异常")
        }else{
            mLoadingDialog!!.show()
            try {
                // MediaMetadataRetriever and SiliCompressor block, so they run on a plain thread;
                // UI updates return through runOnUiThread.
                Thread{
                    val retr = MediaMetadataRetriever()
                    try {
                    retr.setDataSource(videoPath)
                    // Width is used only if the metadata value is present and positive, otherwise
                    // 0; for example "1920" gives w = 1920 and "0" gives w = 0. Height below
                    // follows the same rule.
                    if (!retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).isNullOrEmpty()){
                        w = if (retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt()>0){
                            retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt()
                        }else{
                            0
                        }
                    }else{
                        w=0
                    }

                    if (!retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).isNullOrEmpty()){
                        h = if (retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt()>0){
                            retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt()
                        }else{
                            0
                        }
                    }else{
                        h=0
                    }



                    val rotation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)

                    // For rotated videos both sizes are reset to 0 instead of the raw frame size
                    // being passed to the compressor.
                    if (rotation == "90" || rotation == "180" || rotation == "270"){
                        w = 0
                        h = 0
                    }
                    Log.e("info","压缩前"+w)
                    Log.e("info","3\u538b\u7f29\u524d"+h)
                    Log.e("info","旋转角度"+rotation)
                    // Writes the compressed copy to the public Pictures directory using w, h and a
                    // bitrate argument of 8000000, and returns the new file path.
                    val compressVideo = SiliCompressor.with(this).compressVideo(videoPath,
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path,
                            w,
                            h, 8000000)

                    // A null or empty path means compression produced nothing, so the error branch
                    // is taken.
                    if (!compressVideo.isNullOrEmpty()){
                        mLoadingDialog!!.cancel()
                        val file = File(compressVideo)
                        //展示
                        runOnUiThread{
                            // initVideo replaces any current media with this one video.
                            initVideo(compressVideo!!)
                            Log.e("info","压缩后的"+file.length())
                        }

                    }else{
                        mLoadingDialog!!.cancel()
                        ToastUtils.toastShowLong(this,"视频压缩异常 请重新压缩!")
                    }
                    }catch (e:Exception){
                        e.printStackTrace()
                        runOnUiThread{
                            mLoadingDialog!!.cancel()
                            ToastUtils.toastShowLong(this,"视频压缩异常 请重新压缩!")
                        }
                    }finally {
                        // Frees the retriever whether or not compression succeeded.
                        retr.release()
                    }
                }.start()
            }catch (e:Exception){
                mLoadingDialog!!.cancel()
                ToastUtils.toastShowLong(this,"视频压缩异常 请重新压缩!")
                e.printStackTrace()
            }
        }
    }


    /**
     * Registers for EventBus only once, starts the class and type request, and builds the header
     * and footer views around the expandable list.
     */
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Creates the dialog again even if onNewIntent already made one.
        mLoadingDialog = ProgressDialog(this)
        mLoadingDialog?.setLoadingText("加载中...")
        getData()
        listFlowData = ArrayList()
        tv_title.text = "发布资源"
        beVisible(tv_right)
        tv_right.text = "发布"

        tv_right.setTextColor(resources.getColor(R.color.color_11a665))


        // Header with the text box, media grid and type tags; it is added as the list header so
        // everything scrolls together.
        val view = View.inflate(this, R.layout.release_head_view, null)
        editText = view.findViewById(R.id.editText)


        editText?.movementMethod = ScrollingMovementMethod.getInstance();
        flGroup = view.findViewById(R.id.flGroup)

        rl_addVideoImage = view.findViewById(R.id.rl_addVideoImage)
        fl_tagLayout = view.findViewById(R.id.fl_tagLayout)

        tv_class_type = view.findViewById(R.id.tv_class_type)
        tv_type = view.findViewById(R.id.tv_type)
        view2 = view.findViewById(R.id.view2)

        view1 = findViewById(R.id.view1)
        // Footer with the answer-count stepper, added below the class groups.
        bottemView = View.inflate(this, R.layout.iten_bottom_release, null) as LinearLayout

        iv_subtract = bottemView?.findViewById(R.id.iv_subtract)
        iv_add = bottemView?.findViewById(R.id.iv_add)
        tv_number = bottemView?.findViewById(R.id.tv_number)
        expandListView.addHeaderView(view)

        expandListView.addFooterView(bottemView)

        // The adapter shares expandListData by reference, so later addAll calls and checked
        // changes appear after notifyDataSetChanged.
        exlistAdapter = ExpandListViewAdapter(this, expandListData, clickExpand)
        expandListView.setAdapter(exlistAdapter)

        flowAdapter = ExpandFlowTagAdapter(this)
        fl_tagLayout?.setAdapter(flowAdapter)

        // Lets the text box scroll inside the scrolling list; see onTouch.
        editText?.setOnTouchListener(this)

    }


    /**
     * 编辑框内容可滚动时，禁止父布局拦截触摸事件，抬起时恢复
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // While the text box has scroll range, the parent list is told not to steal the gesture,
        // and it is released again on ACTION_UP.
        if (v != null && v.id == R.id.editText) {
            if (canVerticalScroll(editText!!)) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                if (event != null && event.action == MotionEvent.ACTION_UP) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        // Returning false leaves the event to the EditText itself, so scrolling and cursor
        // placement still work.
        return false
    }

    /**
     * 判断是否有滚动范围
     *
     * @param editText
     * @return true:有，false:没有
     */
    fun canVerticalScroll(editText: EditText): Boolean {
        //滚动的距离
        val scrollY = editText.scrollY
        //控件内容的总高度
        val scrollRange = editText.layout.height
        //控件实际显示的高度
        val scrollExtent = editText.height - editText.compoundPaddingTop - editText.compoundPaddingBottom

        //控件内容总高度与实际显示高度的差值
        val scrollDifference = scrollRange - scrollExtent

        // No difference means no scroll range. Otherwise it is true when scrolled down or above
        // the end: for example, content 600 and viewport 400 give 200, and scrollY 0 gives true;
        // content 300 and viewport 400 give -100, and scrollY 0 gives false.
        return if (scrollDifference == 0) {
            false
        } else scrollY > 0 || scrollY < scrollDifference - 1

    }

    /**
     * Loads the teacher's classes and resource types; it does nothing when nobody is logged in.
     * Empty lists hide their section and the divider.
     */
    private fun getData() {
        if (!UserUtils.isLogin(this)){
            return
        }
        val maps = LinkedHashMap<String,String>()
        maps["tea_id"] = UserUtils.getTeacherId(this)
        val createRequestBody = HttpUtils.createRequestBody(maps)
        val releaseResources = HttpUtils.getApiManager().getReleaseResources(createRequestBody)
        releaseResources.enqueue(object : Callback<Mobile<ExpandListViewBean>> {
            override fun onResponse(call: Call<Mobile<ExpandListViewBean>>?, response: Response<Mobile<ExpandListViewBean>>?) {
                // A null response or a code other than 200 is dropped without a message; only a
                // null data or a network failure shows an error.
                if (response == null) return

                if (response.body()?.code != 200) return

                if (response.body()!!.data!=null){
                    val listClassType = response.body()!!.data.course
                    if (listClassType != null && listClassType.isNotEmpty()) {
                        // Appends to the shared list that the adapter already holds rather than
                        // replacing it.
                        expandListData.addAll(listClassType)
                        beVisible(expandListView)
                        successData(expandListData)
                    }else{
                        tv_class_type?.let { beGone(it) }
                        view1?.let { beGone(it) }
                        beGone(expandListView)
                    }
                    val listType = response.body()!!.data.type

                    if (listType != null && listType.isNotEmpty()) {
                        fl_tagLayout?.let { beVisible(it) }

                        // The first type is preselected, so resourceType is never empty after a
                        // successful load.
                        classTypeList = listType as ArrayList<TypeBean>

                        classTypeList[0].checked = true
                        flowAdapter?.onlyAddAll(classTypeList)
                        flowAdapter?.notifyDataSetChanged()

                    }else{
                        tv_type?.let { beGone(it) }
                        view1?.let { beGone(it) }
                        fl_tagLayout?.let { beGone(it) }
                    }


                }else{
                    ToastUtils.toastShowLong(this@ReleaseDynamicActivity,"获取资源失败")
                }
            }

            override fun onFailure(call: Call<Mobile<ExpandListViewBean>>?, t: Throwable?) {
                ToastUtils.toastShowLong(this@ReleaseDynamicActivity,"获取资源失败")
            }
        })
    }


    /**
     * Only refreshes the adapter; the list has already been filled in place.
     */
    private fun successData(expandListData: ArrayList<ClassTypeBean>) {
        exlistAdapter?.notifyDataSetChanged()
    }

    /**
     * Shows one video tile in place of any existing media and makes listBannerUrl hold just that
     * video bean. Tapping the tile opens the preview, and the delete button empties the list and
     * brings back the add tile.
     */
    internal fun initVideo(videoPath: String) {
        flGroup?.removeAllViews()
        // Clearing first enforces video mode: one video and nothing else.
        listBannerUrl.clear()
        val view = View.inflate(this, R.layout.publish_picture_item_layout, null)
        val flVideoBg: FrameLayout = view.findViewById(R.id.flVideoBg)
        val rlOut: RelativeLayout = view.findViewById(R.id.rlOut)
        val ivPicture: ImageView = view.findViewById(R.id.ivPicture)
        val ivDelete: ImageView = view.findViewById(R.id.ivDelete)
        val rlBackGround: RelativeLayout = view.findViewById(R.id.rlBackGround)
        // The overlay marks media that failed to upload; the failure paths set mUploadFailed and
        // then call this method again.
        if (!mUploadFailed) {
            beGone(rlBackGround)
        } else {
            beVisible(rlBackGround)
        }

        beVisible(flVideoBg)
        // The "video" type is what the camera dialog, the failure paths and the upload key prefix
        // check for.
        val videoBean = ImageFloder.SelectImgBean(true, videoPath, 123456L, "video")
        listBannerUrl.add(videoBean)

        view.setOnClickListener {
            val intent = Intent(this, VideoPreviewActivity::class.java)
            intent.putExtra("videoPath", videoPath)
            startActivity(intent)
        }
        // Only the add tile is put back; selectType stays as it was until addImage runs.
        ivDelete.setOnClickListener {
            listBannerUrl.clear()
            flGroup?.removeAllViews()
            flGroup?.addView(rl_addVideoImage)
        }


        // Gives the tile the same square size as the image tiles.
        rlOut.layoutParams = createPicParams()
        // Glide is given the local video path to draw the tile's preview.
        Glide.with(this)
                .load(videoPath)
                .into(ivPicture)
        flGroup?.addView(view, 0)
    }


    /**
     * Sends these clicks to onClick; the back and publish views come from the activity layout, the
     * rest from the inflated header and footer.
     */
    override fun initListener() {
        iv_back.setOnClickListener(this)
        tv_right.setOnClickListener(this)
        rl_addVideoImage?.setOnClickListener(this)
        iv_subtract?.setOnClickListener(this)
        iv_add?.setOnClickListener(this)
        tv_number?.setOnClickListener(this)
    }

    override fun initData() {
        // The return value decides the expansion: true consumes the click so the group does not
        // open, false lets the list expand or collapse it.
        expandListView.setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener {
            override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean {
                if (expandListData.isNullOrEmpty()) return true
                // In toggle mode a tap flips the group's checked flag, which marks the class as a
                // target.
                if (clickExpand) {
                    if (expandListData[groupPosition].checked) {
                        expandListData[groupPosition].checked = false
                    } else {
                        expandListData[groupPosition].checked = true
                    }

                }

                exlistAdapter?.notifyDataSetChanged()
                // In normal mode it returns false, so the list expands the group to show its
                // sessions.
                return clickExpand
            }
        })

        editText?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only warns once the text reaches 500 characters; nothing here stops further
                // input.
                if (s.length >= 500) {
                    ToastUtils.toastShowLong(this@ReleaseDynamicActivity, "您最多能输入500个字")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

    }

    /**
     * Handles back, the add tile, the publish button and the answer-count stepper.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.rl_addVideoImage -> initCameraPhotos()
            R.id.tv_right -> {
                mLoadingDialog?.setLoadingText("加载中...")
                // Validation runs in order (text, type, class, then session for the first two
                // types) and stops at the first failure with a toast.
                val media = editText?.text.toString()
                if (media.isEmpty()) {
                    ToastUtils.toastShowLong(this, "发布内容不能为空")
                    return
                }
                val resourceType = resourceType

                if (resourceType.isEmpty()) {
                    ToastUtils.toastShowLong(this, "类型是必选项")

                    return
                }
                // The first two resource types also need at least one checked session under a
                // checked class.
                if (resourceTypeNumber) {
                    val classId = classId
                    if (classId.isEmpty()) {
                        ToastUtils.toastShowLong(this, "未选择课次")
                        return
                    }
                    val curId = courseNumberId
                    if (curId.isEmpty()) {
                        ToastUtils.toastShowLong(this, "未选择课次")
                        return
                    }

                } else {
                    val classId = classId
                    if (classId.isEmpty()) {
                        ToastUtils.toastShowLong(this, "未选择班级")
                        return
                    }
                }

                // With no media the post is sent at once; otherwise every file is uploaded first
                // and publish runs from the upload callback.
                if (listBannerUrl.isEmpty()) {
                    showDoalog()
                    publish()
                } else {
                    showDoalog()
                    getQiNiuToken()
                }
            }

            // Lower bound 1: at 1 it shows a toast instead of decreasing.
            R.id.iv_subtract -> {
                if (mNumber > 1) {
                    mNumber--
                    tv_number!!.text = mNumber.toString()
                } else {
                    ToastUtils.toastShowLong(this, "最小不能小于1次")
                }

            }
            R.id.iv_add -> {
                // Upper bound 6: at 6 it shows a toast instead of increasing.
                if (mNumber >= 6) {
                    ToastUtils.toastShowLong(this, "最多作答六次")
                } else {
                    mNumber++
                    tv_number!!.text = mNumber.toString()
                }

            }
        }
    }


    /**
     * Offers camera, gallery or cancel. The camera intent limits what may be added according to
     * what is already selected, and both pickers reply to onActivityResult with CODE_SELECT_IMG.
     */
    private fun initCameraPhotos() {
        choosePhotoDialog = ChoosePhotoDialog(this)
                .setOnTakePhotoClickListener(object : ChoosePhotoDialog.OnTakePhotoClickListener {
                    override fun onClick() {
                        choosePhotoDialog?.dismiss()
                        val intent = Intent(this@ReleaseDynamicActivity, CameraActivity::class.java)
                        // An existing video allows only one more video; existing images allow only
                        // images, up to the slots left.
                        if (listBannerUrl.isNotEmpty()) {
                            if (listBannerUrl[0].type == "video") {
                                intent.putExtra("maxSize", 1)
                                intent.putExtra("type", CameraActivity.TYPE_VIDEO)
                            } else {
                                // For example, three images give maxNumber = 6.
                                if (listBannerUrl.size < 9) {
                                    maxNumber = 9 - listBannerUrl.size
                                }

                                intent.putExtra("maxSize", maxNumber)
                                intent.putExtra("type", CameraActivity.TYPE_IMG)
                            }

                        } else {
                            // With nothing selected the camera may capture either kind, and no
                            // maxSize is sent.
                            intent.putExtra("type", CameraActivity.TYPE_VIDEO_IMG)
                        }
                        startActivityForResult(intent, CODE_SELECT_IMG)
                    }

                })
                .setOnPickPhotoClickListener(object : ChoosePhotoDialog.OnPickPhotoClickListener {
                    override fun onClick() {
                        choosePhotoDialog?.dismiss()
                        val intent = Intent(this@ReleaseDynamicActivity, SelectImgVideoCameraActivity::class.java)
                        intent.putExtra("type", SelectImgVideoCameraActivity.TYPE_IMG)
                        // The gallery always asks for images, with the same remaining-slot count
                        // and the current selectType.
                        if (listBannerUrl.size < 9) {
                            maxNumber = 9 - listBannerUrl.size
                        }
                        intent.putExtra("maxNumber", maxNumber)
                        intent.putExtra("selectType", selectType)
                        startActivityForResult(intent, CODE_SELECT_IMG)
                    }
                })
                .setOnCancelClickListener(object : ChoosePhotoDialog.OnCancelClickListener {
                    override fun onClick() {
                        choosePhotoDialog?.dismiss()
                    }
                })
        choosePhotoDialog?.show()
    }

    /**
     * Only RESULT_OK replies to CODE_SELECT_IMG are used; the "dataList" extra is cast to a list
     * of beans, so a missing extra throws here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == CODE_SELECT_IMG) {
            val dataList = data?.getSerializableExtra("dataList")
            val dataLists = dataList as List<ImageFloder.SelectImgBean>
            Log.e("info", "图片数量" + dataLists.size)

            addVideoImg(dataLists)

        }
    }


    /**
     * Appends the picked items and redraws the grid; an empty pick leaves everything, including
     * the failure overlay, as it was.
     */
    private fun addVideoImg(dataList: List<ImageFloder.SelectImgBean>) {
        if (dataList.isNotEmpty()) {
            // New picks clear the failure state, so the overlay disappears on the redraw.
            mUploadFailed = false
            for (post in dataList) {
                listBannerUrl.add(post)
            }
            addImage()
        }

    }

    /**
     * Rebuilds the image grid from listBannerUrl; each tile opens the full-screen viewer at its
     * index, and its delete button removes that bean and rebuilds again.
     */
    internal fun addImage() {
        // Non-empty media switches the gallery to image-only on the next pick.
        selectType = if (!listBannerUrl.isEmpty()) {
            "imgs"
        } else {
            "all"
        }
        // More than nine items leaves the grid as it was instead of drawing them.
        if (listBannerUrl.size > 9)
            return
        flGroup?.removeAllViews()
        listBannerUrl.forEachIndexed { index, bean ->
            val view = View.inflate(this, R.layout.publish_picture_item_layout, null)
            val flVideoBg: FrameLayout = view.findViewById(R.id.flVideoBg)
            val rlOut: RelativeLayout = view.findViewById(R.id.rlOut)
            val ivPicture: ImageView = view.findViewById(R.id.ivPicture)
            val ivDelete: ImageView = view.findViewById(R.id.ivDelete)
            val rlBackGround: RelativeLayout = view.findViewById(R.id.rlBackGround)
            if (!mUploadFailed) {
                beGone(rlBackGround)
            } else {
                beVisible(rlBackGround)
            }

            // index is captured per tile, so the viewer opens at the tapped item; it gets the
            // whole list.
            view.setOnClickListener {
                val intent = Intent(this, BannerActivity::class.java)
                intent.putExtra("currentNumber", index)
                intent.putExtra("isShow", 1)
                intent.putExtra("banner_url", listBannerUrl)
                startActivity(intent)
            }
            // The tag holds the bean, so removal is by the object itself and does not depend on a
            // captured index.
            ivDelete.tag = bean
            ivDelete.setOnClickListener {
                listBannerUrl.remove(ivDelete.tag)
                addImage()
            }
            beGone(flVideoBg)
            rlOut.layoutParams = createPicParams()
            Glide.with(this)
                    .load(bean.filePath)
                    .into(ivPicture)
            flGroup?.addView(view)
        }
        // The add tile is appended last only while there is room, so nine items hide it.
        if (listBannerUrl.size < 9) {
            rl_addVideoImage?.layoutParams = createPicParams()
            flGroup?.addView(rl_addVideoImage)
        }


    }

    /**
     * Square tile size giving three per row. For example, if the screen is 1080 px wide and
     * dp2px(46f) returns 138, each side is (1080 - 138) / 3 = 314 px.
     */
    private fun createPicParams(): ViewGroup.LayoutParams {
        val width = (DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(46f)) / 3
        val lp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(width, width)
        lp.leftMargin = DensityUtils.dp2px(7f)
        lp.topMargin = DensityUtils.dp2px(7f)
        return lp
    }

    /**
     * Step one of publishing with media: asks for an upload token with an empty parameter map. On
     * any failure it marks the media failed, redraws it (the video tile if there is one video,
     * otherwise the grid), and shows a toast.
     */
    private fun getQiNiuToken() {
        val maps = LinkedHashMap<String, String>()
        HttpUtils.getApiManager().getQiNiuToken(maps).enqueue(object : Callback<Mobile<QiNiuTokenBean>> {
            override fun onFailure(call: Call<Mobile<QiNiuTokenBean>>?, t: Throwable?) {
                dissDialog()
                // Set before the redraw so the tiles get the failure overlay.
                mUploadFailed = true
                if (listBannerUrl.isNotEmpty() && listBannerUrl.size == 1 && listBannerUrl[0].type == "video") {
                    initVideo(listBannerUrl[0].filePath)
                }else{
                    addImage()
                }
                ToastUtils.toastShowLong(this@ReleaseDynamicActivity, "网络连接失败")
            }

            override fun onResponse(call: Call<Mobile<QiNiuTokenBean>>?, response: Response<Mobile<QiNiuTokenBean>>?) {
                if (response?.body() == null || response.body()?.code != 200) {
                    mUploadFailed = true
                    if (listBannerUrl.isNotEmpty() && listBannerUrl.size == 1 && listBannerUrl[0].type == "video") {
                        initVideo(listBannerUrl[0].filePath)
                    } else {
                        addImage()
                    }
                    ToastUtils.toastShowLong(this@ReleaseDynamicActivity, response?.body()?.message ?: "")
                    dissDialog()
                } else {
                    // A missing token becomes "" and is still passed on to the upload.
                    val token = response.body()!!.data.upload_token ?: ""
                    getQiNiuResponse(token)

                }
                Log.e("info", "七牛token" + response?.body()?.code)
            }
        })
    }


    /**
     * Parsed upload responses, in completion order; mediaStr puts them back in selection order.
     */
    private var mQiNiuList = ArrayList<QiNiuBean>()
    /**
     * When true, tiles are drawn with the failure overlay; a new pick clears it.
     */
    private var mUploadFailed = false

    /**
     * Uploads every selected file with the token and calls publish once the count of successful
     * uploads equals the number of files. A failed upload hides the dialog, marks the failure and
     * redraws the media.
     */
    private fun getQiNiuResponse(token: String) {
        var successSize = 0
        mQiNiuList.clear()
        // Each file gets the next millisecond value as its key suffix, so the suffixes are unique
        // and rise in selection order; for example, a start of 1000 gives 1000, 1001, 1002.
        var keyTime = System.currentTimeMillis()
        listBannerUrl.forEach {
            val time = keyTime++
            var key = ""
            // The prefix depends only on the first item's type, since video mode holds a single
            // item.
            if (listBannerUrl[0].type == "video") {
                key = "video/" + "studyResource/" + UserUtils.getTeacherId(this) + "/" + time
                Log.e("info", "开始上传json数据key值$key")
            } else {
                key = "image/" + "studyResource/" + UserUtils.getTeacherId(this) + "/" + time
            }
            QiNiuUtil.getInstance().qiNiuUpLoad(token, key, it.filePath, object : UpCompletionHandler {
                override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
                    try {
                        // info is dereferenced with !!, so a null info goes to the catch branch,
                        // which hides the dialog without redrawing.
                        if (info!!.isOK) {
                            successSize++
                            Log.e("info", "开始上传json数据" + Gson().toJson(response))
                            val parse: QiNiuBean? = JsonParseUtil.parseObject(Gson().toJson(response).toString(), QiNiuBean::class.java)
                            if (parse == null) {
                                ToastUtils.toastShowLong(this@ReleaseDynamicActivity, "数据解析异常")
                            } else {
                                mQiNiuList.add(parse)
                            }
                            // Uploads finish in any order; only the last successful callback
                            // triggers publish.
                            if (successSize == listBannerUrl.size) {

                                Log.e("info", "开始上传")
                                publish()
                            }
                        } else {
                            // Each failing file repeats this redraw and toast.
                            mUploadFailed = true
                            dissDialog()
                            if (listBannerUrl.isNotEmpty() && listBannerUrl.size == 1 && listBannerUrl[0].type == "video") {
                                initVideo(listBannerUrl[0].filePath)
                            } else {
                                addImage()
                            }
                            ToastUtils.toastShowLong(this@ReleaseDynamicActivity, "文件上传失败")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dissDialog()
                        ToastUtils.toastShowLong(this@ReleaseDynamicActivity, "文件上传失败")
                    }

                }

            })
        }
    }

    /**
     * Sends the final post: text Base64-encoded, ordered media keys, type, class ids, session ids
     * and answer count. Success notifies listeners and closes the screen; failure marks the media
     * failed and redraws it.
     */
    private fun publish() {
        Log.e("info", "开始上传json数据标题名称" + editText?.text.toString())
        val maps = LinkedHashMap<String, String>()
        maps["tea_id"] = UserUtils.getTeacherId(this)
        // The text is Base64-encoded before it is sent.
        maps["res_content"] = Base64Utils.encode(editText?.text.toString())
        maps["res_key"] = mediaStr
        maps["res_type_id"] = resourceType
        maps["res_class_id"] = classId
        maps["res_curr_id"] = courseNumberId
        // The stepper value, always between 1 and 6.
        maps["res_answer_num"] = mNumber.toString()



        Log.e("info", "哈哈图片key值" + mediaStr)
        Log.e("info", "哈哈图片id班级" + classId)
        Log.e("info", "哈哈图片id课次" + courseNumberId)
        Log.e("info", "哈哈图片资源类型" + resourceType)

        // classId and courseNumberId are sent as built, with a trailing comma after each id.
        val releaseResources = HttpUtils.getApiManager().getReseaseResourses(HttpUtils.createRequestBody(maps))
        releaseResources.enqueue(object : Callback<Mobile<Any>> {
            override fun onFailure(call: Call<Mobile<Any>>?, t: Throwable?) {
                dissDialog()
                mUploadFailed = true
                if (listBannerUrl.isNotEmpty() && listBannerUrl.size == 1 && listBannerUrl[0].type == "video") {
                    initVideo(listBannerUrl[0].filePath)
                }else{
                    addImage()
                }
                ToastUtils.toastShowLong(this@ReleaseDynamicActivity, "发布网络异常")
            }

            override fun onResponse(call: Call<Mobile<Any>>?, response: Response<Mobile<Any>>?) {
                if (response?.body() == null || response.body()?.code != 200) {
                    mUploadFailed = true
                    if (listBannerUrl.isNotEmpty() && listBannerUrl.size == 1 && listBannerUrl[0].type == "video") {
                        initVideo(listBannerUrl[0].filePath)
                    } else {
                        addImage()
                    }
                    ToastUtils.toastShowLong(this@ReleaseDynamicActivity, response?.body()?.message ?: "")
                    dissDialog()
                } else {
                    dissDialog()
                    Log.e("info", "开始上传成功")
                    ToastUtils.toastShowLong(this@ReleaseDynamicActivity, "发布成功")
                    // Listeners get the success event before the screen closes.
                    EventBus.getDefault().post(PublishLearningResourceEvent("success"))
                    finish()
                }
            }

        })
    }

    /**
     * 获取上传成功的参数格式
     */
    private val mediaStr: String
        get() {
            // With no uploads, for example when there is no media, res_key is "".
            if (mQiNiuList.isEmpty()) {
                return ""
            }
            val hashTable = ArrayList<Long>()
            val builder = StringBuilder()
            for (i in 0 until mQiNiuList.size) {
                val fKey = mQiNiuList[i].nameValuePairs?.data?.nameValuePairs?.fkey
                var key = if (fKey != null) {
                    // The last 13 characters are the millisecond suffix added in getQiNiuResponse;
                    // a key shorter than that throws, and a null key fails on the !! below.
                    fKey.substring(fKey.length - 13)
                } else {
                    null
                }
                hashTable.add(key!!.toLong())
            }
            if (hashTable.isNotEmpty()) {
                // Sorting the suffixes restores selection order, because they were handed out in
                // increasing order.
                hashTable.sort()
            } else {
                return ""
            }

            // For each sorted suffix it finds the matching response and appends its key, with a
            // comma after all but the last: for example, suffixes 1002, 1000, 1001 give
            // "k1000,k1001,k1002".
            hashTable.forEachIndexed { index, value ->
                mQiNiuList.forEachIndexed({ index1, _ ->
                    val fKey = mQiNiuList[index1].nameValuePairs?.data?.nameValuePairs?.fkey
                    var key = if (fKey != null) {
                        fKey.substring(fKey.length - 13)
                    } else {
                        null
                    }
                    if (key == value.toString()) {
                        // The comma is decided by the position in hashTable, so the joined string
                        // has no trailing comma.
                        val url = if (index != hashTable.size - 1) {
                            Log.e("info", "1循环次数")
                            "$fKey,"
                        } else {
                            Log.e("info", "2循环次数")
                            "$fKey"
                        }
                        builder.append(url)
                    }
                })
            }


            return builder.toString()

        }


    /**
     * 获取选中的资源类型id
     */
    val resourceType: String
        get() {
            // Returns the id of the first checked type; a null id gives "".
            for (post in classTypeList) {
                if (post.checked) {
                    return post.res_type_id?: ""
                }
            }
            return ""

        }

    /**
     * 判断选中的类型是否为前两项
     */
    val resourceTypeNumber: Boolean
        get() {
            // True only when the checked type is at index 0 or 1; onClick then requires session
            // ids as well.
            classTypeList.forEachIndexed { index, typeBean ->
                if (typeBean.checked && index <= 1) return true
            }
            return false
        }


    /**
     * 获取班级id
     */
    val classId: String
        get() {

            // Joins the ids of checked classes with a comma after each, for example "12,34,"; with
            // none checked the result is "".
            val builder = StringBuilder()
            if (expandListData.isEmpty()) {
                return ""
            }

            for (post in expandListData) {
                if (post.checked) {
                    val classId = post.class_id
                    // A null class_id is appended as the text "null".
                    builder.append(classId).append(",")
                }
            }
            return builder.toString()
        }

    /**
     * 获取课次id
     */
     val courseNumberId: String
        get() {
            val builder = StringBuilder()
            if (expandListData.isEmpty()) {
                return ""
            }

            for (post in expandListData) {

                // Only sessions under checked classes count, so a checked session in an unchecked
                // class is left out.
                if (post.checked && post.curr != null) {
                    post.curr?.forEach {
                        if (it.checked) {

                            val currId = it.curr_id
                            builder.append(currId).append(",")
                        }
                    }

                }
            }

            return builder.toString()
        }

     /**
      * Shows the dialog once and makes it non-cancelable, so publishing cannot be interrupted with
      * back.
      */
     fun showDoalog() {
        if (mLoadingDialog != null && !mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.setCancelable(false)
            mLoadingDialog!!.show()
        }
    }

     /**
      * Hides the dialog only when it is showing, so the several failure paths can each call it.
      */
     fun dissDialog() {
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.dismiss()
        }
    }



}
