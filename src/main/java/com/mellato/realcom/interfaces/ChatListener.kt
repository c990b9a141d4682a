/*
 * Receives taps on chat videos, documents and images, with nullable names and URLs.
 */
package com.mellato.realcom.interfaces

interface ChatListener {

    fun onVideoClicked(videoName: String?, videoUrl: String?)

    fun onDocumentClicked(documentName: String?, documentUrl: String?)

    fun onImageClicked(imageUrl: String?)

}
