/*
 * Deletes saved-data files together with their database rows and publishes a status pair and a
 * per-type row count as LiveData. deleteFile checks the selection and removes each file on the IO
 * dispatcher. It drops a row only for a file that was actually deleted, then refreshes the count
 * through getCount for the first item's fileType. Status codes are -1 for failure or an empty
 * selection, 0 while running and 1 for success.
 */
package com.telrovik.mmbc.grop.ui.savedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.telrovik.mmbc.grop.base.BaseViewModel
import com.telrovik.mmbc.grop.repo.db.save.DataSave
import app.data.RepositoryManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class SaveDataViewModel(repository: RepositoryManager) : BaseViewModel(repository) {
    private val deleteResultData: MutableLiveData<Pair<Int, String>?> = MutableLiveData()
    val deleteResultLiveData: LiveData<Pair<Int, String>?> = deleteResultData
    private val allCountData = MutableLiveData<Int>()
    val allCount: LiveData<Int> = allCountData
    /**
     * Returns File.delete's result, which is false when the file is absent or cannot be removed;
     * any thrown exception is printed and also yields false.
     */
    private fun delete(data: DataSave): Boolean = try {
        File(data.filePath).delete()
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }

    fun deleteFile(list: List<DataSave>) {
        // Returning here also keeps list[0] below from failing on an empty list.
        if (list.isEmpty()) {
            deleteResultData.value = Pair(-1, "请先选择需要删除的数据")
            return
        }
        viewModelScope.launch {
            // Set directly because viewModelScope runs on the main thread; 0 marks the batch as in
            // progress.
            deleteResultData.value = Pair(0, "")
            var bo = false
            var allDeleted = true
            withContext(Dispatchers.IO) {
                for (d in list) {
                    bo = delete(d)
                    // Once one deletion fails, allDeleted stays false, but the loop still tries
                    // the rest; for example, results true, false, true give false.
                    allDeleted = allDeleted && bo
                    if (bo) {
                        // A row is dropped only when its file is gone, so failed files keep their
                        // rows.
                        dbRepo.dataSaveDao().delete(d)
                    }
                }
            }
            // Counted once, after every row of the batch is gone.
            getCount(list[0].fileType)
            // Success only when every file of the batch was deleted.
            deleteResultData.value = if (allDeleted) Pair(1, "删除成功") else Pair(-1, "删除失败")


        }

    }

    /**
     * Runs in its own coroutine, so the count can arrive after the delete result; postValue is
     * needed because the value is produced off the main thread.
     */
    fun getCount(type: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val count = dbRepo.dataSaveDao().countByType(type)
                allCountData.postValue(count)
            }
        }
    }

}
