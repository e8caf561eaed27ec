/*
 * Rebuilds four application models from a Parcel, with one creator class whose integer index picks
 * the model: 16 is an account, 17 an amount, 18 an application and 19 a receipt. createFromParcel
 * passes the index to read and casts the result to T. The application branch calls read again with
 * 19 and 16, so its nested receipt and accounts are read field by field from the same parcel
 * rather than through a nested creator. newArray uses the same index to build a typed array, and
 * any other index throws IllegalArgumentException in both methods.
 */
package da0

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import java.time.LocalDateTime
import ru.zalsavel.core.domain.entity.IconModel
import ru.zalsavel.feature_applications_api.domain.model.AccountModel
import ru.zalsavel.feature_applications_api.domain.model.ApplicationAmountModel
import ru.zalsavel.feature_applications_api.domain.model.ApplicationErrorReason
import ru.zalsavel.feature_applications_api.domain.model.ApplicationModel
import ru.zalsavel.feature_applications_api.domain.model.ApplicationOperationType
import ru.zalsavel.feature_applications_api.domain.model.ReceiptModel
import ru.zalsavel.feature_applications_api.domain.model.ThemeType

/**
 * One Parcelable.Creator for the application models; [index] selects the model. Each branch reads
 * the fields in the order that model's writeToParcel writes them.
 */
@Suppress("UNCHECKED_CAST")
class ParcelableCreator<T>(private val index: Int) : Parcelable.Creator<T> {

    /**
     * The cast to T is unchecked, so a creator built with a T that does not match its index does
     * not fail here. The ClassCastException comes later, where the caller uses the result.
     */
    override fun createFromParcel(source: Parcel): T = read(source, index) as T

    private fun read(source: Parcel, index: Int): Any = when (index) {
        // The icon is read with IconModel's own class loader. A null icon, title or description
        // fails with a NullPointerException through !!.
        16 -> AccountModel(
            icon = source.readParcelable(IconModel::class.java.classLoader)!!,
            title = source.readString()!!,
            description = source.readString()!!
        )
        17 -> {
            // The title is read into a local first because the parcel holds the title string
            // before the serialized BigDecimal, while the constructor takes the amount first.
            val title = source.readString()!!
            ApplicationAmountModel(amount = source.readSerializable() as BigDecimal, title = title)
        }
        // Each nullable nested part is preceded by an int flag: 0 means absent and nothing more is
        // read for it, and any other value means the part follows. For example, flag 1 then key,
        // url and an isActive int fill the receipt; fromAccount's flag 0 reads nothing, so the
        // next int is toAccount's flag. error uses readString's own null instead of a flag, and an
        // unknown enum name makes valueOf throw.
        18 -> ApplicationModel(
            id = source.readLong(),
            title = source.readString()!!,
            operationType = ApplicationOperationType.valueOf(source.readString()!!),
            themeType = ThemeType.valueOf(source.readString()!!),
            date = source.readSerializable() as LocalDateTime,
            icon = source.readString()!!,
            overlayIcon = source.readInt() != 0,
            description = source.readString()!!,
            error = source.readString(),
            errorReason = if (source.readInt() == 0) null else ApplicationErrorReason.valueOf(source.readString()!!),
            receipt = if (source.readInt() == 0) null else read(source, 19) as ReceiptModel,
            amount = source.readSerializable() as BigDecimal,
            fromAccount = if (source.readInt() == 0) null else read(source, 16) as AccountModel,
            toAccount = if (source.readInt() == 0) null else read(source, 16) as AccountModel
        )
        // isActive is stored as an int, and any nonzero value reads as true.
        19 -> ReceiptModel(
            key = source.readString()!!,
            url = source.readString()!!,
            isActive = source.readInt() != 0
        )
        else -> throw IllegalArgumentException("Unknown model index $index")
    }

    /**
     * arrayOfNulls of the concrete model class gives the array the model's runtime type before the
     * cast to Array<T?>. All size elements start as null.
     */
    override fun newArray(size: Int): Array<T?> = when (index) {
        16 -> arrayOfNulls<AccountModel>(size)
        17 -> arrayOfNulls<ApplicationAmountModel>(size)
        18 -> arrayOfNulls<ApplicationModel>(size)
        19 -> arrayOfNulls<ReceiptModel>(size)
        else -> throw IllegalArgumentException("Unknown model index $index")
    } as Array<T?>
}
