/*
 * Saves a custom greeting through the repo on the IO dispatcher and reports the repo's Boolean
 * result through saving.
 */
package tordanor.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.tordanor.repo.AddCustomHelloRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class TordaNorAddViewModel(
    val repo: AddCustomHelloRepo
) : ViewModel() {

    /**
     * With no replay, a result emitted while nothing collects is dropped.
     */
    val saving = MutableSharedFlow<Boolean>()
    fun addCustomHello(content: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repo.addCustomHello(content)
            saving.emit(result)
        }
    }

}
