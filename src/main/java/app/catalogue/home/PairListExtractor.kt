package app.catalogue.home

/**
 * Lambda extracting the list element from a Pair.
 */
object PairListExtractor : (Pair<List<*>, Any>) -> List<*> {
    /**
     * The second element is ignored, whatever its type.
     */
    override fun invoke(pair: Pair<List<*>, Any>) = pair.first
}
