package com.moengage.richnotification

/**
 * Moengage tag
 */
const val MODULE_TAG = "RichPush_1.2.00_"

/**
 * Widget Type
 */
const val WIDGET_TYPE_IMAGE = "image"
/**
 * Compared against a widget's type field, as WIDGET_TYPE_IMAGE is in the banner check.
 */
const val WIDGET_TYPE_BUTTON = "button"
const val WIDGET_TYPE_TEXT = "text"

/**
 * templates names
 */
const val COLLAPSED_STYLIZED_BASIC = "stylizedBasic"
/**
 * Same value as COLLAPSED_STYLIZED_BASIC, so one type name serves both card kinds.
 */
const val EXPANDED_STYLIZED_BASIC = "stylizedBasic"
const val TEMPLATE_NAME_IMAGE_BANNER = "imageBanner"
const val EXPANDED_IMAGE_CAROUSEL = "imageCarousel"
const val EXPANDED_IMAGE_TEXT_BANNER = "imageBannerText"

/**
 * templates asset colours
 */
const val ASSET_COLOR_DARK_GREY = "darkGrey"
const val ASSET_COLOR_LIGHT_GREY = "lightGrey"


/**
 * Payload keys
 */
const val TEMPLATE_NAME = "displayName"
const val TEMPLATE_TYPE = "type"

/*
    Rich push card types
 */
const val COLLAPSED_CUSTOMISATION = "collapsed"
const val EXPANDED_CUSTOMISATION = "expanded"

/*
    Carousel Images
 */
const val TOTAL_IMAGE_COUNT = "image_count"
/**
 * Keys for carousel state. nav_dir takes NAVIGATION_DIRECTION_NEXT or
 * NAVIGATION_DIRECTION_PREVIOUS.
 */
const val IMAGE_INDEX = "image_index"
const val NAVIGATION_DIRECTION = "nav_dir"

//Next Image
const val NAVIGATION_DIRECTION_NEXT = "next"

//Previous Image
const val NAVIGATION_DIRECTION_PREVIOUS = "previous"

/**
 *  Image Dimensions
 */
const val MAX_IMAGE_HEIGHT = 192
const val MAX_IMAGE_BANNER_HEIGHT = 256
