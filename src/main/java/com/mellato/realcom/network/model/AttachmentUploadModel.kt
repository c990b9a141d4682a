package com.mellato.realcom.network.model

import com.google.gson.annotations.SerializedName

/**
 * One stored file of v3/common/file_upload.
 */
data class AttachmentUploadModel(
    val type: String?,
    @SerializedName("uploaded_on")
    val uploadedOn: String?,
    val url: String?,
    @SerializedName("ext")
    val extension: String?
)
