/*
 * Migrates the user's saved emoji list from an older serialized file into the key-value store and
 * reads it back. copyCollectEmoji reads the list from disk with readSerialized on an IO coroutine,
 * stores it as a JSON array through saveCollectEmojiList, and then deletes the file. The
 * collectEmojiList property parses that same JSON back with the type supplied by
 * CollectEmojiListType. Both write and read go through the one store key held in CollectEmojiList.
 */
package app.emoji2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.ui2.Live1v1RoomBinding
import json.JsonParser
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import Uj.a_2
import storage.KeyValueStore

object EmojiCache {
    private val TAG: String = EmojiCache::class.java.simpleName
    private fun getGifDir(context: Context): String {
        // Resolves to rootPath/packageName/gif, so the migration file is
        // rootPath/packageName/gif/gifurl.
        return Live1v1RoomBinding.storage.rootPath() + File.separator + context.packageName + File.separator + "gif"
    }

    private fun getGifUrlPath(context: Context): String {
        return getGifDir(context) + File.separator + "gifurl"
    }

    @JvmStatic
    fun bitmapToDrawable(bitmap: Bitmap?): Drawable {
        return BitmapDrawable(bitmap)
    }

    /**
     * 旧版本的收藏表情是缓存在文件中，现在将文件转移到sharepreference中           <br></br>
     * 如果缓存文件存在，需要把之前发送表情数据转移到新的表情数据集合中
     */
    fun copyCollectEmoji(context: Context) {
        // The work runs off the calling thread, so callers return before the migration has
        // finished.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val `object` =
                    readSerialized(getGifUrlPath(context)) as? ArrayList<String?>
                // The file is deleted only after a non-empty list has been saved; an empty or
                // unreadable list leaves the file in place.
                if (`object` != null && !`object`.isEmpty()) {
                    saveCollectEmojiList(`object`)
                    File(getGifUrlPath(context)).delete()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * 保存收藏的表情数据，json 数组的格式保存
     */
    fun saveCollectEmojiList(collectEmojiList: ArrayList<String?>) {
        val value = JsonParser.toJson(collectEmojiList)
        val keyValueStore = KeyValueStore.getInstance()
        // The whole list is stored as one JSON string under the key, replacing whatever string was
        // stored there before.
        keyValueStore.putString(CollectEmojiList, value)
    }

    /**
     * 获取收藏的表情列表数据
     */
    val collectEmojiList: ArrayList<String?>
        get() {
            val keyValueStore = KeyValueStore.getInstance()
            val value = keyValueStore.getString(CollectEmojiList)
            val type = CollectEmojiListType().type
            // A missing or unparsable value yields a new empty list, so callers never receive
            // null.
            return JsonParser.fromJson<ArrayList<String?>>(value, type) ?: return ArrayList()
        }

    private const val CollectEmojiList = "collect_emoji"

    /**
     * An instance's type property is what collectEmojiList passes to JsonParser.fromJson to
     * describe the list's element type.
     */
    class CollectEmojiListType : a_2<ArrayList<String?>?>()


    /**
     * 读取序列化的文件信息
     */
    fun readSerialized(filePath: String?): Serializable? {
        var `is`: FileInputStream? = null
        var ois: ObjectInputStream? = null
        var ret: Serializable? = null
        /**
         * Any failure below leaves ret as null, so null means both "no file" and "unreadable
         * file".
         */
        try {
            `is` = FileInputStream(filePath)
            ois = ObjectInputStream(`is`)
            ret = ois.readObject() as Serializable
        } catch (e: FileNotFoundException) {

        } catch (e: InvalidClassException) {
            e.printStackTrace()
            // A file written with an incompatible class version cannot be read now, so it is
            // deleted rather than retried on every later call.
            val file = File(filePath)
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Each stream is closed in its own try, so a failure closing one does not keep the
            // other open.
            if (ois != null) {
                try {
                    ois.close()
                } catch (e: Exception) {

                }
            }
            if (`is` != null) {
                try {
                    `is`.close()
                } catch (e: Exception) {

                }
            }
        }
        return ret
    }


}
