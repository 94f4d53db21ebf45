/*
 * Makes the enum Parcelable by writing its constant name and reading it back through valueOf.
 */
package f6

import android.os.Parcel
import android.os.Parcelable

/** Why stores are being selected. */
enum class StoreScenario : Parcelable {
    O2O;

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(name)

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StoreScenario> {
        /**
         * A null or unknown name throws, through !! or valueOf.
         */
        override fun createFromParcel(parcel: Parcel): StoreScenario = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<StoreScenario?> = arrayOfNulls(size)
    }
}
