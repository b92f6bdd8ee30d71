/*
 * A composite avatar view that inflates a layout into itself, then sizes and shows the avatar
 * image, wave halo, wreath image and effect view, border label, living and online status views,
 * badge and medal from one set of styled attributes. The constructor inflates the binding first,
 * and only then runs the apply functions, because they reshape the children's layout params; all
 * of them read the same TypedArray, which is recycled right after. Runtime setters then load
 * images through ImageLoader, queue wreath effect requests on the effect view and drive a looping
 * scale animator that stopAnimations cancels.
 */
package com.obrovan.core.uikit.view.avatar

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import app.avatar.AvatarSetter
import app.image.ImageLoader
import app.text.StringUtils
import app.tracking.request.RequestRunner
import databinding.UikitConstraintAvatarBinding
import effect.element.EffectRequest
import effect.element.EffectRes as EffectResource
import image.loadUrlDrawableWithDefaults
import res.DrawableRes
import uikit.refresh.StyleableIds
import util.DensityUtils

/**
 * 通用头像View 包含：头像、光环、徽章、佩戴勋章...
 */
open class UikitConstraintAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AvatarSetter {
    /**
     * Nullable and public: the apply functions use safe calls on it, but every other method goes
     * through the non-null binding getter, which throws if this has been set to null.
     */
    @JvmField
    var viewBinding: UikitConstraintAvatarBinding? = null

    init {
        // Attaching to this FrameLayout makes the inflated children part of the view tree, and it
        // must happen before the apply calls below, which cast and replace those children's layout
        // params.
        viewBinding = UikitConstraintAvatarBinding.inflate(LayoutInflater.from(context), this, true)

        // The TypedArray must not be used after recycle, so every attribute read happens inside
        // the apply calls between obtaining and recycling it.
        val a = context.obtainStyledAttributes(attrs, StyleableIds.UikitConstraintAvatarView)
        applyWaveAttrs(a)
        applyIconAttrs(a)
        applyBorderAttrs(a)
        applySideAttrs(a)
        applyLivingStatusAttrs(a)
        applyOnlineStatusAttrs(a)
        applyBadgeAttrs(a)
        a.recycle()
    }

    // Avatar Style Controller.------------------------------------------------------------------
    /**
     * 设置头像背景
     */
    override fun setBackground(resId: Int) {
        // Goes to the avatar image, not to this frame, so the frame's own background stays
        // unchanged.
        binding.ivAvatar.setBackgroundResource(resId)
    }

    /**
     * 设置头像大小
     */
    fun setAvatarSize(size: Int) {
        // updateLayoutParams runs the block and then assigns the params back, which requests a new
        // layout; the size is a square in pixels.
        binding.ivAvatar.updateLayoutParams {
            this.width = size
            this.height = size
        }
    }

    /**
     * 获取头像Image
     */
    val avatarImage: ImageView get() = binding.ivAvatar

    /**
     * 设置图片点击事件
     */
    override fun setAvatarClickListener(listener: OnClickListener) {
        binding.ivAvatar.setOnClickListener(listener)
    }

    // 光效光纱...
    /**
     * 设置光纱可见
     */
    fun setWaveVisible(visible: Int) {
        binding.waveView.visibility = visible
    }

    override fun setAvatar(url: String?, loadPlaceHolder: Boolean) {
        // A null or blank url never reaches the loader: the image becomes the placeholder, or
        // resource 0 when loadPlaceHolder is false.
        if (StringUtils.isBlankOrNull(url)) {
            binding.ivAvatar.setImageResource(if (loadPlaceHolder) DrawableRes.avatar_place_holder else 0)
        } else {
            ImageLoader.loadUrlDrawableWithDefaults(
                binding.ivAvatar,
                url,
                if (loadPlaceHolder) DrawableRes.avatar_place_holder else 0,
                true
            )
        }
    }


    /**
     * 设置佩戴光环
     */
    override fun setWreath(res: AvatarSetter.EffectRes) {
        // Any one field is enough to take the effect path, e.g. effectId 0, empty url and name
        // "ring" still queues a request; only all three empty falls back to the static
        // placeholder.
        if (res.effectId > 0 || !TextUtils.isEmpty(res.effectUrl) || !TextUtils.isEmpty(res.effectName)) {
            // 显示光效
            binding.effectView.setListener(object : RequestRunner.RequestListener {
                override fun onStart(request: EffectRequest, effectRes: EffectResource?) {
                    binding.effectView.isVisible = true
                    binding.ivWreath.isVisible = false
                }

                override fun onError(
                    error: Throwable,
                    request: EffectRequest,
                    effectRes: EffectResource?
                ) {
                    binding.effectView.isVisible = false
                    setWreathDefault(res.placeHolder)
                }
            })
            binding.effectView.enqueue(
                EffectRequest().apply {
                    // The id is sent as text even when it is 0, e.g. "0"; an empty url becomes an
                    // empty list rather than a list holding an empty string.
                    this.effectId = res.effectId.toString()
                    this.name = res.effectName
                    this.urls = if (TextUtils.isEmpty(res.effectUrl))
                        arrayListOf()
                    else
                        arrayListOf(res.effectUrl)
                    // The scene of the resource is passed on as the request key.
                    this.key = res.scene
                }
            )
        } else {// 隐藏光效&显示默认
            // Queued effect requests are cancelled and the effect view hidden first;
            // setWreathDefault then decides on its own whether the static image shows.
            clearWreath()
            setWreathDefault(res.placeHolder)
        }
    }

    /**
     * The placeholder is a URL loaded into the static wreath image; a null or empty value hides
     * that image instead of loading anything.
     */
    private fun setWreathDefault(placeHolder: String?) {
        if (!TextUtils.isEmpty(placeHolder)) {
            ImageLoader.loadUrlDrawableWithDefaults(
                binding.ivWreath,
                placeHolder,
                crossFade = true
            )
            binding.ivWreath.isVisible = true
        } else {
            binding.ivWreath.isVisible = false
        }
    }

    /**
     * 设置边框背景
     */
    fun setAvatarBorderBackground(resId: Int) {
        binding.avatarBorder.setBackgroundResource(resId)
    }

    /**
     * 清理佩戴效果
     */
    fun clearWreath() {
        // cancelAll drops the requests queued by setWreath, and the effect view is hidden; the
        // static wreath image is left as it is.
        binding.effectView.cancelAll()
        binding.effectView.isVisible = false
    }

    /**
     * 设置佩戴光环可见
     */
    override fun setWreathVisible(visible: Int) {
        // The same visibility goes to both wreath layers, whichever of the two setWreath last
        // chose to show.
        binding.effectView.visibility = visible
        binding.ivWreath.visibility = visible
    }

    /**
     * 设置头像Visible
     */
    override fun setAvatarVisible(visible: Int) {
        // Only the three View visibility constants pass through; any other int, e.g. 5, hides the
        // avatar with GONE.
        if (visible == View.VISIBLE || visible == View.INVISIBLE || visible == View.GONE) {
            binding.ivAvatar.visibility = visible
        } else {
            binding.ivAvatar.visibility = View.GONE
        }
    }


    // 设置边框可见
    fun setAvatarBorderVisible(visible: Int) {
        binding.avatarBorder.visibility = visible
    }


    /**
     * Sets only the background; whether the online view shows is decided by the attributes,
     * startOnlineAnimation and stopAnimations.
     */
    fun setOnlineStatusBackResId(resId: Int) {
        binding.onlineStatusView.setBackgroundResource(resId)
    }

    /**
     * 设置光纱波浪颜色
     */
    fun setWaveColor(color: Int) {
        binding.waveView.setColor(color)
    }

    fun setWaveResColor(resId: Int) {
        // The color resource is resolved against this view's context and then passed on as a color
        // int.
        setWaveColor(ContextCompat.getColor(context, resId))
    }

    fun setLivingStatusVisible(visible: Int) {
        binding.livingStatusView.visibility = visible
    }

    fun setLivingStatusSVGAAssets(newAssetsName: String) {
        // Hands the asset name to the living status view to play, with null as the second
        // argument.
        binding.livingStatusView.playSvga(newAssetsName, null)
    }

    /**
     * Holds the running halo animator so that a second start cancels the first instead of running
     * two at once, and so stopAnimations can reach it.
     */
    private var waveAnimator: Animator? = null

    /** Plays the living status animation again. */
    fun startLivingAnimation() = binding.livingStatusView.startAnimation()

    /** The halo breathes (grows and shrinks) until stopAnimations. */
    fun startWaveAnimation() {
        // The old animator is cancelled before a new one is built, so repeated calls never stack.
        waveAnimator?.cancel()
        // Scale goes from 1 to 1.15 over 800 ms and back in REVERSE mode, so one grow-and-shrink
        // cycle takes 1600 ms and repeats until cancelled; cancelling leaves the scale at whatever
        // value it had reached.
        waveAnimator = ObjectAnimator.ofPropertyValuesHolder(
            binding.waveView,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.15f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.15f)
        ).apply {
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            start()
        }
    }

    /** Shows the online state. */
    fun startOnlineAnimation() {
        binding.onlineStatusView.isVisible = true
    }

    /** Stops the halo and the living status animations and hides the online state. */
    fun stopAnimations() {
        waveAnimator?.cancel()
        waveAnimator = null
        binding.livingStatusView.stopPlay()
        binding.onlineStatusView.isVisible = false
    }

    // 勋章
    override fun setMedalSuit(url: String?) {
        // A null or blank url hides the medal; otherwise the medal is shown and its image loaded.
        if (StringUtils.isBlankOrNull(url)) {
            binding.ivMedal.isVisible = false
        } else {
            binding.ivMedal.isVisible = true
            ImageLoader.loadUrlDrawableWithDefaults(binding.ivMedal, url)
        }
    }

    /**
     * StyledAttrs Init Apply.
     */
    // 声波属性
    fun applyWaveAttrs(a: TypedArray) {
        // Wave color defaults to black when unset; visibility codes are 0 visible, 1 invisible, 2
        // gone, and the default 2 hides the wave.
        viewBinding?.waveView?.apply {
            // 设置颜色
            setColor(
                a.getColor(StyleableIds.UikitConstraintAvatarView_WaveColor, Color.BLACK)
            )
            // 设置Visible
            when (a.getInt(StyleableIds.UikitConstraintAvatarView_WaveVisible, 2)) {
                0 -> this.isVisible = true
                1 -> this.visibility = INVISIBLE
                2 -> this.visibility = GONE
            }

            // 设置大小
            val waveWidth = a.getDimensionPixelSize(StyleableIds.UikitConstraintAvatarView_WaveWidth, 0)
            // The cast needs the wave view's parent in the inflated layout to be a
            // ConstraintLayout, otherwise construction throws ClassCastException.
            val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
            // A fixed pixel width wins and makes the view square; the ratio is read only when no
            // width is given, e.g. 0.8 makes it 80% of the parent width, which ConstraintLayout
            // applies only when the width is match-constraint.
            if (waveWidth > 0) {
                this.layoutParams = layoutParams.apply {
                    this.width = waveWidth
                    this.height = waveWidth
                }
            } else { // 用比例适配宽度
                val waveRatio = a.getFloat(StyleableIds.UikitConstraintAvatarView_WaveRatio, 0F)
                if (waveRatio > 0) {
                    this.layoutParams = layoutParams.apply {
                        matchConstraintPercentWidth = waveRatio
                    }
                }
            }
        }
    }

    // 标签属性
    fun applyIconAttrs(a: TypedArray) {
        viewBinding?.avatarBorder?.apply {
            // A missing attribute gives -1, which the positive check skips, so the layout's own
            // background stays.
            val identifier = a.getResourceId(StyleableIds.UikitConstraintAvatarView_AvatarLabelBackground, -1)
            if (identifier > 0) {
                setBackgroundResource(identifier)
            }

            // The default 4 matches no branch, so the layout's visibility is kept unless the
            // attribute is set.
            when (a.getInt(StyleableIds.UikitConstraintAvatarView_AvatarLabelVisible, 4)) {
                0 -> this.isVisible = true
                1 -> this.visibility = INVISIBLE
                2 -> this.visibility = GONE
            }

            val labelWidth = a.getDimensionPixelSize(StyleableIds.UikitConstraintAvatarView_AvatarLabelWidth, 0)
            val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
            if (labelWidth > 0) {
                this.layoutParams = layoutParams.apply {
                    this.width = labelWidth
                    this.height = labelWidth
                }
            } else {
                val labelRatio = a.getFloat(StyleableIds.UikitConstraintAvatarView_AvatarLabelRatio, 0F)
                if (labelRatio > 0) {
                    this.layoutParams = layoutParams.apply { matchConstraintPercentWidth = labelRatio }
                }
            }
        }
    }

    // 边框属性
    fun applyBorderAttrs(a: TypedArray) {
        // These border attributes are applied to the avatar image itself, so the border width sets
        // the avatar image's square size.
        viewBinding?.ivAvatar?.apply {
            val identifier = a.getResourceId(StyleableIds.UikitConstraintAvatarView_AvatarBorderBackground, 0)
            if (identifier > 0) {
                setBackgroundResource(identifier)
            }

            // Border Width
            val borderWidth = a.getDimensionPixelSize(StyleableIds.UikitConstraintAvatarView_AvatarBorderWidth, 0)
            val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
            if (borderWidth > 0) {
                this.layoutParams = layoutParams.apply { this.width = borderWidth; this.height = borderWidth }
            } else {
                val borderRatio = a.getFloat(StyleableIds.UikitConstraintAvatarView_AvatarBorderRatio, 0F)
                if (borderRatio > 0) {
                    this.layoutParams = layoutParams.apply { matchConstraintPercentWidth = borderRatio }
                }
            }
        }
    }

    /**
     * The wreath size or ratio goes to both the static wreath image and the effect view, so either
     * layer fills the same area.
     */
    fun applySideAttrs(a: TypedArray) {
        // 侧边属性 //  Wreath Params.
        val sizeDimensionPixelSize = a.getDimensionPixelSize(StyleableIds.UikitConstraintAvatarView_WreathSize, 0)
        // 光环
        val wreath = viewBinding?.ivWreath?.layoutParams as? ConstraintLayout.LayoutParams
        // 光效
        val effectViewLayoutParams = viewBinding?.effectView?.layoutParams as? ConstraintLayout.LayoutParams

        // A pixel size takes precedence; the ratio is consulted only when the size is 0 or unset.
        if (sizeDimensionPixelSize > 0) {
            wreath?.width = sizeDimensionPixelSize
            wreath?.height = sizeDimensionPixelSize
            viewBinding?.ivWreath?.layoutParams = wreath

            effectViewLayoutParams?.width = sizeDimensionPixelSize
            effectViewLayoutParams?.height = sizeDimensionPixelSize
            viewBinding?.effectView?.layoutParams = effectViewLayoutParams
        } else {
            val sizeRatio = a.getFloat(StyleableIds.UikitConstraintAvatarView_WreathRatio, 0F)
            if (sizeRatio > 0) {
                wreath?.matchConstraintPercentWidth = sizeRatio
                viewBinding?.ivWreath?.layoutParams = wreath

                effectViewLayoutParams?.matchConstraintPercentWidth = sizeRatio
                viewBinding?.effectView?.layoutParams = effectViewLayoutParams
            }
        }
    }

    /**
     * Size is chosen in order: pixel size, then ratio, then 16 dp square when neither is given.
     */
    fun applyLivingStatusAttrs(a: TypedArray) {
        viewBinding?.livingStatusView?.apply {
            when (a.getInt(StyleableIds.UikitConstraintAvatarView_LivingStatusVisible, 4)) {
                0 -> this.isVisible = true
                1 -> this.visibility = INVISIBLE
                2 -> this.visibility = GONE
            }

            val livingSvgaSize = a.getDimensionPixelSize(StyleableIds.UikitConstraintAvatarView_LivingStatusSize, 0)
            val statusRatio = a.getFloat(StyleableIds.UikitConstraintAvatarView_LivingStatusRatio, 0F)
            val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
            if( livingSvgaSize > 0) {
                layoutParams.width = livingSvgaSize
                layoutParams.height = livingSvgaSize
                this.layoutParams = layoutParams
            } else if (statusRatio > 0){
                layoutParams.matchConstraintPercentWidth = statusRatio
                this.layoutParams = layoutParams
            } else {
                // With no size or ratio attribute, the layout's own size is replaced by 16 dp
                // square.
                layoutParams.width = DensityUtils.dp(16)
                layoutParams.height = DensityUtils.dp(16)
            }
            // Commits the params for every branch, including the 16 dp one, which changed the
            // params without assigning them back.
            this.layoutParams = layoutParams

            val assets = a.getString(StyleableIds.UikitConstraintAvatarView_LivingStatusAssets)
            if (!StringUtils.isBlankOrNull(assets)) {
                // A non-blank asset name starts playback during construction; the non-null getter
                // is safe here because inflation has already run.
                binding.livingStatusView.playSvga(assets!!, null)
            }
        }
    }

    fun applyOnlineStatusAttrs(a: TypedArray) {
        viewBinding?.onlineStatusView?.apply {
            // Hidden by default; only a true attribute or a later startOnlineAnimation shows the
            // online view.
            this.isVisible = a.getBoolean(StyleableIds.UikitConstraintAvatarView_OnlineStatusVisible, false)
            val identifier = a.getResourceId(StyleableIds.UikitConstraintAvatarView_OnlineStatusBackground, 0)
            if (identifier > 0) {
                setBackgroundResource(identifier)
            }

            val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
            val onlineStatusWidth = a.getDimensionPixelSize(StyleableIds.UikitConstraintAvatarView_OnlineStatusWidth, 0)
            // Pixel width gives a square; otherwise the ratio, otherwise a 16 dp square replaces
            // the layout size.
            if (onlineStatusWidth > 0) {
                layoutParams.width = onlineStatusWidth
                layoutParams.height = onlineStatusWidth
            } else {
                val ratio = a.getFloat(StyleableIds.UikitConstraintAvatarView_OnlineStatusRatio, 0F)
                if (ratio > 0) {
                    layoutParams.matchConstraintPercentWidth = ratio
                    this.layoutParams = layoutParams
                } else {
                    layoutParams.width = DensityUtils.dp(16)
                    layoutParams.height = DensityUtils.dp(16)
                }
            }
            // The width branch and the 16 dp branch change the params without assigning them back,
            // so this assignment applies them.
            this.layoutParams = layoutParams
        }
    }

    fun applyBadgeAttrs(a: TypedArray) {
        // The badge has only size attributes here: pixel width as a square first, ratio otherwise;
        // its visibility and image are not set in this view.
        viewBinding?.ivBadge?.apply {
            // 设置根据尺寸适应
            val badgeWidth = a.getDimensionPixelSize(StyleableIds.UikitConstraintAvatarView_BadgeWidth, 0)
            val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
            if (badgeWidth > 0) {
                this.layoutParams = layoutParams.apply { this.width = badgeWidth; this.height = badgeWidth }
            } else {
                val badgeRatio = a.getFloat(StyleableIds.UikitConstraintAvatarView_BadgeRatio, 0F)
                if (badgeRatio > 0) {
                    this.layoutParams = layoutParams.apply { matchConstraintPercentWidth = badgeRatio }
                }
            }
        }
    }

    /**
     * Non-null access for all runtime methods; it throws if viewBinding has been set to null.
     */
    private val binding: UikitConstraintAvatarBinding
        get() = viewBinding!!
}
