/*
 * Feed data: each article points to its issue, and tabs group articles.
 */
package model

data class Article(val title: String, val publicationId: Int, val issueId: Int)

data class FeedTab(val title: String, val articles: List<Article>)
