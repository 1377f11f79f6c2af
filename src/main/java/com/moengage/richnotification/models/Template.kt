/*
 * Data classes for a parsed rich push: default text, optional collapsed and expanded cards, and
 * widgets in payload order.
 */
package com.moengage.richnotification.models

/**
 * The rich push template parsed from the payload's moeFeatures JSON.
 */
data class Template(val defaultText: DefaultText, val collapsed: Card?, val expanded: Card?)

data class DefaultText(val title: String, val message: String)

/**
 * type is the template type string that TemplateBuilder compares with its constants.
 */
data class Card(val type: String, val widgetList: List<Widget>)

/**
 * A widget of type image, text or button; an image's content is its URL.
 */
data class Widget(val id: Int, val type: String, val content: String)
