/*
 * Subclasses GalleryModel without adding members, giving a distinct type to check.
 */
package com.galrato.hidepicturesvideo.model

class GalleryModelAds : GalleryModel()
