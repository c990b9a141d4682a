package com.mellato.realcom.network.model

/**
 * The chat backend's answer: status true with the result in data.
 */
data class DataResponse<T>(
    val status: Boolean?,
    val message: String?,
    val data: T?
)
