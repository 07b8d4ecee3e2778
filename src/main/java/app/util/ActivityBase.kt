package app.util

import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens.
 */
abstract class ActivityBase : AppCompatActivity() {

    /**
     * Looks a view up by id, for the Java click listeners.
     */
    fun findCachedViewById(id: Int): View? = findViewById(id)
}
