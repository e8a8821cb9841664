/*
 * Carries a shareable product through a Parcel: the constructor reads id, name, price, image and
 * the selected flag, and writeToParcel writes them back in that same order. Reading an empty
 * parcel yields 0, nulls and false, which gives the blank entry callers then fill.
 */
package cn.welrefen.demo.bean.local

import android.os.Parcel
import android.os.Parcelable

/**
 * A product offered on the share screen. Callers build an empty one from Parcel.obtain() and fill it.
 */
class ShareProductEntity(parcel: Parcel) : Parcelable {
    /**
     * Property initializers run top to bottom, so this order must match writeToParcel's;
     * isSelected travels as 1 or 0.
     */
    var productId: Int = parcel.readInt()
    var name: String? = parcel.readString()
    var price: String? = parcel.readString()
    var productImg: String? = parcel.readString()
    var isSelected: Boolean = parcel.readInt() == 1

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(productId)
        parcel.writeString(name)
        parcel.writeString(price)
        parcel.writeString(productImg)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ShareProductEntity> {
        override fun createFromParcel(parcel: Parcel): ShareProductEntity = ShareProductEntity(parcel)

        override fun newArray(size: Int): Array<ShareProductEntity?> = arrayOfNulls(size)
    }
}
