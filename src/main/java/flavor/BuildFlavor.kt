package flavor

/** The build's flavour: this build is the stock app, not a company's branded one. */
object BuildFlavor {
    private const val BRAND = false

    fun isBrand(): Boolean = BRAND
}
