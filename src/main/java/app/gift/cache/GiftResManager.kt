/*
 * Locates gift effect files that GiftDownloadManager keeps in per-gift directories, and reads gift
 * URLs from its cached gift list. Each local lookup builds a candidate path from
 * getLocalGiftFilePath(effectId) plus a fixed file name. It then passes that path through
 * resolveExistingPath, which adds the app files directory prefix and returns the path only for an
 * existing, non-empty file, or "" otherwise. URL lookups search loadCachedGiftList for an entry
 * with the matching id. init must run first, because it stores the Context whose filesDir supplies
 * the prefix and pushes the config to GiftDownloadManager.
 */
package app.gift.cache

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import app.gift.download.GiftDownloadManager
import app.logging2.LoggerFacade
import app.resource.EffectResourceConfig
import app.resource.ResourceInfo
import app.resource.ResourceList
import app.resource.ResourceResult
import app.text.isBlankOrNull
import bootstrap.EffectInit
import com.obrovan.core.effect.file.bean.GiftResBean
import effect.EffectLog
import json.JsonParser
import util.PathJoiner
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.lang.ref.WeakReference

object GiftResManager : GiftResDownloader {

    private val logTag = GiftResManager::class.java.simpleName

    /**
     * Held weakly. When it is unset or its Context has been cleared, resolveExistingPath uses an
     * empty prefix and checks paths as given.
     */
    private var contextRef: WeakReference<Context>? = null

    /**
     * Returns the file's lines joined with no separator, so line breaks are dropped. Any
     * IOException, including one for a missing file, yields "".
     */
    fun readFileText(filePath: String): String {

        val sb = StringBuilder()
        val file = File(filePath)
        try {
            val isr = InputStreamReader(FileInputStream(file))
            val bufferReader = BufferedReader(isr)
            var mimeTypeLine: String? = null
            while (bufferReader.readLine().also({ mimeTypeLine = it }) != null) {
                sb.append(mimeTypeLine)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        }
        return sb.toString()
    }

    /**
     * Delegates to fetchGiftInfo. It reports false with "request fail" when no bean comes back or
     * the bean's image is empty; otherwise it reports true with the image value as the path.
     */
    fun fetchGiftImage(effectId: String, callback: ((status: Boolean, path: String, msg: String) -> Unit)?) {

        GiftDownloadManager.instance.fetchGiftInfo(effectId) { _, gb, _ ->

            if (gb == null || TextUtils.isEmpty(gb.image)) {

                callback?.invoke(false, "", "request fail")
            } else {

                callback?.invoke(true, gb.image!!, "")
            }
        }
    }

    /**
     * Returns the absolute path of a match, or "" when the directory is missing, is a plain file,
     * or holds no entry named fileName. walkTopDown also tests the root directory itself.
     */
    fun findFileByName(fileName: String, sourceDirPath: String): String {

        val sourceDir = File(sourceDirPath)
        if (!sourceDir.exists() || !sourceDir.isDirectory) {
            return ""
        }
        // the last match in walk order wins
        val target = sourceDir.walkTopDown().lastOrNull { it.name == fileName }
        return target?.absolutePath ?: ""
    }

    /**
     * A null effectId does nothing, so the callback is never invoked in that case.
     */
    override fun downloadSingleEffectRes(
        effectId: String?,
        resourceResult: ResourceResult?,
        callback: ((status: Boolean, path: String, msg: String) -> Unit)?
    ) {

        effectId?.let {
            GiftDownloadManager.instance.downloadGiftById(it, resourceResult, callback)
        }
    }

    /**
     * Yields null instead of a ResourceInfo when the path does not resolve to an existing
     * non-empty file.
     */
    fun createResource(type: String, path: String): ResourceInfo? {

        val filePath = resolveExistingPath(path)
        return if (isBlankOrNull(filePath)) null else ResourceInfo(type, filePath)
    }

    fun resolveExistingPath(filePath: String): String {

        LoggerFacade.logDebug(logTag, "isFileExists :: filePath = $filePath")
        if (TextUtils.isEmpty(filePath)) {
            return ""
        }

        // 拼接前缀
        var path = filePath
        // Without a stored Context the prefix is "", every path starts with it, and the path is
        // used unchanged.
        val prefix = contextRef?.get()?.filesDir?.absolutePath ?: ""
        if (!path.startsWith(prefix)) {

            // Example: with filesDir "/data/app/files", "gifts/305/a.svga" becomes
            // "/data/app/files/gifts/305/a.svga". Paths that already begin with the prefix are
            // left alone.
            path = prefix + File.separator + path
        }

        val file = File(path)
        // A zero-length file counts as missing, so an empty file is treated like an absent one.
        return if (file.exists() && file.length() > 0) {
            path
        } else {
            ""
        }
    }

    /**
     * With an avatarId, the id comes from its digits and the file name is avatarId itself; for
     * example, "avatar_88.svga" is looked up in the directory for id 88. Without an avatarId,
     * effectId is used and the name is avatar_gift_id_<effectId>.svga.
     */
    fun getAvatarRes(avatarId: String?, effectId: String): String {
        var id = effectId
        if (!TextUtils.isEmpty(avatarId)) {

            id = extractNumericId(avatarId ?: "")
        }
        val name = if (!TextUtils.isEmpty(avatarId)) avatarId else "avatar_gift_id_${id}.svga"
        val path = GiftDownloadManager.instance.getLocalGiftFilePath(id) + "/" + name
        EffectLog.logger.logVerbose(logTag, "getAvatarRes :: name = $avatarId, path = $path")
        return resolveExistingPath(path)
    }

    fun getEffectPath(effectId: String?): String {
        if (TextUtils.isEmpty(effectId)) {
            return ""
        }

        // Both lookups always run. A found mp4 takes precedence over any image, and the result is
        // "" when neither exists.
        val mp4Path = getMp4Res(effectId)
        val imgPath = getImgRes(effectId)
        return if (isBlankOrNull(mp4Path)) imgPath else mp4Path
    }

    fun getFaceRegs(effectId: String?, jsonFileName: String?): String {
        if (TextUtils.isEmpty(effectId)) {
            return ""
        }

        // jsonFileName is appended directly after gift_id_<effectId> with no separator, and a null
        // jsonFileName leaves just that base name.
        val path = effectId?.let { GiftDownloadManager.instance.getLocalGiftFilePath(it) } + "/gift_id_$effectId" + (jsonFileName ?: "")
        EffectLog.logger.logVerbose(logTag, "getFaceRegs :: id = $effectId, path = $path")
        return resolveExistingPath(path)
    }

    /**
     * Takes the first run of digits in the part of the string up to and including its first '.',
     * or "" when there are no digits; "gift_id_305.mp4" gives "305". A string without any '.' is
     * searched whole.
     */
    fun extractNumericId(str: String): String {
        return "\\d+".toRegex().find(str.replaceAfter('.', ""))?.value ?: ""
    }

    fun getImgRes(effectId: String?): String {
        if (TextUtils.isEmpty(effectId)) {
            return ""
        }

        // Extensions are tried in this order, and the first existing non-empty file wins.
        val imgTypes = listOf("png", "webp", "jpg")
        for (type in imgTypes) {

            val path = effectId?.let { GiftDownloadManager.instance.getLocalGiftFilePath(it) } + "/gift_id_${effectId}.$type"
            EffectLog.logger.logVerbose(logTag, "getImgRes :: id = $effectId, path = $path")
            val filePath = resolveExistingPath(path)
            if (!isBlankOrNull(filePath)) return filePath
        }
        return ""
    }

    fun getMusicRes(effectId: String?): String {
        if (TextUtils.isEmpty(effectId)) {
            return ""
        }

        val path = effectId?.let { GiftDownloadManager.instance.getLocalGiftFilePath(it) } + "/music_${effectId}.mp3"
        return resolveExistingPath(path)
    }

    fun getMp4Res(effectId: String?): String {
        if (TextUtils.isEmpty(effectId)) {
            return ""
        }

        val path = effectId?.let { GiftDownloadManager.instance.getLocalGiftFilePath(it) } + "/gift_id_${effectId}.mp4"
        return resolveExistingPath(path)
    }

    fun getMp4Url(effectId: String?): String? {

        return findGiftUrl(effectId, "mp4")
    }

    /**
     * Only the types "svga" and "mp4" are handled. Any other type, or a missing cached entry for
     * that id, returns null. The URL must also start with "http", compared case-sensitively.
     */
    fun findGiftUrl(effectId: String?, type: String?): String? {
        val gb = GiftDownloadManager.instance.loadCachedGiftList()?.find { i ->
            !isBlankOrNull(i.id) && effectId == i.id
        }
        var result: String? = null
        if (type == "svga") {

            if (gb != null && !gb.svga.isNullOrEmpty() && gb.svga!!.startsWith("http")) {
                result = gb.svga
            }
        } else {
            if (type == "mp4") {

                if (gb != null && !gb.mp4.isNullOrEmpty() && gb.mp4!!.startsWith("http")) {
                    result = gb.mp4
                }
            }
        }
        return result
    }
    fun getGiftImageUrl(effectId: String): String? {
        val gb = GiftDownloadManager.instance.loadCachedGiftList()?.find { i ->
            !isBlankOrNull(i.id) && i.id == effectId
        }
        // Prefers image over icon, each accepted only if it starts with "http" ignoring case.
        // Returns "" rather than null when neither qualifies.
        if (gb != null && gb.image?.startsWith("http", true) == true) {
            return gb.image
        }
        if (gb != null && gb.icon?.startsWith("http", true) == true) {
            return gb.icon
        }
        return ""
    }
    /**
     * Produces one pair per input id, in input order and keeping duplicates. The URL is "" when
     * the id is blank, is not cached, or has no image.
     */
    fun getGiftImages(effectIds: List<String>): List<Pair<String, String>> {
        val mutableList = mutableListOf<Pair<String, String>>()
        // The cached gift list is requested again for every id.
        effectIds.forEach { other ->
            val gb = GiftDownloadManager.instance.loadCachedGiftList()?.find { i ->
                !isBlankOrNull(other) && other == i.id
            }
            var url = gb?.image?:""
            mutableList.add(Pair(other,url))
        }
        return mutableList
    }

    fun getSvgaUrl(effectId: String?): String? {

        return findGiftUrl(effectId, "svga")
    }

    fun getYyevaUrl(effectId: String?): String? {

        return findGiftUrl(effectId, "yyeva")
    }

    fun getSvgaRes(effectId: String?): String {
        if (TextUtils.isEmpty(effectId)) {
            return ""
        }

        val path = effectId?.let { GiftDownloadManager.instance.getLocalGiftFilePath(it) } + "/gift_id_${effectId}.svga"
        EffectLog.logger.logVerbose(logTag, "getSvgaRes :: id = $effectId, path = $path")
        return resolveExistingPath(path)
    }

    /**
     * Parses info.json in the gift directory as a ResourceList and filters its items. With both
     * name and type, it keeps items whose name equals type and whose URL starts with name. With
     * only one of them, it filters by that one alone. With neither, it keeps items named "yyeva".
     */
    fun findResourceInfo(effectId: String?, name: String?, type: String?): ResourceInfo? {
        if (TextUtils.isEmpty(effectId)) {
            return null
        }

        val giftFileEffectDir = effectId?.let { GiftDownloadManager.instance.getLocalGiftFilePath(it) }
        if (TextUtils.isEmpty(giftFileEffectDir)) {
            return null
        }
        val file = File(giftFileEffectDir, "info.json")
        if (!file.exists() || file.isDirectory) {
            return null
        }
        val jsonObject = JsonParser.fromJson(readFileText(file.absolutePath), ResourceList::class.java)
            ?: return null

        var list = jsonObject.getItems()?.filter { "yyeva" == it.getName() }
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(type)) {

            list = jsonObject.getItems()?.filter { type == it.getName() && it.getUrl()?.startsWith(name!!) == true }
        } else {

            if (!TextUtils.isEmpty(type) && TextUtils.isEmpty(name)) {

                list = jsonObject.getItems()?.filter { type == it.getName() }
            } else {

                if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(type)) {

                    list = jsonObject.getItems()?.filter { it.getUrl()?.startsWith(name!!) == true }
                }
            }
        }
        // A result exists only when exactly one item matched and that item has both a URL and a
        // name. Its path is the directory and the URL concatenated with no separator added.
        return if (null != list && list.size == 1 && !TextUtils.isEmpty(list[0].getUrl())) {
            if (TextUtils.isEmpty(list[0].getName())) {
                null
            } else {
                ResourceInfo(list[0].getName()!!, giftFileEffectDir + list[0].getUrl())
            }
        } else {
            null
        }
    }

    /**
     * Builds <dir>/<name>.<ext> for the gift and returns it only if that file exists and is
     * non-empty. effectId must parse as a positive Int, so "abc" or "0" gives null.
     */
    fun getResourceByType(effectId: String?, name: String?, type: String?): ResourceInfo? {

        if (effectId == null || TextUtils.isEmpty(effectId)) {
            return null
        }

        val id = effectId.toIntOrNull() ?: 0
        if (id <= 0) {
            return null
        }

        // 获取礼物资源文件夹路径
        val giftFileEffectDir = GiftDownloadManager.instance.getLocalGiftFilePath(effectId)
        if (TextUtils.isEmpty(giftFileEffectDir)) {
            return null
        }

        // name为空直接返回null
        if (TextUtils.isEmpty(name)) {
            return null
        }
        // 规范化type和name，去除前后空格，type转小写
        val normalizedType = type?.lowercase()?.trim() ?: ""
        val normalizedName = name?.trim() ?: ""
        if (normalizedType.isEmpty() || normalizedName.isEmpty()) {
            return null
        }
        // The type "image" tries png, then webp, then jpg. Both mp4 and yyeva look for a .mp4
        // file, and any other type gives null.
        return when (normalizedType) {
            // 根据类型构造对应的资源文件路径并创建ResourceInfo
            "image" -> createResource(normalizedType, "$giftFileEffectDir/$normalizedName.png")
                ?: createResource(normalizedType, "$giftFileEffectDir/$normalizedName.webp")
                ?: createResource(normalizedType, "$giftFileEffectDir/$normalizedName.jpg")

            "mp4" -> createResource(normalizedType, "$giftFileEffectDir/$normalizedName.mp4")
            "yyeva" -> createResource(normalizedType, "$giftFileEffectDir/$normalizedName.mp4")
            "svga" -> createResource(normalizedType, "$giftFileEffectDir/$normalizedName.svga")
            else -> {
                null
            }
        }
    }

    fun getWebRes(effectId: String?): String {
        if (TextUtils.isEmpty(effectId)) {
            return ""
        }

        val path = effectId?.let { GiftDownloadManager.instance.getLocalGiftFilePath(it) } + "/gift_id_${effectId}.html"
        EffectLog.logger.logVerbose(logTag, "getWebRes :: id = $effectId, path = $path")
        return resolveExistingPath(path)
    }

    fun getYyevaRes(effectId: String?): String {
        if (TextUtils.isEmpty(effectId)) {
            return ""
        }

        // Unlike the other lookups, this file name does not include the id; it is always yyeva.mp4
        // inside the gift directory.
        val path = effectId?.let { GiftDownloadManager.instance.getLocalGiftFilePath(it) } + "/yyeva.mp4"
        return resolveExistingPath(path)
    }

    fun hasResource(effectId: String?): Boolean {
        // True when any of the three URL lookups returns a value. It checks cached entries only
        // and looks at no local file.
        return getYyevaUrl(effectId) != null || getMp4Url(effectId) != null || getSvgaUrl(effectId) != null
    }

    /**
     * 判断礼物是否配置了
     */
    fun isGiftConfigured(effectId: String?): Boolean {

        val gb = GiftDownloadManager.instance.loadCachedGiftList()?.find { i: GiftResBean ->
            !isBlankOrNull(i.id) && effectId == i.id
        }

        // An id missing from the cache counts as not configured, the same as when isNoConfig() is
        // true.
        if (gb == null || gb.isNoConfig()) {
            return false
        }
        return true
    }

    /**
     * Call this before any path lookup, because resolveExistingPath takes its prefix from the
     * Context stored here.
     */
    fun init(context: Context, config: EffectResourceConfig) {

        EffectLog.logger.logInfo(logTag, "initialize :: config = $config")

        EffectInit.setup(1)

        GiftDownloadManager.instance.updateConfig(config)

        // A later init replaces the Context stored by an earlier one.
        contextRef = WeakReference(context)
    }

    /**
     * Checks only the gift_id_<id>.svga and gift_id_<id>.mp4 files, and gives true when either one
     * is present.
     */
    fun hasLocalResource(effectId: String?): Boolean {
        if (effectId == null) return false

        val svgaFilePath = resolveExistingPath(GiftDownloadManager.instance.getLocalGiftFilePath(effectId) + "/gift_id_${effectId}.svga")
        val mp4FilePath = resolveExistingPath(GiftDownloadManager.instance.getLocalGiftFilePath(effectId) + "/gift_id_${effectId}.mp4")

        LoggerFacade.logInfo(logTag," id = $effectId   svgaFilePath = $svgaFilePath  mp4FilePath = $mp4FilePath"   )

        return TextUtils.isEmpty(svgaFilePath).not() || TextUtils.isEmpty(mp4FilePath).not()

    }

    /**
     * Finds a file by name under the gift root in up to three passes. Names starting with gift_id_
     * or music_ search only the subdirectory named by their digits; for example, "music_305.mp3"
     * searches <root>/305. Other names search each listed subdirectory, then the whole root if
     * none of those matched.
     */
    fun queryResPathByName(name: String?): String {
        var start = SystemClock.elapsedRealtime()
        if (name == null || TextUtils.isEmpty(name)) return ""

        var strategy: String

        val sourceDirPath = GiftDownloadManager.instance.getGiftRootDir()
        var filePath = if (name.startsWith("gift_id_") || name.startsWith("music_")) {

            strategy = "BY_ID"
            findFileByName(name, PathJoiner.join(sourceDirPath.absolutePath, extractNumericId(name)))
        } else {
            strategy = "BY_FIXED_GIFTS"
            val fixedGifts = listOf(332, 417, 440, 486, 540, 543, 553, 561, 567, 658, 671, 766, 485, 480, 630)
            var path = ""
            // Every listed directory is searched, and a match in a later directory replaces an
            // earlier match.
            fixedGifts.forEach {

                val temp = findFileByName(name, PathJoiner.join(sourceDirPath.absolutePath, it.toString()))
                if (temp.isNotBlank()) {
                    path = temp
                }
            }
            if (path.isBlank()) {
                strategy = "BY_ALL_FILES"
                findFileByName(name, sourceDirPath.absolutePath)
            } else path
        }

        // The elapsed time covers only the search and is used only in the log line.
        var time = SystemClock.elapsedRealtime() - start

        var fileTest = File(filePath)
        var fileTestExist = filePath.isNotBlank() && fileTest.exists()

        EffectLog.logger.logVerbose(logTag, "queryResPathByName :: name = $name, strategy = $strategy" +
                ", cost = ${time} path = (" + fileTestExist + ")" + filePath)

        // The final result goes through resolveExistingPath, so "" stays "" and an empty file is
        // dropped.
        filePath = resolveExistingPath(filePath)

        return filePath

    }
}
