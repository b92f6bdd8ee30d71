package setting.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.setting3.SettingApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import language.LanguageItem

/** The language switch screen: the languages the server offers, and the switch to one of them. */
class SettingApiViewModel(private val repo: SettingApi) : ViewModel() {
    private val _languages = MutableStateFlow<List<LanguageItem>>(emptyList())
    val languages: StateFlow<List<LanguageItem>> = _languages

    /** True once the server took the new language and it is applied. */
    val languageChanged = MutableSharedFlow<Boolean>()

    init {
        viewModelScope.launch { _languages.value = repo.loadItems() }
    }

    fun switchLanguage(code: String, name: String) {
        viewModelScope.launch { languageChanged.emit(repo.checkAvailable(code, name)) }
    }
}
