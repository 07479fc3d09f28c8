// Stand-in for the maker's reader SDK and its content service: the catalogue is res/raw/catalogue.txt
// (issue|publication id|issue id|name|publication name, article|tab|title|issue id), downloads are
// files under the app's files, and the reader is the plain ReaderActivity below.
package com.calnovo.sdk

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import com.calnovo.core.domain.exception.CalnovoErrorType
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.Article
import model.FeedTab

class CatalogueIssue(val id: Int, val name: String, val publicationName: String)

private fun catalogue(context: Context) =
    context.resources.openRawResource(R.raw.catalogue).bufferedReader().readLines().map { it.split('|') }

private fun downloaded(context: Context, issueId: Int) = File(context.filesDir, "issues/$issueId")

@Singleton
class CalnovoSdk @Inject constructor(private val application: Application) {
    companion object {
        /** The stand-in's setting for whether the content service answers. */
        var serviceUp = true
    }

    private val connectivity get() = application.getSystemService(ConnectivityManager::class.java)!!

    private val online get() = serviceUp && connectivity.activeNetworkInfo?.isConnected == true

    private fun load(): List<List<String>> {
        if (!online) throw IOException("The content service can't be reached")
        return catalogue(application)
    }

    fun issues(publicationId: Int) = load().filter { it[0] == "issue" && it[1].toInt() == publicationId }
        .map { CatalogueIssue(it[2].toInt(), it[3], it[4]) }

    fun feed(): List<FeedTab> {
        val (issues, articles) = load().partition { it[0] == "issue" }
        val publications = issues.associate { it[2] to it[1].toInt() }
        return articles.groupBy { it[1] }.map { (tab, rows) ->
            FeedTab(tab, rows.map { Article(it[2], publications.getValue(it[3]), it[3].toInt()) })
        }
    }

    fun isDownloaded(issueId: Int) = downloaded(application, issueId).exists()

    suspend fun openReader(issueId: Int, mobileDataAllowed: Boolean) {
        val file = downloaded(application, issueId)
        if (!file.exists()) {
            if (!online) throw CalnovoErrorType.Offline()
            if (connectivity.isActiveNetworkMetered && !mobileDataAllowed) {
                throw CalnovoErrorType.MobileDataDownloadNotAllowed()
            }
            withContext(Dispatchers.IO) {
                val issue = catalogue(application).find { it[0] == "issue" && it[2] == "$issueId" }
                    ?: throw FileNotFoundException("No issue $issueId in the catalogue")
                file.parentFile!!.mkdirs()
                file.writeText(issue[3])
            }
        }
        show(issueId, contents = false)
    }

    fun showContents(issueId: Int) = show(issueId, contents = true)

    private fun show(issueId: Int, contents: Boolean) = application.startActivity(
        Intent(application, ReaderActivity::class.java).putExtra("issue", issueId)
            .putExtra("contents", contents).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )

    fun cancelDownload(issueId: Int) = downloaded(application, issueId).delete()

    fun deleteAllIssues() = File(application.filesDir, "issues").deleteRecursively()
}

/** Shows the downloaded issue, or for its contents the titles of its articles. */
class ReaderActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val issueId = intent.getIntExtra("issue", 0)
        val lines = if (intent.getBooleanExtra("contents", false)) {
            catalogue(this).filter { it[0] == "article" && it[3] == "$issueId" }.map { it[2] }
        } else {
            listOf(downloaded(this, issueId).readText())
        }
        setContent { Column { lines.forEach { Text(it) } } }
    }
}
