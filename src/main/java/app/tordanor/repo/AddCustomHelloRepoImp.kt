/*
 * Posts the greeting through HelloApi; a null execute() result yields false.
 */
package app.tordanor.repo

class AddCustomHelloRepoImp(private val api: HelloApi) : AddCustomHelloRepo {
    override suspend fun addCustomHello(content: String): Boolean =
        api.addHello(content).execute()?.let { it.isSuccess() }?:false
}
