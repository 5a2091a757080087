/*
 * Immutable pair of an integer date and a type string.
 */
package com.ma.matrack3.model

data class PushatorNotificationResponce(
    val date : Int,
    val type: String
)
