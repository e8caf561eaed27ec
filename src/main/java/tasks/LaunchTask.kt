package tasks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Runs [block] in the ViewModel's scope ([showLoading]: a task the screen waits for). */
fun ViewModel.launchTask(@Suppress("UNUSED_PARAMETER") showLoading: Boolean, block: suspend () -> Unit) = viewModelScope.launch { block() }
