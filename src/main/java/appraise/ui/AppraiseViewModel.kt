package appraise.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import appraise.repo.AppraiseRepo
import com.pelvinix.ixradex.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/** The rating dialog: its five stars ([items]) and the rating sent to the server, whose result [resultFlow] gives. */
class AppraiseViewModel(private val repo: AppraiseRepo) : ViewModel() {

    val items: List<Int> = List(5) { R.drawable.appraise_star }

    private val result = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    fun resultFlow(): Flow<Boolean> = result

    fun submit() {
        viewModelScope.launch { result.emit(repo.submitAppraise()) }
    }
}
