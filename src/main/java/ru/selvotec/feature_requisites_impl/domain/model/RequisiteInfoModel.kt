/*
 * Parcelable record of one requisite's bank name, account, tin, name and default flag.
 */
package ru.selvotec.feature_requisites_impl.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
public data class RequisiteInfoModel(
	public val bankName: String,
	public val bankAccount: String,
	public val tin: String,
	public val name: String,
	public val isDefault: Boolean
	) : Parcelable
