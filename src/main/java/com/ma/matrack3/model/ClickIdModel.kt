/*
 * Data holder with one mutable string field, click_id; equality compares it.
 */
package com.ma.matrack3.model

data class ClickIdModel (
    var click_id : String
)
