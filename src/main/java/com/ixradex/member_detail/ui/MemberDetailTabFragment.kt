/*
 * Shows a member's profile page: it reads the target id, source and preloaded data from the
 * arguments, then builds the view once and subscribes to three flows from the ViewModel. Those
 * flows feed the profile fields, the hobby tags and the character tags. Each handler first checks
 * that the fragment is still attached, then fills its section and hides any section that has no
 * data. On first creation it also embeds a moment-list child fragment, resolved by route, for the
 * same target id. The lifecycle overrides forward events to the SensorsData fragment tracker for
 * analytics.
 */
package com.ixradex.member_detail.ui

import app.weldanex.ui.ProfileAdapter
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import binding.Live1v1RoomBinding
import com.ixradex.member_detail.bean.MemberDetailBean
import com.ixradex.member_detail.bean.ProfileBean
import com.google.android.flexbox.FlexboxLayoutManager
import com.obrovan.base.analysis.event.AlsScreen
import com.obrovan.data.message.bean.ConversationMsgExt
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.config2.featureLogger
import kotlinx.coroutines.launch
import member.ui.MemberDetailViewModel
import member.ui.TextListAdapter
import app.ui.model2.MemberDetailExtModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import res.IdRes
import res.ProfileLabelIds
import router.Router
import app.member.state.MemberDetailState
import app.text.StringUtils
import utils.LifecycleUtils

class MemberDetailTabFragment : Fragment(), AlsScreen {

    private val TAG: String = MemberDetailTabFragment::class.java.simpleName
    /**
     * Filled by initData from the arguments, with the preloaded bean's id as a fallback; it is
     * passed to the moment-list route.
     */
    private var _targetId: String? = null
    private var _source: String? = null
    private var _conversationMsgExt: ConversationMsgExt? = null
    private var _binding: Live1v1RoomBinding? = null
    /**
     * Throws if read before onCreateView inflates the binding; _binding is never cleared here, so
     * the same view is kept for the fragment's whole life.
     */
    private val mBinding: Live1v1RoomBinding
        get() = _binding!!

    /**
     * Preloaded member data from the arguments; here it is only logged and used to fill in a
     * missing target id.
     */
    private var _argMemberDetail: MemberDetailBean? = null

    // Shared with the host activity
    private val mViewModel: MemberDetailViewModel by activityViewModel()

    override fun getScreenName(): String = "个人资料"

    /**
     * The conversation extension's source wins when it is non-blank; otherwise the plain argument
     * source is used. For example, if the extension source is blank and the argument is "chat",
     * the result is "chat".
     */
    private fun getMSource(): String? {
        return if (StringUtils.isBlankOrNull(_conversationMsgExt?.source)) _source else _conversationMsgExt?.source
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating and initialising only once keeps a second onCreateView from registering the
        // collectors again or adding a second moment fragment.
        if (_binding == null) {
            _binding = Live1v1RoomBinding.inflate(inflater, container, false)
            // Stores the fragment_type argument on the root view; missing arguments give 0.
            _binding?.root?.tag = arguments?.getInt("fragment_type") ?: 0
            // initData must run before initView, because initMoment and initViewModel read
            // _targetId, _source and _conversationMsgExt.
            initData()
            initView(savedInstanceState)
        }

        return _binding?.root
    }

    private fun initData() {
        arguments?.let {
            _targetId = it.getString("target_id")
            _source = it.getString("source")
            // API 33 and above use the type-checked getter; older versions fall back to the
            // deprecated untyped one.
            _conversationMsgExt = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                it.getParcelable("conversation_msg_ext", ConversationMsgExt::class.java)
            else @Suppress("DEPRECATION") it.getParcelable("conversation_msg_ext")
            _argMemberDetail = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                it.getSerializable("member_detail", MemberDetailBean::class.java)
            else @Suppress("DEPRECATION") it.getSerializable("member_detail") as? MemberDetailBean

            // A blank or absent target_id falls back to the preloaded bean's id, which may itself
            // be null.
            if (StringUtils.isBlankOrNull(_targetId)) {
                _targetId = _argMemberDetail?.id
            }
        }
    }

    /**
     * The moment fragment is added before the collectors start; initListener currently does
     * nothing.
     */
    private fun initView(savedInstanceState: Bundle?) {
        initMoment(savedInstanceState)
        initListener()
        initViewModel()
    }

    private fun initViewModel() {
        featureLogger.v(
            TAG,
            "initViewModel :: preloadData = $_argMemberDetail"
        )
        // A missing conversation extension gives zeros for room, live and mode, and a null
        // conversation id.
        mViewModel.setExt(MemberDetailExtModel(
            getMSource(),
            _conversationMsgExt?.roomId ?: 0,
            _conversationMsgExt?.liveId ?: 0,
            _conversationMsgExt?.mode ?: 0,
            _conversationMsgExt?.conversationId,
        ))

        // Collection starts once the lifecycle is at least CREATED. Each flow gets its own child
        // coroutine because collect suspends for as long as the flow keeps emitting.
        lifecycleScope.launchWhenCreated {

            // 个人资料
            launch {
                mViewModel.memberStateFlow.collect {
                    // Any state other than success is ignored, so the last successful data stays
                    // on screen.
                    if (it is MemberDetailState.SuccessState) {
                        handleMemberInfo(it.data)
                    }
                }
            }

            // 志趣标签
            launch {
                mViewModel.characterNamesFlow.collect { names ->
                    names?.let {
                        handleHobbyTags(it)
                    }
                }
            }

            // 性格标签
            launch {
                mViewModel.namesFlow.collect {
                    // Here a null list is treated as empty, so the character section is hidden,
                    // unlike the hobby section.
                    handlerCharacters(it ?: emptyList())
                }
            }
        }
    }

    // 志趣标签
    private fun handleHobbyTags(hobbyTags: List<String>) {
        // Both guards must pass before mBinding or requireContext is touched; requireContext
        // throws when the fragment is not added.
        if (!LifecycleUtils.isFragmentActive(this)) {
            return
        }
        if (!isAdded) return

        if (hobbyTags.isNotEmpty()) {
            mBinding.hobbyTitle.visibility = View.VISIBLE
            mBinding.hobbyTags.visibility = View.VISIBLE

            val rv = mBinding.hobbyTags ?: return

            // The adapter and layout manager are created on the first non-empty list only; later
            // lists reuse them and just request a relayout.
            if (rv.adapter == null) {
                rv.visibility = View.VISIBLE
                (rv.itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
                rv.layoutManager = FlexboxLayoutManager(requireContext())
                rv.adapter = TextListAdapter()
            } else {
                (rv.layoutManager as? FlexboxLayoutManager)?.requestLayout()
            }
            (rv.adapter as? TextListAdapter)?.setItems(hobbyTags)
        } else {
            mBinding.hobbyTitle.visibility = View.GONE
            mBinding.hobbyTags.visibility = View.GONE
        }
    }

    // 个人资料
    private fun handleMemberInfo(memberDetail: MemberDetailBean) {
        if (!LifecycleUtils.isFragmentActive(this)) {
            return
        }
        if (!isAdded) return

        val profileList = mutableListOf<ProfileBean>()
        // Each flag records whether one of the eight info fields produced output; the check near
        // the end uses them to decide whether infoLayout is shown at all.
        var isNo1 = false
        var isNo2 = false
        var isNo3 = false
        var isNo4 = false
        var isNo5 = false
        var isNo6 = false
        var isNo7 = false
        var isNo8 = false

        // 身高
        if (memberDetail.height > 0) {
            isNo1 = true
            profileList.add(ProfileBean(ProfileLabelIds.height, "${memberDetail.height}cm"))
        }
        // 体重
        val weight = mViewModel.getRelationName(memberDetail.weight)
        if (!StringUtils.isBlankOrNull(weight)) {
            isNo2 = true
            profileList.add(ProfileBean(ProfileLabelIds.weight, weight ?: ""))
        }
        // 职业
        val position = mViewModel.getIdentityName(memberDetail.occupation_id)
        if (!StringUtils.isBlankOrNull(position)) {
            isNo3 = true
            profileList.add(ProfileBean(ProfileLabelIds.occupation, position ?: ""))
        }

        // An empty list hides the grid; otherwise a new ProfileAdapter is set on every success
        // state.
        if (profileList.isEmpty()) {
            mBinding.profileList.visibility = View.GONE
        } else {
            mBinding.profileList.adapter = ProfileAdapter(requireContext(), profileList)
            mBinding.profileList.visibility = View.VISIBLE
        }

        // 收入水平
        val income = mViewModel.getHobbyName(memberDetail.salary_id)
        if (!StringUtils.isBlankOrNull(income)) {
            isNo4 = true
            profileList.add(ProfileBean(ProfileLabelIds.salary, income ?: ""))
        }
        // 公司
        val company = memberDetail.company
        // Company, education, school and language each have their own layout, which is hidden when
        // the resolved text is blank.
        if (StringUtils.isBlankOrNull(company)) {
            mBinding.companyLayout.visibility = View.GONE
        } else {
            isNo5 = true
            mBinding.companyText.text = company
            mBinding.companyLayout.visibility = View.VISIBLE
        }
        // 学历
        val education = mViewModel.getCharacterName(memberDetail.education_id)
        if (StringUtils.isBlankOrNull(education)) {
            mBinding.educationLayout.visibility = View.GONE
        } else {
            isNo6 = true
            mBinding.educationText.text = education
            mBinding.educationLayout.visibility = View.VISIBLE
        }
        // 毕业院校
        val school = memberDetail.school
        if (StringUtils.isBlankOrNull(school)) {
            mBinding.schoolLayout.visibility = View.GONE
        } else {
            isNo7 = true
            mBinding.schoolText.text = school
            mBinding.schoolLayout.visibility = View.VISIBLE
        }
        // 语言
        val language = mViewModel.joinNames(memberDetail.language_id_list)
        if (StringUtils.isBlankOrNull(language)) {
            mBinding.languageLayout.visibility = View.GONE
        } else {
            isNo8 = true
            mBinding.languageText.text = language
            mBinding.languageLayout.visibility = View.VISIBLE
        }

        // info是否都为空
        if (!isNo1 && !isNo2 && !isNo3 && !isNo4 && !isNo5 && !isNo6 && !isNo7 && !isNo8) {
            mBinding.infoLayout.visibility = View.GONE
        } else {
            mBinding.infoLayout.visibility = View.VISIBLE
        }

        // 个人简介
        mBinding.introTitle.visibility =
            if (memberDetail.intro.isNullOrEmpty()) View.GONE else View.VISIBLE
        mBinding.introText.visibility =
            if (memberDetail.intro.isNullOrEmpty()) View.GONE else View.VISIBLE
        // A null intro becomes an empty string, so the text view never keeps an earlier member's
        // intro.
        mBinding.introText.text = memberDetail.intro ?: ""
    }

    // 性格标签
    private fun handlerCharacters(list: List<String>) {
        if (!LifecycleUtils.isFragmentActive(this)) {
            return
        }

        if (!isAdded) return

        // Follows the same create-once, then reuse pattern as handleHobbyTags.
        if (list.isNotEmpty()) {
            mBinding.characterLayout.visibility = View.VISIBLE
            mBinding.rvGroupCharacters.visibility = View.VISIBLE
            val rv = mBinding.rvGroupCharacters
            if (rv.adapter == null) {
                (rv.itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
                rv.layoutManager = FlexboxLayoutManager(requireContext())
                rv.adapter = TextListAdapter()
            } else {
                (rv.layoutManager as? FlexboxLayoutManager)?.requestLayout()
            }
            (rv.adapter as? TextListAdapter)?.setItems(list)
        } else {
            mBinding.rvGroupCharacters.visibility = View.GONE
            mBinding.characterLayout.visibility = View.GONE
        }
    }


    /**
     * The child is added only on a fresh start; after recreation the child FragmentManager
     * restores it, and adding it again would duplicate it. If the route does not resolve to a
     * Fragment, nothing is added. commitAllowingStateLoss lets the commit go through even after
     * state has been saved, instead of throwing.
     */
    @SuppressLint("CommitTransaction")
    private fun initMoment(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            val momentfragment = Router.resolve(
                "/moment/member_moment_list",
                "target_id" to _targetId
            ) as? Fragment
            momentfragment?.let {
                childFragmentManager
                    .beginTransaction()
                    .add(
                        IdRes.momentContainer,
                        it,
                        it.javaClass.simpleName
                    ).commitAllowingStateLoss()
            }
        }
    }

    private fun initListener() {

    }

    /**
     * Each tracked override calls super first and then reports the same lifecycle event to
     * FragmentTrackHelper.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
