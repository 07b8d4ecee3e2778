/*
 * Creates view models for ViewModelProvider. Subclasses of BaseViewModel get the shared
 * RepositoryManager through a public constructor that takes only that argument. Every other view
 * model falls back to the no-argument creation of NewInstanceFactory.
 */
package app.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.RepositoryManager
import com.telrovik.mmbc.grop.base.BaseViewModel
import java.lang.reflect.InvocationTargetException

class ViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (BaseViewModel::class.java.isAssignableFrom(modelClass)) {
            //实例化存储库
            val repositoryManager = RepositoryManager.getInstance()
            try {
                // getConstructor matches only a public constructor whose one parameter is exactly
                // RepositoryManager.
                val constructor =
                    modelClass.getConstructor(RepositoryManager::class.java)
                return constructor.newInstance(repositoryManager)
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        }
        return super.create(modelClass)
    }
}
