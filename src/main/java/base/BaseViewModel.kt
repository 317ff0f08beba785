package base

import androidx.lifecycle.ViewModel

/** The view models' common base: a plain ViewModel, whose viewModelScope they launch in. */
open class BaseViewModel : ViewModel()
