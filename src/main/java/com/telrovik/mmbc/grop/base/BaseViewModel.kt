package com.telrovik.mmbc.grop.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.data.RepositoryManager
import app.config.DbRepository
import app.net.NetRepository
import app.stats.UserSettings
import app.log.LogUtils

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseViewModel(repository: RepositoryManager) : ViewModel() {
    /**
     * Repositories are looked up once, when the view model is built.
     */
    val preRepo = repository.getRepository(UserSettings::class.java)
    val dbRepo = repository.getRepository(DbRepository::class.java)
    val netRepo = repository.getRepository(NetRepository::class.java)

    val errorLiveData by lazy { MutableLiveData<Exception>() }

    /**
     * Exceptions from block are logged and posted to errorLiveData instead of crashing. A
     * cancelled block is not an error: its CancellationException goes on to the coroutine.
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                LogUtils.logException("BaseViewModel", "request url", e)
                errorLiveData.postValue(e)
            }
        }
    }
}
