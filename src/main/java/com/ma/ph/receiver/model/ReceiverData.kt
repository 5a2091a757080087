/*
 * Carries four string identifiers between Android components as a Parcelable, and maps them to
 * snake_case JSON names for Gson. The parcel constructor and writeToParcel must keep the same
 * field order, because a Parcel reads its values back by position.
 */
package com.ma.ph.receiver.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ReceiverData(
    @SerializedName("user_id") var user_id: String,
    @SerializedName("token") var token: String,
    @SerializedName("job_id") var job_id: String,
    @SerializedName("package_name") var package_name: String
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel wrote them, and a null string in the parcel
     * makes the cast throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() as String,
        parcel.readString() as String,
        parcel.readString() as String,
        parcel.readString() as String
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(user_id)
        parcel.writeString(token)
        parcel.writeString(job_id)
        parcel.writeString(package_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReceiverData> {
        override fun createFromParcel(parcel: Parcel): ReceiverData {
            return ReceiverData(parcel)
        }

        override fun newArray(size: Int): Array<ReceiverData?> {
            return arrayOfNulls(size)
        }
    }
}
