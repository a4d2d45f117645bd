/*
 * Holds a language code and name; data-class equality compares both fields.
 */
package com.galrato.hidepicturesvideo.model

data class LanguageModel(
    var languageCode: String,
    var languageName: String,
)
