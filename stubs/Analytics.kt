// Stand-in for the analytics service: each event is recorded in the log under the tag "Analytics".
package analytics

import android.util.Log

object Analytics {
    fun log(event: String, vararg parameters: Pair<String, Any>) {
        Log.i("Analytics", "$event ${parameters.toMap()}")
    }
}
