/*
 * Builds sent picture and video folder paths under the external storage root, each ending in a
 * Sent subfolder.
 */
package com.mellato.realcom.const_

import android.os.Environment

object DirectoryConst {

    private val PICTURES = "${Environment.getExternalStorageDirectory().absolutePath}/Realcom/RealcomPictures"
    private val VIDEOS = "${Environment.getExternalStorageDirectory().absolutePath}/Realcom/RealcomVideos"

    val SENT_PICTURES = "$PICTURES/Sent"
    val SENT_VIDEOS = "$VIDEOS/Sent"
}
