/*
 * Holds a status string and an optional list of IconInfo, and flattens both into a Parcel so the
 * object can pass between Android components. writeToParcel and createFromParcel must agree on
 * field order: status first, then a presence int, then the list size and each item as written by
 * IconInfo itself.
 */
package com.ma.ph.network.model.icons

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class FlowApps(
    @SerializedName("status")
    val status: String,
    @SerializedName("response")
    val response: ArrayList<IconInfo>?=ArrayList()
):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        // Presence flag, then size and items
        if (response == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(response.size)
            for (info in response) {
                info.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FlowApps> {
        override fun createFromParcel(parcel: Parcel): FlowApps {
            // The constructor needs a non-null status, so a null read here throws.
            val status = parcel.readString()!!
            // A presence of 0 restores null, not the default empty list.
            val response = if (parcel.readInt() == 0) {
                null
            } else {
                // The size comes before the items: for example, presence 1 and size 2 read exactly
                // two IconInfo entries in order.
                val size = parcel.readInt()
                val list = ArrayList<IconInfo>(size)
                for (i in 0 until size) {
                    list.add(IconInfo.CREATOR.createFromParcel(parcel))
                }
                list
            }
            return FlowApps(status, response)
        }

        override fun newArray(size: Int): Array<FlowApps?> {
            return arrayOfNulls(size)
        }

    }
}
