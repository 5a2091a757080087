/*
 * Immutable result with a required token and an optional status and description.
 */
package com.ma.matrack3.model

data class TrackResponse(val token: String, val status: String?, val description: String?)
