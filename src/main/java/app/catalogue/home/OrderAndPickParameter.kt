/*
 * Parcelable holder of a store name and an order number.
 */
package app.catalogue.home

import android.os.Parcel
import android.os.Parcelable

data class OrderAndPickParameter(
    val storeName: String?,
    val orderNo: String,
) : Parcelable {

    /**
     * Write order must match createFromParcel: storeName first, then orderNo.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(storeName)
        parcel.writeString(orderNo)
    }

    override fun describeContents(): Int = 0

    /**
     * Reports the name OrderAndPickBottomSheetParameter rather than this class's name.
     */
    override fun toString(): String = "OrderAndPickBottomSheetParameter(storeName=$storeName, orderNo=$orderNo)"

    class ParcelCreator : Parcelable.Creator<OrderAndPickParameter>{
        override fun createFromParcel(parcel: Parcel): OrderAndPickParameter =
            OrderAndPickParameter(parcel.readString(), parcel.readString()!!)

        override fun newArray(size: Int): Array<OrderAndPickParameter?> = arrayOfNulls(size)

    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<OrderAndPickParameter> = ParcelCreator()
    }
}
