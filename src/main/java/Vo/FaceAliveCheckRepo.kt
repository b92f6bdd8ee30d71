/*
 * Declares suspend checks that report whether a face authorization succeeded.
 */
package Vo

interface FaceAliveCheckRepo {

    suspend fun faceAuth(bizNo: String, token: String): Boolean

    suspend fun cashOutAuth(bizNo: String, token: String): Boolean
}
