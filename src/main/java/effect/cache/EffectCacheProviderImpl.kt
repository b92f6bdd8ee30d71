/*
 * Resolves an EffectRequest into a playable EffectRes. It first looks for files already cached
 * through GiftResManager; if none is found, it either attaches online URLs to the request or
 * downloads the effect and looks again. findRes drives the flow: getId normalises the id, and
 * searchLocalRes tries formats in order through getTargetRes2 and getLocalRes. createEffectRes2
 * turns each found path into a typed resource. Along the way findRes changes the request's format,
 * urls and online fields, and callers see those changes after it returns. The lowMemoryDegrade
 * setting and request.forceOnline decide whether images are tried first.
 */
package effect.cache

import android.text.TextUtils
import app.gift.cache.GiftResManager
import app.gift.download.GiftDownloadManager
import app.logging2.LoggerFacade
import app.text.StringUtils
import effect.element.ComposeRes
import effect.element.EffectFormat
import effect.element.EffectRequest
import effect.element.EffectRes
import effect.element.ImageResource
import effect.element.Mp4EffectResource
import effect.element.SvgaResource
import effect.element.YyevaResource
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

class EffectCacheProviderImpl : EffectResLoader {
    private val tag = EffectCacheProviderImpl::class.java.simpleName

    /**
     * Read once when the object is built, so a later change to the setting has no effect on this
     * instance. It only gates the extra debug and info logging.
     */
    private val degradeEnabled = AppSettings.config.degrade

    /**
     * The result is null both when nothing exists and when the request was given online URLs to
     * use instead. Callers must check request.urls and request.format after a null result.
     */
    override suspend fun findRes(request: EffectRequest): EffectRes? {
        if (degradeEnabled) {
            LoggerFacade.logDebug(tag, "findRes:: request = $request")
        }
        // A request with neither id nor name cannot be resolved, so it returns null without
        // touching the request.
        val interEffectRes = if (StringUtils.isBlankOrNull(request.id) &&
            StringUtils.isBlankOrNull(request.name)
        ) {
            LoggerFacade.logError(tag, "findRes:: id and name is isStrictEmpty $request")
            null
        } else {
            val effectId = getId(request)
            LoggerFacade.logDebug(tag, "findRes:: effectId = $effectId")
            // The local search runs before any network step. In low-memory mode it may itself set
            // request.format to IMAGE and fill request.urls while still returning null.
            val interLocalRes = searchLocalRes(effectId, request)
            // With no usable id, nothing can be downloaded, so the local result is returned even
            // when it is null.
            if (StringUtils.isBlankOrNull(effectId) ||
                interLocalRes != null
            ) {
                interLocalRes
            } else {
                LoggerFacade.logInfo(tag, "findRes() :: $request, downloadEffectRes")
                try {
                    // URLs are only filled from the gift configuration when the caller supplied
                    // none. URLs already set by searchLocalRes are kept.
                    if (request.urls.isNullOrEmpty()) {
                        addOnlineRes(effectId, request)
                    }
                    if (degradeEnabled) {
                        LoggerFacade.logInfo(tag, "findRes() :: $request")
                    }

                    // 判断是否是zip 礼物
                    val isOnlineZipRes = GiftDownloadManager.isZipGift(effectId!!)

                    // A download is forced only for a zip gift requested as IMAGE, and only when
                    // low-memory mode is off or the request forces online. For example, a zip gift
                    // with format IMAGE, lowMemoryDegrade true and forceOnline false gives false,
                    // so the URLs are used.
                    val isNeedDownload = isOnlineZipRes
                            && request.format == EffectFormat.IMAGE
                            && (!AppSettings.config.lowMemoryDegrade || request.forceOnline)

                    LoggerFacade.logDebug(
                        tag,
                        "findRes:::::::::: isOnlineZipRes = $isOnlineZipRes, needDownload = $isNeedDownload"
                    )
                    // When URLs exist and no forced download applies, the request is answered
                    // online and the method returns null.
                    if (
                        !request.urls.isNullOrEmpty()
                        && !isNeedDownload
                    ) {

                        // For non-image formats, a background download is started so later
                        // requests can find the file locally. Its result is only logged and never
                        // awaited.
                        if (request.format != EffectFormat.IMAGE) {
                            GiftResManager.downloadSingleEffectRes(effectId ?: "") { isSuccess, path, msg ->
                                LoggerFacade.logDebug(
                                    tag, "downloadEffectRes" +
                                            " isSuccess=$isSuccess" +
                                            ", path=$path" +
                                            ", msg=$msg"
                                )
                            }
                        }

                        // A request whose id is not a configured gift is marked not online. The
                        // same rule is applied after downloading.
                        if (!GiftResManager.isGiftConfigured(request.id)) {
                            //非礼物忽略
                            request.online = false
                        }
                        null
                    } else {
                        // 尝试一次资源下载
                        var learnTarget = downloadEffectRes(effectId, request)
                        // 失败了,尝试二次下载
                        if (learnTarget == null) {
                            if (degradeEnabled) {
                                LoggerFacade.logInfo(
                                    tag,
                                    "findRes() :: $request, downloadEffectRes failed retry download"
                                )
                            }
                            // The retry happens only when the first attempt finished with null. A
                            // timeout on the first attempt throws straight to the catch below, so
                            // no retry follows it.
                            learnTarget = downloadEffectRes(effectId, request)
                        }
                        if (!GiftResManager.isGiftConfigured(request.id)) {
                            //非礼物忽略
                            request.online = false
                        }
                        learnTarget
                    }
                } catch (e: TimeoutCancellationException) {
                    // A timeout from either download attempt ends here with a null result instead
                    // of cancelling the caller.
                    LoggerFacade.logError(tag, "findRes() :: $request, downloadEffectRes failed ")
                    null
                }
            }
        }
        if (degradeEnabled) {
            LoggerFacade.logInfo(tag, "findRes() ::  effectRes = $interEffectRes, request=$request")
        }
        return interEffectRes
    }

    /**
     * 添加在线资源地址
     */
    private fun addOnlineRes(effectId: String?, request: EffectRequest) {
        // When no format was requested, the first format with a configured URL wins. Both urls and
        // format are written together, so they always match.
        if (request.format == null) {
            // 获取所有类型的在线资源,依次回落
            // 低配模式
            val effectFormats = when {
                // In low-memory mode without forceOnline, IMAGE is tried first. Otherwise IMAGE is
                // the last fallback after YYEVA, MP4 and SVGA.
                AppSettings.config.lowMemoryDegrade && !request.forceOnline -> listOf(
                    EffectFormat.IMAGE,
                    EffectFormat.YYEVA,
                    EffectFormat.MP4,
                    EffectFormat.SVGA
                )
                else -> listOf(
                    EffectFormat.YYEVA,
                    EffectFormat.MP4,
                    EffectFormat.SVGA,
                    EffectFormat.IMAGE
                )
            }
            // The labelled run block lets return@loop leave the forEach at the first hit. A bare
            // return here would exit addOnlineRes itself.
            run loop@{
                effectFormats.forEach { format ->
                    val resPath = getResPath(effectId, format)
                    if (!TextUtils.isEmpty(resPath)) {
                        request.urls = listOf(resPath)
                        request.format = format
                        // If no format has a URL, urls and format are left as they were.
                        return@loop
                    }
                }
            }
            LogHolder.logger.logVerbose(tag, "addOnlineRes:: 使用在线资源 $request")
        } else {
            // With a requested format, only that format's URL is looked up and no other format is
            // tried.
            request.urls = listOf(getResPath(effectId, request.format!!))
        }
    }

    /**
     * 根据id获取到礼物配置的资源
     */
    private fun getResPath(effectId: String?, format: EffectFormat): String? {
        // Maps a format to the URL configured for the gift. Formats without a case here give null.
        return when (format) {
            EffectFormat.SVGA -> GiftResManager.getSvgaUrl(effectId)
            EffectFormat.MP4 -> GiftResManager.getMp4Url(effectId)
            EffectFormat.YYEVA -> GiftResManager.getYyevaUrl(effectId)
            // COMPOSE prefers the MP4 URL and falls back to the gift image URL when there is none.
            EffectFormat.COMPOSE -> {
                var url: String? = null
                val mp4Url = GiftResManager.getMp4Url(effectId)
                    ?: GiftResManager.getGiftImageUrl(effectId ?: "")
                if (mp4Url != null) {
                    url = mp4Url
                }
                url
            }
            // An image URL is looked up only for a non-blank id.
            EffectFormat.IMAGE -> {
                var url: String? = null
                if (!StringUtils.isBlankOrNull(effectId)) {
                    url = GiftResManager.getGiftImageUrl(effectId ?: "")
                }
                url
            }
            else -> null
        }
    }

    private fun searchLocalRes(effectId: String?, request: EffectRequest): EffectRes? {
        // Low-memory degrade never applies to COMPOSE requests, so compose effects always take the
        // normal search order.
        val enableLowMemoryDegrade =
            AppSettings.config.lowMemoryDegrade &&
                    !request.forceOnline &&
                    request.format != EffectFormat.COMPOSE // 合成特效外，全部走图片

        if (degradeEnabled) {
            LogHolder.logger.logInfo(
                tag,
                "searchLocalRes:: id=$effectId, enableLowMemoryDegrade=$enableLowMemoryDegrade, request=$request"
            )
        }

        var target: EffectRes? = null
        if (enableLowMemoryDegrade) {
            // 开启低内存模式,优先使用图片资源
            val targetFormat = EffectFormat.IMAGE
            val resLocalRes = targetFormat
            // The format-specific lookups use copies with format IMAGE. The caller's request is
            // changed only on the online branch below.
            target = getTargetRes2(effectId, request.copy(format = targetFormat))
            if (target == null) {
                target = getLocalRes(effectId, request.copy(format = resLocalRes), resLocalRes)
            }
            if (target == null) {
                val resOnlinePath =
                    if (AppSettings.config.enableOnline) getResPath(effectId, resLocalRes) else null
                // The online image URL is used only when enableOnline is set. In that case the
                // method returns null with request.format set to IMAGE and request.urls filled,
                // and findRes then hands the request back for online use.
                if (!TextUtils.isEmpty(resOnlinePath)) {
                    //本地没有,直接走在线资源降级策略
                    request.format = resLocalRes
                    request.urls = listOf(resOnlinePath)
                } else {
                    // With no image at all, this falls back to the normal chain without IMAGE,
                    // since IMAGE was already tried: resource info, the requested format (YYEVA if
                    // none), then YYEVA, MP4, SVGA and COMPOSE.
                    target = getTargetRes2(effectId, request)
                    if (target == null) {
                        target = getLocalRes(effectId, request, request.format ?: EffectFormat.YYEVA)
                        if (target == null) {
                            target = getLocalRes(effectId, request, EffectFormat.YYEVA)
                            if (target == null) {
                                target = getLocalRes(effectId, request, EffectFormat.MP4)
                                if (target == null) {
                                    target = getLocalRes(effectId, request, EffectFormat.SVGA)
                                    if (target == null) {
                                        target = getLocalRes(effectId, request, EffectFormat.COMPOSE)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Normal order: resource info first, then the requested format (YYEVA if none), then
            // YYEVA, MP4, SVGA, IMAGE and COMPOSE. A lookup may repeat when the requested format
            // appears again later in the chain.
            target = getTargetRes2(effectId, request)
            if (target == null) {
                target = getLocalRes(effectId, request, request.format ?: EffectFormat.YYEVA)
                if (target == null) {
                    target = getLocalRes(effectId, request, EffectFormat.YYEVA)
                    if (target == null) {
                        target = getLocalRes(effectId, request, EffectFormat.MP4)
                        if (target == null) {
                            target = getLocalRes(effectId, request, EffectFormat.SVGA)
                            if (target == null) {
                                target = getLocalRes(effectId, request, EffectFormat.IMAGE)
                                if (target == null) {
                                    target = getLocalRes(effectId, request, EffectFormat.COMPOSE)
                                }
                            }
                        }
                    }
                }
            }
        }
        return target
    }

    /**
     * 获取本地资源文件路径
     */
    private fun getLocalRes(
        effectId: String?,
        request: EffectRequest,
        format: EffectFormat
    ): EffectRes? {
        if (degradeEnabled) {
            LoggerFacade.logInfo(tag, "getLocalRes:: $request, type = $format")
        }
        // Picks the cached file path for one format from GiftResManager. The resource type then
        // follows the format asked for, not the file found.
        val filePath = when (format) {
            // Names starting with avatar_gift_id_ are looked up as avatar resources. All other
            // SVGA requests use the id.
            EffectFormat.SVGA -> if (request.name?.startsWith("avatar_gift_id_") == true) {
                GiftResManager.getAvatarRes(request.name, effectId ?: "")
            } else {
                GiftResManager.getSvgaRes(effectId)
            }
            EffectFormat.MP4 -> GiftResManager.getMp4Res(effectId)
            EffectFormat.YYEVA -> GiftResManager.getYyevaRes(effectId)
            // For COMPOSE, an explicit request.path takes priority over the stored effect path.
            EffectFormat.COMPOSE -> request.path ?: GiftResManager.getEffectPath(effectId)
            EffectFormat.IMAGE -> GiftResManager.getImgRes(effectId)
            else -> null
        }
        return createEffectRes2(filePath, format.typeName, effectId, request)
    }

    /**
     * Uses the resource record stored for the id, name and format, which may name a different file
     * type than any fixed format. The record's fileType decides the resource class.
     */
    private fun getTargetRes2(
        effectId: String?,
        request: EffectRequest
    ): EffectRes? {

        // 获取主体资源信息
        val targetResInfo =
            GiftResManager.findResourceInfo(effectId, request.name, request.format?.typeName)
        if (degradeEnabled) {
            LoggerFacade.logDebug(
                tag,
                "getTargetRes() :: getTargetInfoRes -> targetResInfo = $targetResInfo"
            )
        }

        // 获取主体资源文件路径
        val targetInfoRes = targetResInfo ?: GiftResManager.getResourceByType(
            effectId,
            request.name?.substringBeforeLast("."),
            request.format?.typeName
        )
        // The fallback lookup drops only the last extension from the name, so a.b.svga becomes
        // a.b. A name without a dot is passed unchanged.
        if (degradeEnabled) {
            LoggerFacade.logDebug(
                tag,
                "getTargetRes() :: getTargetRes -> targetResInfo = $targetInfoRes, " +
                        "request.name?.substringBeforeLast = ${request.name?.substringBeforeLast(".")}"
            )
        }

        // 创建资源
        return createEffectRes2(
            targetInfoRes?.filePath,
            targetInfoRes?.fileType, effectId, request
        )
    }

    /**
     * 创建资源
     */
    private fun createEffectRes2(
        filePath: String?,
        type: String?,
        effectId: String?,
        request: EffectRequest
    ): EffectRes? {
        // An empty or null path means nothing was found, and the caller moves on to its next
        // fallback.
        if (TextUtils.isEmpty(filePath)) {
            return null
        }
        // Types are compared as typeName strings. An unknown or null type gives null, just as a
        // missing file does.
        val effectRes: EffectRes? = when {
            type == EffectFormat.YYEVA.typeName -> {
                YyevaResource()
            }
            type == EffectFormat.MP4.typeName -> {
                Mp4EffectResource().apply {
                    this.speed = request.speed
                }
            }
            type == EffectFormat.SVGA.typeName -> {
                SvgaResource().apply {
                    this.mp3 = GiftResManager.getMusicRes(effectId)
                }
            }
            type == EffectFormat.COMPOSE.typeName -> {
                ComposeRes().apply {
                    // In low-memory mode without forceOnline, an available image replaces the MP4
                    // layer of a compose effect.
                    val useImage =
                        AppSettings.config.lowMemoryDegrade && !request.forceOnline

                    val imgRes = GiftResManager.getImgRes(effectId)
                    val giftImageUrl = if (effectId != null) {
                        GiftResManager.getGiftImageUrl(effectId)
                    } else {
                        null
                    } ?: ""


                    // An image layer is added when either a local image file or an image URL
                    // exists.
                    var isUseImage =
                        !StringUtils.isBlankOrNull(imgRes) || !StringUtils.isBlankOrNull(giftImageUrl)
                    if (isUseImage) {
                        addImage(
                            ImageResource().apply {
                                this.filePath = imgRes
                                url = giftImageUrl
                                // An image layer is delayed 400 more only when the delay is
                                // positive and needDelay is set. For example, delay 600 becomes
                                // 1000, while delay 0 stays 0.
                                delay =
                                    if (request.delay > 0 && request.needDelay) request.delay + 400 else request.delay
                            }
                        )
                    }
                    // The MP4 layer is skipped only when low-memory image use is on and an image
                    // layer exists. Otherwise it is added if a local MP4 file or an MP4 URL
                    // exists.
                    if (!useImage || !isUseImage) {
                        val mp4Res = GiftResManager.getMp4Res(effectId)
                        val mp4Url = GiftResManager.getMp4Url(effectId)
                        if (
                            !StringUtils.isBlankOrNull(mp4Res) ||
                            !StringUtils.isBlankOrNull(mp4Url)
                        ) {
                            addMp4(
                                Mp4EffectResource().apply {
                                    path = mp4Res
                                    url = mp4Url
                                }
                            )
                        }
                    }

                    val webRes = GiftResManager.getWebRes(effectId)
                    // An .html request path is loaded from the app's assets. Otherwise a cached
                    // web resource is loaded from a file URL. With neither, the URL is empty.
                    url = when {
                        request.path?.endsWith(".html") == true -> {
                            "file:///android_asset/${request.path}"
                        }
                        !StringUtils.isBlankOrNull(webRes) -> {
                            "file:///${webRes}"
                        }
                        else -> {
                            ""
                        }
                    }
                }
            }
            type == EffectFormat.IMAGE.typeName -> {
                ImageResource().apply {
                    clear = request.clear
                }
            }
            else -> null
        }

        // Shared fields are set last on every type. The outer resource's delay is always the raw
        // request.delay, without the 400 added for compose image layers.
        effectRes?.apply {
            this.id = effectId
            this.filePath = filePath
            this.delay = request.delay
            this.extra = request.extra
        }

        if (degradeEnabled) {
            LoggerFacade.logDebug(
                tag, "createEffectRes() ::" +
                        " id=$effectId, type=$type, filePath=$filePath"
            )
        }
        return effectRes
    }

    /**
     * Turns the callback-based download into a suspend call. If the callback does not arrive
     * within 30 seconds, TimeoutCancellationException reaches findRes.
     */
    private suspend fun downloadEffectRes(
        effectId: String?,
        request: EffectRequest
    ): EffectRes? {
        return withTimeout(30 * 1000) {
            suspendCancellableCoroutine { continuation ->
                LoggerFacade.logDebug(
                    tag, "downloadEffectRes" +
                            " id=$effectId"
                )
                GiftResManager.downloadSingleEffectRes(
                    effectId ?: ""
                ) { isSuccess, path, msg ->
                    LoggerFacade.logDebug(
                        tag, "downloadEffectRes" +
                                " isSuccess=$isSuccess" +
                                ", path=$path" +
                                ", msg=$msg"
                    )
                    // After a timeout the continuation is no longer active, so a late callback
                    // does nothing and resume is never called twice.
                    if (continuation.isActive) {
                        val effectRes = if (isSuccess) {
                            // A successful download reruns the full local search, so the same
                            // format order and any low-memory request changes apply again. A
                            // failed download resumes with null.
                            searchLocalRes(effectId, request)
                        } else {
                            null
                        }
                        continuation.resume(effectRes) {}
                    }
                }
            }
        }
    }
    /**
     * An all-digit id is used as is. For example, 118012 stays 118012, while
     * Gift_5_gift_id_118012.gif becomes 118012 and abc becomes null. If still blank, the name is
     * parsed, then path, alias and the first URL.
     */
    private fun getId(request: EffectRequest): String? {
        var id = request.id
        if (!StringUtils.isBlankOrNull(id)) {
            val idText = id ?: ""
            for (i in 0 until idText.length) {
                val c = idText[i]
                if (!c.isDigit()) {
                    // 从字符串中提取真正的礼物ID（如果包含 gift_id_ 前缀）
                    id = extractGiftId(idText)
                    break
                }
            }
        }

        // This step runs only for a non-null but blank id. An id that became null during
        // extraction skips it and goes straight to the candidate search below.
        if (id != null && StringUtils.isBlankOrNull(id)) {
            id = extractGiftId(request.name)
        }

        // 如果 id 字段为空且 path 包含 gift_id_,从 path 中提取真正的礼物ID
        if (StringUtils.isBlankOrNull(id)) {
            // Null candidates are dropped. The first candidate that yields a non-empty id wins, so
            // path takes priority over alias and alias over the URL.
            val pathCandidates = listOfNotNull(
                request.path,           // 原始路径
                request.alias,          // 别名
                request.urls?.firstOrNull()  // URL列表的第一个元素
            )
            
            for (candidate in pathCandidates) {
                val extractedId = extractGiftId(candidate)
                if (extractedId != null && extractedId.isNotEmpty()) {
                    id = extractedId
                    break
                }
            }
        }

        if (degradeEnabled) {
            LogHolder.logger.logInfo(tag, "getId:: id=$id, request=$request")
        }
        return id
    }

    /**
     * 从字符串中提取礼物ID
     * 支持格式：
     * - Gift_5_gift_id_118012.gif -> 118012
     * - gift_id_118012 -> 118012
     */
    private fun extractGiftId(input: String?): String? {
        // Null or empty input gives null without running the regex.
        if (input.isNullOrEmpty()) {
            return null
        }
        
        // 尝试从 gift_id_ 格式中提取ID（不区分大小写）
        val giftIdPattern = Regex("""gift_id_(\d+)""", RegexOption.IGNORE_CASE)
        // Only the first match counts, and its digit run is taken greedily, ignoring case. For
        // example, xGIFT_ID_42abc gives 42.
        val match = giftIdPattern.find(input)
        if (match != null) {
            // Input without the gift_id_ marker gives null, so callers fall back to their next
            // source.
            return match.groupValues.getOrNull(1)
        }
        
        return null
    }

}
