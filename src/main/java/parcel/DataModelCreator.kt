/*
 * Rebuilds a balance model from a Parcel for a creator made with index 9. Any other index makes
 * both methods throw IllegalArgumentException.
 */
package parcel

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import ru.zalsavel.feature_balances_api.domain.model.BalanceStatusesModel
import ru.zalsavel.feature_home.domain.model.BalanceDataModel

/**
 * One Parcelable.Creator for the home data models; [index] selects the model. Each branch reads the
 * fields in the order that model's writeToParcel writes them.
 */
class DataModelCreator(private val index: Int) : Parcelable.Creator<Parcelable> {

    override fun createFromParcel(source: Parcel): Parcelable = when (index) {
        // Booleans arrive as ints, where non-zero is true. The amount is a nullable Serializable,
        // and the statuses are a nested Parcelable loaded with their own class's loader.
        9 -> BalanceDataModel(
            balance = source.readSerializable() as BigDecimal?,
            depositAllowed = source.readInt() != 0,
            withdrawAllowed = source.readInt() != 0,
            transferAllowed = source.readInt() != 0,
            depositErrorMessage = source.readString(),
            withdrawErrorMessage = source.readString(),
            transferErrorMessage = source.readString(),
            description = source.readString(),
            statuses = source.readParcelable(BalanceStatusesModel::class.java.classLoader)
        )
        else -> throw IllegalArgumentException("Unknown model index $index")
    }

    override fun newArray(size: Int): Array<Parcelable?> = when (index) {
        // The BalanceDataModel array is cast to Array<Parcelable?>, which JVM array covariance
        // allows.
        9 -> arrayOfNulls<BalanceDataModel>(size)
        else -> throw IllegalArgumentException("Unknown model index $index")
    }.let { @Suppress("UNCHECKED_CAST") (it as Array<Parcelable?>) }
}
