/*
 * Runs the member profile editing screen. It shows the avatar, an intro block and a list of
 * editable info rows, and turns a tap on each row into the matching picker dialog or edit screen.
 * Data flows from MemberEditViewModel's infoItems, avatarUrl and member flows into the views. Each
 * dialog's confirm callback sends the new value through the view model and then, for most rows
 * only after the callback reports success, patches the tapped InfoItemState in place and redraws
 * just that row. The picked avatar path is kept in avatarPath so it can be uploaded on a
 * successful result and deleted on a failed one or when the screen is destroyed.
 */
package com.ixradex.member_edit.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.calendar.Month
import com.ixradex.member_edit.BaseMemberEditActivity
import com.ixradex.member_edit.ui.bean.HobbyPickModel
import com.ixradex.member_edit.ui.bean.InfoItemState
import com.ixradex.member_edit.ui.company.EditCompanyActivity
import com.ixradex.member_edit.ui.dialog.DoubleSelectPickerDialog
import com.ixradex.member_edit.ui.dialog.PickBirthdayDialog
import com.ixradex.member_edit.ui.dialog.SelectTagsDialog
import com.ixradex.member_edit.ui.dialog.SinglePickerDialog
import com.ixradex.member_edit.ui.hobby.SelectHobbyDialog
import com.ixradex.member_edit.ui.intro.EditIntroActivity
import com.ixradex.member_edit.ui.nickname.EditNicknameActivity
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.base.util.utils.FileUtil
import com.obrovan.i18n.xml.XmlStringResourceProcessor
import databinding.MemberEditBinding
import utils.DateFormatUtil
import expose.Exposer
import app.image.CacheType
import image.loadImage
import kotlinx.coroutines.launch
import app.marker.RetainedMarker
import app.permission.type.PermissionType
import org.koin.androidx.viewmodel.ext.android.viewModel
import permission.PermissionProvider
import picker.PickerLauncher
import app.pickmodel.DoublePickModel
import app.pickmodel.EditType
import app.pickmodel.MultiPickModel
import app.pickmodel.SinglePickModel
import pick.PickRequests
import com.pelvinix.ixradex.R
import ui.statusbar.StatusBarUtils
import toast.ToastHelper
import app.text.StringUtils
import viewext.onClick as tap
import member.edit.ui.MemberEditViewModel
import java.io.File

/**
 * 用户资料编辑页
 */
@RetainedMarker
class MemberEditActivity : BaseMemberEditActivity(), AlsScreen {

    private val TAG = MemberEditActivity::class.java.simpleName

    /**
     * Set in onCreate; every view access goes through ?., so any call made while it is null is
     * silently skipped rather than failing.
     */
    private var binding: MemberEditBinding? = null

    /**
     * Local path of the most recently picked avatar image, set in onActivityResult; that file is
     * deleted when a later result is not RESULT_OK and again in onDestroy.
     */
    private var avatarPath: String? = null

    /**
     * Built in setupInfoList; the infoItems collector and every row callback reach it through ?.,
     * so items emitted while it is null would be dropped.
     */
    private var adapter: MemberInfoAdapter? = null

    /**
     * Koin-provided view model that owns the profile flows and the update calls whose success
     * callbacks drive the in-place row edits below.
     */
    private val viewModel: MemberEditViewModel by viewModel()

    private val requestCode = 100

    /**
     * Supplies the AlsScreen name for this page as a fixed string.
     */
    override fun getScreenName(): String {
        return "编辑资料页"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs ahead of super.onCreate, so it acts on this activity before the base class and any
        // layout inflation run; onDestroy pairs it with removeContext(this).
        XmlStringResourceProcessor.xmlStringResourceReplace(this)
        super.onCreate(savedInstanceState)

        StatusBarUtils.applyStatusBar(this)
        // Loading starts before the layout exists; results reach the views only through the flows
        // collected later in initViewModel.
        viewModel.loadMemberInfo()

        // Inflates the binding, keeps it in binding via also, and sets its root as the content
        // view in one expression.
        setContentView(MemberEditBinding.inflate(LayoutInflater.from(this)).also { binding = it }.root)

        binding?.root?.let { initWindowTheme(it) }
        initTitleBar()
        // Must run before initViewModel: the infoItems collector calls adapter?.setItems, which
        // would drop the list if the adapter were not built yet.
        setupInfoList()
        initViewModel()
    }

    private fun initTitleBar() {
        binding?.titleBar?.leftImg?.setOnClickListener {
            finish()
        }
        binding?.titleBar?.leftImg?.setImageResource(R.drawable.title_black)
        binding?.titleBar?.setTitle(getString(R.string.member_setting))
        // Opens the picker with cropping at a 1:1 aspect, capped at 800 by 800; the picked file
        // comes back through onActivityResult, not through this lambda.
        binding?.avatarView?.setOnClickListener {
            PickerLauncher.launch(
                this,
                PickRequests.PickOnlyRequest {
                    setType(0)
                    setCrop(true)
                    setCropConfig(
                        PickRequests.CropConfig(
                            aspect = 1.0f,
                            maxWidth = 800,
                            maxHeight = 800
                        )
                    )
                }
            )
        }
    }

    private fun initViewModel() {
        // Each flow gets its own child coroutine because collect suspends until cancelled, so a
        // second collect in the same coroutine would never start; lifecycleScope cancels all three
        // when the activity is destroyed.
        lifecycleScope.launch {
            launch {
                viewModel.infoItems.collect { items ->
                    if (items.isNotEmpty()) {
                        // The container is shown on the first non-empty list and never hidden
                        // again here; an empty emission still reaches setItems below.
                        binding?.listContainer?.visibility = View.VISIBLE
                    }
                    adapter?.setItems(items)
                }
            }

            launch {
                // Null URLs are ignored, so the avatar keeps whatever it last showed.
                viewModel.avatarUrl.collect {
                    if (it != null) {
                        binding?.avatarView?.let { avatarView ->
                            avatarView.setAvatar(it)
                        }
                    }
                }
            }

            launch {
                // Each member emission rebinds the whole intro block; the layout is always made
                // visible, even when the member itself is null.
                viewModel.member.collect {
                    binding?.introLayout?.visibility = View.VISIBLE
                    val intro = it?.intro

                    // The text view is hidden when StringUtils.isEmpty reports the intro empty,
                    // and otherwise shows it.
                    if (StringUtils.isEmpty(intro)) {
                        binding?.introText?.visibility = View.GONE
                    } else {
                        binding?.introText?.text = intro
                        binding?.introText?.visibility = View.VISIBLE
                    }
                    // The listener is replaced on every emission, so EditIntroActivity receives
                    // the intro from the latest member value under the content extra.
                    binding?.introLayout?.tap {
                        val intent = Intent(this@MemberEditActivity, EditIntroActivity::class.java)
                        intent.putExtra("content", intro)
                        this@MemberEditActivity.startActivity(intent)
                    }
                }
            }
        }
    }

    private fun setupInfoList() {
        adapter = MemberInfoAdapter(this).apply {
            // Dispatches on the row's EditType; the callbacks below capture this same
            // InfoItemState and its position, mutate the object and refresh only that position.
            setOnItemClickListener(object : MemberInfoAdapter.OnItemClickListener {
                override fun onItemClick(
                    userInfoItemEntity: InfoItemState,
                    position: Int
                ) {
                    when (userInfoItemEntity.type) {
                        EditType.Nickname -> {
                            val intent =
                                Intent(this@MemberEditActivity, EditNicknameActivity::class.java)
                            // The nickname screen is seeded with the row's current content under
                            // the nickname extra.
                            intent.putExtra("nickname", userInfoItemEntity.content)
                            this@MemberEditActivity.startActivity(intent)
                        }

                        EditType.Birthday -> {
                            // Row content is stored as year/monthName/day (see the success branch
                            // below), so only parts 0 and 2 are read back, and missing parts
                            // become empty strings. The month comes from selectedMonth because the
                            // middle part is a name. Example: content 1995/<name>/7 gives year
                            // 1995 and day 7.
                            val values = userInfoItemEntity.content.orEmpty().split("/")

                            val dialog = PickBirthdayDialog(
                                this@MemberEditActivity,
                                selectedYear = values.getOrNull(0).orEmpty(),
                                selectedMonth = userInfoItemEntity.selectedMonth.toString(),
                                selectedDay = values.getOrNull(2).orEmpty()
                            )

                            // The picked triple is joined as year-month-day, parsed with the
                            // yyyy-MM-dd pattern and divided by 1000, and the decimal string of
                            // the quotient is sent under the row's key. For picks 1995, 3 and 7
                            // the parsed text is 1995-3-7.
                            dialog.mOnOkClick = {
                                val value = DateFormatUtil.parse(
                                    "${it.first}-${it.second}-${it.third}",
                                    "yyyy-MM-dd"
                                ) / 1000

                                viewModel.updateInfo(
                                    userInfoItemEntity.type.key,
                                    value.toString(),
                                ) { success ->
                                    if (success) {
                                        // Only after success is the row rewritten in the
                                        // year/monthName/day form that the split above expects;
                                        // selectedMonth keeps the numeric month for the next
                                        // opening.
                                        userInfoItemEntity.content =
                                            "${it.first}/${Month.getMonthName(it.second)}/${it.third}"
                                        userInfoItemEntity.selectedMonth =
                                            it.second
                                        adapter?.notifyItemChanged(position)
                                    }
                                }
                            }
                            dialog.show()
                        }

                        // These four types share one single-choice picker fed by the row's title
                        // and dataList. It opens on the last selection, or on defaultConfig when
                        // nothing has been chosen yet.
                        EditType.Height, EditType.Weight, EditType.Education, EditType.Salary -> {
                            val dialog = SinglePickerDialog(
                                this@MemberEditActivity,
                                SinglePickModel(
                                    title = userInfoItemEntity.title.orEmpty(),
                                    list = userInfoItemEntity.dataList.orEmpty(),
                                    defaultConfig = userInfoItemEntity.selectedConfig
                                        ?: userInfoItemEntity.defaultConfig,
                                    editType = userInfoItemEntity.type,
                                    onSelected = {
                                        viewModel.updateInfo(
                                            userInfoItemEntity.type.key,
                                            it.id.orEmpty(),
                                        ) { success ->
                                            if (success) {
                                                // On success the row shows the chosen name and
                                                // stores the choice, so reopening the picker starts
                                                // from it.
                                                userInfoItemEntity.content = it.name
                                                userInfoItemEntity.selectedConfig = it
                                                adapter?.notifyItemChanged(position)
                                            }
                                        }
                                    })
                            )
                            dialog.show()
                        }

                        EditType.District -> {
                            // A request is made only when checkModulePermissions reports that the
                            // location module permission is not yet held.
                            val permissions = arrayOf(PermissionType.Module.LOCATION)
                            if (!PermissionProvider.getPermissionManager().checkModulePermissions(
                                    this@MemberEditActivity,
                                    permissions, emptyArray()
                                )
                            ) {
                                PermissionProvider.getPermissionManager().requestModulePermission(
                                    this@MemberEditActivity,
                                    permissions
                                ) {
                                    // On grant, a block that reloads member info is handed to
                                    // Exposer.report under the Edit tag.
                                    onGranted {
                                        Exposer.report("Edit") {
                                            viewModel.loadMemberInfo()
                                        }
                                    }
                                    // A denied permission goes to handleDenied only when the
                                    // manager reports it permanently denied; any other denial gets
                                    // no handling here.
                                    onDenied { permission ->
                                        if (PermissionProvider.getPermissionManager().isPermanentlyDenied(
                                                this@MemberEditActivity,
                                                permission
                                            )
                                        ) {
                                            PermissionProvider.getPermissionManager().handleDenied(
                                                this@MemberEditActivity,
                                                permission
                                            )
                                        }
                                    }
                                }
                            }
                        }

                        EditType.HomeTown, EditType.Occupation -> {
                            // Two-level picker: the first level opens on selectedConfig or
                            // defaultConfig, and the second opens on the first saved sub-selection
                            // or defaultSubConfig. The sub-item's id is what gets sent. The row
                            // keeps both levels, storing the sub-item as a one-element list.
                            val dialog = DoubleSelectPickerDialog(
                                this@MemberEditActivity,
                                DoublePickModel(
                                    title = userInfoItemEntity.title.orEmpty(),
                                    list = userInfoItemEntity.dataList.orEmpty(),
                                    firstSelectedConfig = userInfoItemEntity.selectedConfig
                                        ?: userInfoItemEntity.defaultConfig,
                                    secondSelectedConfig = userInfoItemEntity.selectSubConfigList?.firstOrNull()
                                        ?: userInfoItemEntity.defaultSubConfig,
                                    editType = userInfoItemEntity.type,
                                    onSelected = { config, subConfig ->
                                        viewModel.updateInfo(
                                            userInfoItemEntity.type.key,
                                            subConfig.id.orEmpty(),
                                        )
                                        userInfoItemEntity.content = subConfig.name
                                        userInfoItemEntity.selectedConfig = config
                                        userInfoItemEntity.selectSubConfigList =
                                            mutableListOf(subConfig)
                                        adapter?.notifyItemChanged(position)
                                    }
                                )
                            )
                            dialog.show()
                        }

                        // Company and school both reuse EditCompanyActivity. Title, content, key
                        // and content description come from the row; only the tips and hint
                        // strings differ.
                        EditType.Corporation -> {
                            val intent = Intent(
                                this@MemberEditActivity,
                                EditCompanyActivity::class.java
                            )
                            intent.putExtra(
                                EditCompanyActivity.EXTRA_TITLE,
                                userInfoItemEntity.title
                            )
                            intent.putExtra(
                                EditCompanyActivity.EXTRA_CONTENT,
                                userInfoItemEntity.content
                            )
                            intent.putExtra(
                                EditCompanyActivity.EXTRA_KEY,
                                userInfoItemEntity.type.key
                            )
                            intent.putExtra(
                                EditCompanyActivity.EXTRA_TIPS,
                                this@MemberEditActivity.getString(R.string.title_company)
                            )
                            intent.putExtra(
                                EditCompanyActivity.EXTRA_HINT,
                                this@MemberEditActivity.getString(R.string.desc_company)
                            )
                            intent.putExtra(
                                EditCompanyActivity.EXTRA_CONTENT_DES,
                                userInfoItemEntity.contentDescription
                            )
                            this@MemberEditActivity.startActivity(intent)
                        }

                        // Same screen as Corporation, with the school strings for tips and hint.
                        EditType.School -> {
                            val intent = Intent(
                                this@MemberEditActivity,
                                EditCompanyActivity::class.java
                            )
                            intent.putExtra(
                                EditCompanyActivity.EXTRA_TITLE,
                                userInfoItemEntity.title
                            )
                            intent.putExtra(
                                EditCompanyActivity.EXTRA_CONTENT,
                                userInfoItemEntity.content
                            )
                            intent.putExtra(
                                EditCompanyActivity.EXTRA_KEY,
                                userInfoItemEntity.type.key
                            )
                            intent.putExtra(
                                EditCompanyActivity.EXTRA_TIPS,
                                this@MemberEditActivity.getString(R.string.title_school)
                            )
                            intent.putExtra(
                                EditCompanyActivity.EXTRA_HINT,
                                this@MemberEditActivity.getString(R.string.desc_school)
                            )
                            intent.putExtra(
                                EditCompanyActivity.EXTRA_CONTENT_DES,
                                userInfoItemEntity.contentDescription
                            )
                            this@MemberEditActivity.startActivity(intent)
                        }

                        // Multi-select tag dialog with no maximum set in its model; it opens on
                        // the row's saved selectConfigList.
                        EditType.Language -> {
                            val dialog = SelectTagsDialog(
                                activityContext = this@MemberEditActivity,
                                tagsState = MultiPickModel(
                                    title = userInfoItemEntity.title.orEmpty(),
                                    list = userInfoItemEntity.dataList.orEmpty(),
                                    defaultSelectList = userInfoItemEntity.selectConfigList,
                                    editType = userInfoItemEntity.type
                                )
                            ).apply {
                                // Null ids become empty strings, and an empty selection is sent as
                                // a list holding one empty string rather than as an empty list.
                                setOnConfirmListener { data ->
                                    viewModel.updateLanguage(
                                        data.map { it.id.orEmpty() }.ifEmpty { mutableListOf("") }) {
                                        if (it) {
                                            userInfoItemEntity.selectConfigList = data.toMutableList()
                                            // With more than one pick, the summary is the first
                                            // name, a space and select_cnt formatted with the
                                            // count; for three picks that count is 3. With one
                                            // pick it is that name, and with none it is empty.
                                            userInfoItemEntity.content =
                                                if (data.size > 1) {
                                                    "${data.firstOrNull()?.name} ${
                                                        this@MemberEditActivity.getString(
                                                            R.string.select_cnt, data.size
                                                        )
                                                    }"
                                                } else {
                                                    data.firstOrNull()?.name.orEmpty()
                                                }
                                            adapter?.notifyItemChanged(position)
                                        }
                                    }
                                }
                            }
                            dialog.show()
                        }

                        EditType.Hobby -> {
                            // Unlike the other pickers, this dialog is created without arguments,
                            // receives its model through tagsState before show, and is shown
                            // through the fragment manager under the tag SelectHobbyDialog.
                            val dialog = SelectHobbyDialog()
                            dialog.tagsState = (
                                HobbyPickModel(
                                    title = userInfoItemEntity.title.orEmpty(),
                                    configListData = userInfoItemEntity.dataList.orEmpty(),
                                    editType = userInfoItemEntity.type,
                                    multiSubCb = {
                                        viewModel.updateHobby(it.map { bean -> bean.id.orEmpty() }
                                            .ifEmpty { mutableListOf("") }) { success ->
                                            if (success) {
                                                // On success only selectSubConfigList changes; the
                                                // row's content text is not rebuilt in this branch.
                                                userInfoItemEntity.selectSubConfigList = it.toMutableList()
                                                adapter?.notifyItemChanged(position)
                                            }
                                        }
                                    }
                                )
                            )
                            dialog.show(
                                supportFragmentManager,
                                "SelectHobbyDialog"
                            )
                        }

                        EditType.Character -> {
                            // Same tag dialog as Language but limited to four picks through
                            // maxSelectedCount; over-limit attempts are reported through
                            // setOnMaxCountExceededListener.
                            val dialog = SelectTagsDialog(
                                activityContext = this@MemberEditActivity,
                                tagsState = MultiPickModel(
                                    title = userInfoItemEntity.title.orEmpty(),
                                    list = userInfoItemEntity.dataList.orEmpty(),
                                    defaultSelectList = userInfoItemEntity.selectConfigList,
                                    maxSelectedCount = 4,
                                    editType = userInfoItemEntity.type
                                )
                            ).apply {
                                setOnMaxCountExceededListener {
                                    // The toast text is select_max_flag formatted with the count
                                    // the dialog passes, converted to a string.
                                    val msg = this@MemberEditActivity.getString(
                                        R.string.select_max_flag, it.toString()
                                    )
                                    ToastHelper.show(msg)
                                }

                                // Saved through updateCharacter with the same empty-list
                                // substitution as Language; on success only selectConfigList is
                                // updated, not the content text.
                                setOnConfirmListener { data ->
                                    viewModel.updateCharacter(
                                        data.map { it.id.orEmpty() }.ifEmpty { mutableListOf("") }) {
                                        if (it) {
                                            userInfoItemEntity.selectConfigList = data.toMutableList()
                                            adapter?.notifyItemChanged(position)
                                        }
                                    }
                                }
                            }
                            dialog.show()
                        }

                        EditType.Intro -> {
                            // Opens the same intro editor as the intro block, but seeds it from
                            // the row's desc instead of the member's intro.
                            val intent = Intent(this@MemberEditActivity, EditIntroActivity::class.java)
                            intent.putExtra("content", userInfoItemEntity.desc)
                            startActivity(intent)
                        }

                        else -> {
                        }
                    }
                }

            })
        }
        // A plain vertical LinearLayoutManager lays out the rows.
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.layoutManager = LinearLayoutManager(this)

    }

    /**
     * 处理上传头像的结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK result with request code 999 is read as a picked image; the first entry
        // of the request_pick_result string list is kept in avatarPath.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 999) {
                // Any exception while reading the result or starting the upload is swallowed,
                // leaving the avatar view unchanged.
                try {
                    avatarPath = data?.getStringArrayListExtra("request_pick_result")?.firstOrNull()
                    val avatarFile = File(avatarPath ?: "")
                    // The upload starts only when the path names an existing file. Its callback
                    // then loads that local file into the avatar as a circle with CacheType.NONE.
                    if (avatarFile.exists()) {
                        viewModel.updateAvatar(avatarFile) {
                            binding?.avatarView?.avatarImage.loadImage(
                                avatarFile,
                                isCircle = true,
                                cacheType = CacheType.NONE
                            )
                        }
                    }
                } catch (e: Exception) {
                    // ignored
                }
            }
        } else {
            // A non-OK result of any request code deletes the file left by an earlier pick;
            // deletion errors are swallowed.
            try {
                FileUtil.deleteFile(avatarPath)
            } catch (e: Exception) {
                // ignored
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The picked image file is removed when the screen is destroyed, whenever a path was
        // recorded.
        if (!StringUtils.isEmpty(avatarPath)) {
            FileUtil.deleteFile(avatarPath)
        }
        // Pairs with the xmlStringResourceReplace call at the start of onCreate.
        XmlStringResourceProcessor.removeContext(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloads only once a list has already arrived, so a resume before the first load
        // completes does not start a second load. The nickname, intro and company screens are
        // started without a result, so this delayed reload, posted 200 ms later on the title bar,
        // is this class's only path for their changes to reach the list.
        if (viewModel.infoItems.value.isNotEmpty()) {
            binding?.titleBar?.postDelayed({
                viewModel.loadMemberInfo()
            }, 200L)
        }
    }
}
